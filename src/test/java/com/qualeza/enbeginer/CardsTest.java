/*
 * Covers the picture-card screen and the turntable screen, both opened from the main menu, plus
 * the bounds of MathTool.getRandom. The card test moves through the 21 cards with the Prev and
 * Next buttons and with horizontal swipes, checking that the page counter wraps at both ends. It
 * then picks a card in a gallery opened for result and feeds that result back by hand. The wheel
 * test starts and stops the spin with the chick image and advances the looper until the wheel
 * halts, then works out which of eight sectors sits under the pointer.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.enbeginer.babycards.CardItem;
import com.qualeza.enbeginer.dao.CardItemDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zsz.com.commonlib.MathTool;
import zsz.com.commonlib.TurntableSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 看图识字卡: turning the cards by button and swipe, picking one in the gallery; the turntable's spin and stop. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	/**
	 * Card data read straight from the DAO supplies the expected words and resource ids to compare
	 * against the screen.
	 */
	private final List<CardItem> cards = new CardItemDAO().getCardItems();

	/**
	 * Sends a down, one midway move and an up at y 200 over 100 ms of event time. Going from right
	 * to left (250 to 50) shows the next card and left to right the previous one, as the asserts
	 * after each call show.
	 */
	private static void swipe(Activity a, int fromX, int toX) {
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	/**
	 * Advances the main looper's clock by ms, running the animation frames and delayed tasks that
	 * fall due in that time.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void buttonsAndSwipesWrapRoundAndTheGalleryPicksACard() throws Exception {
		Activity detail = TestSupport.open(TestSupport.tapMenu(TestSupport.startMenu(), 0, 4));
		TextView page = detail.findViewById(R.id.txtPageNumber), en = detail.findViewById(R.id.txten);
		assertEquals("1/21", page.getText().toString());
		// Prev on card 1 wraps to 21/21 and Next wraps back, so the counter runs modulo 21.
		detail.findViewById(R.id.btnPrev).performClick();
		assertEquals("21/21", page.getText().toString());
		assertEquals(cards.get(20).getEn(), en.getText().toString());
		detail.findViewById(R.id.btnNext).performClick();
		assertEquals("1/21", page.getText().toString());
		swipe(detail, 250, 50);
		assertEquals("2/21", page.getText().toString());
		// Two right swipes from 2/21 go back to 1/21 and then wrap round to 21/21.
		swipe(detail, 50, 250);
		swipe(detail, 50, 250);
		assertEquals("21/21", page.getText().toString());
		detail.findViewById(R.id.btnSelect).performClick();
		ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		Activity select = TestSupport.open(request.intent);
		((Gallery) select.findViewById(R.id.Gallery01)).performItemClick(null, 21 * 2 + 5, 0);
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between activities on its own, so the selector's
		// result code and intent are handed to the detail screen explicitly.
		shadowOf(detail).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("6/21", page.getText().toString());
		assertEquals(cards.get(5).getEn(), en.getText().toString());
		assertEquals(cards.get(5).getPicId(), PintuTest.resId(((ImageView) detail.findViewById(R.id.imgPicture)).getDrawable()));
		en.performClick();
		PintuTest.assertPlays(PintuTest.field(detail, "enPlayer"), cards.get(5).getEnVoiceId());
	}

	@Test
	public void wheelStopsOnTheSectorChosenAtTheStartAndPlaysThatCard() throws Exception {
		MainActivity main = TestSupport.startMenu();
		main.findViewById(R.id.btnShare).performClick();
		Activity table = TestSupport.open(shadowOf(main).getNextStartedActivity());
		TurntableSurfaceView wheel = table.findViewById(R.id.idTurntable);
		ImageView chick = table.findViewById(R.id.imgChick);
		// The wheel's card indexes are read by reflection; a set size of 8 shows that no card
		// appears twice.
		List<?> onWheel = (List<?>) PintuTest.field(table, "mlistRandom");
		assertEquals(8, new HashSet<>(onWheel).size());
		chick.performClick();
		assertEquals(R.drawable.stop, PintuTest.resId(chick.getDrawable()));
		// The angle is sampled right after the first tap and again 300 ms later; a change of more
		// than 0.1 degree proves the wheel is turning.
		float angle = (float) PintuTest.field(wheel, "mAngle");
		idle(300);
		assertNotEquals(angle, (float) PintuTest.field(wheel, "mAngle"), 0.1f);
		// The second tap only flips the icon back to start. A second later the wheel is still
		// turning and no card voice exists yet, so it coasts on to a stop.
		chick.performClick();
		assertEquals(R.drawable.start, PintuTest.resId(chick.getDrawable()));
		idle(1000);
		assertTrue(wheel.isRotating());
		assertNull(PintuTest.field(table, "enPlayer"));
		// At most 200 steps of 30 ms, six seconds of looper time, bound the wait for the wheel to
		// stop.
		for (int i = 0; i < 200 && wheel.isRotating(); i++) {
			idle(30);
		}
		assertFalse(wheel.isRotating());
		angle = (float) PintuTest.field(wheel, "mAngle");
		// Maps the stop angle to the sector under the pointer by normalising 270 - angle into
		// 0..360 and dividing by 45. For an angle of 100, that gives 170 / 45 = 3. The double
		// modulo brings negative results into range: an angle of 300 gives -30, then 330, which is
		// sector 7.
		int sector = (int) (((270 - angle) % 360 + 360) % 360 / 45);
		int card = (Integer) onWheel.get(sector);
		assertEquals(cards.get(card).getEn(), ((String[]) PintuTest.field(wheel, "mStrs"))[sector]);
		PintuTest.assertPlays(PintuTest.field(table, "enPlayer"), cards.get(card).getEnVoiceId());
	}

	@Test
	public void randomIncludesBothEnds() {
		Set<Integer> seen = new HashSet<>();
		// With 300 draws from 3..5, missing any one value is vanishingly unlikely, so the set
		// equality shows that both bounds are inclusive.
		for (int i = 0; i < 300; i++) {
			seen.add(MathTool.getRandom(3, 5));
		}
		assertEquals(Set.of(3, 4, 5), seen);
	}
}
