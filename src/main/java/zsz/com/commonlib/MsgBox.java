package zsz.com.commonlib;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files and builds the app's message dialogs.
 */
public class MsgBox {
	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readFile(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static AlertDialog.Builder showAlert(int titleId, String msg, int iconId, Context context) {
		return new AlertDialog.Builder(context).setTitle(titleId).setMessage(msg).setIcon(iconId);
	}

	/**
	 * Like the other showAlert, but the message is a scrollable text with iconId2 at its left.
	 */
	public static AlertDialog.Builder showAlert(int titleId, String msg, int iconId, int iconId2, Context context) {
		TextView tvMsg = new TextView(context);
		tvMsg.setText(msg);
		tvMsg.setCompoundDrawablesWithIntrinsicBounds(iconId2, 0, 0, 0);
		tvMsg.setPadding(20, 20, 20, 20);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(tvMsg);
		return new AlertDialog.Builder(context).setTitle(titleId).setIcon(iconId).setView(scrollView);
	}
}
