/*
 * Tests the listening quiz opened from the first menu cell, with MediaPlayer shadowed by
 * InstantSound. Every started sound completes at once and is logged by resource id. Before each
 * test the log is cleared and the quiz is opened. Helpers read the header, the four answer buttons
 * and the logged sounds. choice() finds the right button or a wrong one by comparing each button's
 * tag with the current answer held in the quiz's private field num.
 */
package com.qualeza.enbeginer;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualeza.enbeginer.babycards.CardItem;
import com.qualeza.enbeginer.dao.CardItemDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import adstub.BannerView;
import zsz.com.commonlib.ShareTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Listening quiz (听音选单词) from the menu: answers, the count in the header, Skip and the round wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExamTest.InstantSound.class)
public class ExamTest {
	/** Sounds end as they start: the quiz busy-waits on its feedback sounds, which the looper would end. */
	@Implements(MediaPlayer.class)
	public static class InstantSound extends ShadowMediaPlayer {
		/**
		 * The log is static, so every shadow instance writes to one list; openQuiz clears it
		 * before each test.
		 */
		static final List<Integer> started = new ArrayList<>();

		@Implementation
		@Override
		protected void start() {
			super.start();
			// Logs the source resource id of each start, in order.
			started.add(getSourceResId());
			// Marking playback complete at once lets the quiz's wait loop end without any looper
			// time passing.
			setState(State.PLAYBACK_COMPLETED);
		}
	}

	private final List<Integer> started = InstantSound.started;
	private ExamActivity exam;

	@Before
	public void openQuiz() throws Exception {
		started.clear();
		exam = TestSupport.open(TestSupport.tapMenu(TestSupport.startMenu(), 0, 0));
	}

	private String header() {
		return ((TextView) exam.findViewById(R.id.txtPageNumber)).getText().toString();
	}

	private Button[] choices() {
		return new Button[] {exam.btnSelect1, exam.btnSelect2, exam.btnSelect3, exam.btnSelect4};
	}

	/**
	 * The right button is the one whose tag equals num. With right false, the first button whose
	 * tag differs is returned, and if no button matches the test fails.
	 */
	private Button choice(boolean right) {
		int num = ReflectionHelpers.getField(exam, "num");
		for (Button b : choices()) {
			if (((Integer) b.getTag() == num) == right) {
				return b;
			}
		}
		throw new AssertionError("no such choice");
	}

	private int sound(int back) {
		// back 0 is the most recently started sound and back 1 the one before it.
		return started.get(started.size() - 1 - back);
	}

	@Test
	public void answersCountAndRoundsWrapReshuffled() {
		HashMap<Integer, String> voiced = new HashMap<>();
		for (CardItem c : new CardItemDAO().getCardItems()) {
			voiced.put(c.getEnVoiceId(), c.getEn());
		}
		List<Integer> rounds = new ArrayList<>();
		// 42 questions make two rounds of the 21 cards. Question 1 is answered wrong and then
		// right, question 2 right, and every other question is skipped, so from question 3 to 43
		// the header stays at 2 correct.
		for (int q = 0; q < 42; q++) {
			HashSet<CharSequence> words = new HashSet<>();
			for (Button b : choices()) {
				words.add(b.getText());
			}
			assertEquals(4, words.size());
			if (q == 21) {
				assertEquals("第22题   【答对：2题】", header());
			}
			// The latest logged sound is the word the current question plays, and its card text
			// must be on the right button.
			rounds.add(sound(0));
			assertEquals(voiced.get(sound(0)), choice(true).getText().toString());
			if (q == 0) {
				choice(false).performClick();
				// A wrong answer logs only the wrong sound and keeps the same question.
				assertEquals(R.raw.wrong, sound(0));
				assertEquals("第1题   【答对：0题】", header());
				choice(true).performClick();
				// After a right answer the next question's word is logged last, so the right sound
				// sits one back.
				assertEquals(R.raw.right, sound(1));
				assertEquals("第2题   【答对：1题】", header());
			} else if (q == 1) {
				choice(true).performClick();
				// Feedback for the second correct answer may be any of these three sounds.
				assertTrue(List.of(R.raw.examgood, R.raw.exambest, R.raw.right).contains(sound(1)));
				assertEquals("第3题   【答对：2题】", header());
			} else {
				exam.btnSkip.performClick();
			}
		}
		assertEquals("第43题   【答对：2题】", header());
		// The first round plays 21 distinct words and the second plays the same set in a different
		// order, so the deck is reshuffled when it wraps.
		assertEquals(21, new HashSet<>(rounds.subList(0, 21)).size());
		assertEquals(new HashSet<>(rounds.subList(0, 21)), new HashSet<>(rounds.subList(21, 42)));
		assertNotEquals(rounds.subList(0, 21), rounds.subList(21, 42));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletScreenShowsTheQuizAndBanner() {
		assertTrue(ShareTools.isTablet(exam));
		assertTrue(exam.btnSkip.getHeight() > 0 && exam.btnSelect4.getText().length() > 0);
		int n = started.size();
		exam.imgPicture.performClick();
		// The sound started by the picture tap equals the one logged just before it, the current
		// word.
		assertEquals(started.get(n - 1), started.get(n));
		choice(true).performClick();
		assertEquals("第2题   【答对：1题】", header());
		ViewGroup banner = exam.findViewById(R.id.bannerContainer);
		assertTrue(banner.getChildAt(0) instanceof BannerView);
	}
}
