/*
 * The network read and the file write run on a new thread, and every view change is posted back to
 * the main-thread handler. The progress bar gets a post only when the whole percent changes.
 * Afterwards one final post dismisses the dialog and shows a toast on failure.
 */
package zsz.com.commonlib.dao;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zsz.com.comonlib.R;

/**
 * Downloads one file off the UI thread while a dialog shows its progress. A failed download
 * leaves no file behind; either way the listener set at the end is called.
 */
public class FileDownLoad {
	/**
	 * Uses the system property enbeginer.baseurl when it is set, and this default otherwise.
	 */
	public static final String BASEURL = System.getProperty("enbeginer.baseurl", "http://www.kidsapps.example");
	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * This listener is read on the main thread only when a download ends, so setting it after
	 * downLoad has started still takes effect.
	 */
	private OnDownFinishListerner mDownFinishListerner;

	public FileDownLoad(Context aContext) {
		this.mContext = aContext;
	}

	public void setDownFinishListerner(OnDownFinishListerner aDownFinishListerner) {
		this.mDownFinishListerner = aDownFinishListerner;
	}

	public void downLoad(final DownFileItem aDownFileItem) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
		// The dialog cannot be cancelled, so only the final posted runnable closes it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(aDownFileItem.getDownTitle())
				.setMessage(aDownFileItem.getDownMsg()).setView(view).setCancelable(false).create();
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				File file = new File(aDownFileItem.getDownPath(), aDownFileItem.getDownFileName());
				boolean isOk = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(aDownFileItem.getDownUrl()).openConnection();
					// This is -1 when the server sends no length; progress then stays at 0, and
					// any read that ends normally counts as success.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					// Missing parent folders are created before the file is opened.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					int count = 0, last = -1, n;
					byte[] buffer = new byte[8192];
					try {
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
							count += n;
							// The long multiply avoids int overflow: 30,000,000 bytes × 100 would
							// pass the int limit. Example: 4096 of 8192 bytes gives 50.
							final int percent = total > 0 ? (int) (count * 100L / total) : 0;
							// At most 101 posts are made, one for each value from 0 to 100.
							if (percent != last) {
								last = percent;
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										progress.setProgress(percent);
									}
								});
							}
						}
					} finally {
						// Both streams are closed even when a read or write throws.
						out.close();
						in.close();
					}
					// A connection closed early leaves fewer bytes than announced.
					isOk = total < 0 || count == total;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This also runs when the connection itself failed and no file was made.
				if (!isOk) {
					file.delete();
				}
				// This final copy lets the runnable below read the result.
				final boolean isDone = isOk;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (!isDone) {
							Toast.makeText(mContext, "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
						}
						if (mDownFinishListerner != null) {
							// The listener is called with no argument on success and on failure
							// alike.
							mDownFinishListerner.onDownFinish();
						}
					}
				});
			}
		}.start();
	}

	public interface OnDownFinishListerner {
		public void onDownFinish();
	}
}
