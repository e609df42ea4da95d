/*
 * checkUpdateInfo fetches and parses the version file on a new thread, then posts the version
 * comparison to a main-Looper Handler, so the notice dialog is built on the UI thread.
 * setPackageName and setVersionXml have to be called first. Choosing to update fills a
 * DownFileItem from the apk URL and starts a FileDownLoad with the shared installWhenDone
 * listener, which AppListActivity also uses.
 */
package zsz.com.commonlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.FileDownLoad;

/**
 * Checks a version file on the server, e.g.
 * {@code <update><versionCode>2</versionCode><versionName>1.1</versionName><url>EnBeginer.apk</url></update>}
 * (url relative to the version file), and when its versionCode is above the installed package's,
 * offers to download the apk and hand it to the installer. Fetch or parse failures show nothing.
 */
public class UpdateManager {
	private Context mContext;
	private String mPackageName;
	private String mVersionXml;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context aContext) {
		this.mContext = aContext;
	}

	public void setPackageName(String aPackageName) {
		this.mPackageName = aPackageName;
	}

	public void setVersionXml(String aVersionXml) {
		this.mVersionXml = aVersionXml;
	}

	public void checkUpdateInfo() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL baseUrl = new URL(mVersionXml);
					// Defaults for absent tags: a file without versionCode keeps 0 and offers
					// nothing while the installed versionCode is 0 or more.
					int versionCode = 0;
					String versionName = "", apkUrl = null;
					InputStream in = baseUrl.openStream();
					try {
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(in, "UTF-8");
						// Tags are matched by name at any depth, and a repeated one overwrites the
						// earlier value; nextText reads the element's text and moves to its end
						// tag.
						while (parser.next() != XmlPullParser.END_DOCUMENT) {
							if (parser.getEventType() != XmlPullParser.START_TAG) {
								continue;
							}
							String name = parser.getName();
							if (name.equals("versionCode")) {
								// A non-numeric code throws NumberFormatException, which the outer
								// catch takes, so no dialog appears.
								versionCode = Integer.parseInt(parser.nextText().trim());
							} else if (name.equals("versionName")) {
								versionName = parser.nextText().trim();
							} else if (name.equals("url")) {
								apkUrl = parser.nextText().trim();
							}
						}
					} finally {
						// Closed in finally so that a parse failure also frees the stream.
						in.close();
					}
					final int newCode = versionCode;
					final String newName = versionName;
					// Resolves url against the version file's URL: for a version file
					// .../app/version.xml and url EnBeginer.apk this gives .../app/EnBeginer.apk,
					// while an absolute url is kept as is. A missing url makes this throw, and the
					// catch below takes it.
					final URL newApk = new URL(baseUrl, apkUrl);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Runs on the main thread; a package name that is not installed
								// raises NameNotFoundException, which is only printed.
								if (newCode > mContext.getPackageManager().getPackageInfo(mPackageName, 0).versionCode) {
									showNoticeDialog(newName, newApk);
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showNoticeDialog(final String aVersionName, final URL aApkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本 " + aVersionName + "，是否下载更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final DownFileItem aDownFileItem = new DownFileItem();
				aDownFileItem.setDownTitle("软件版本更新");
				aDownFileItem.setDownMsg("正在下载新版本 " + aVersionName);
				aDownFileItem.setDownPath(Environment.getExternalStorageDirectory() + "/download/");
				// Saved under the last segment of the apk URL's path, e.g. EnBeginer.apk, the name
				// installWhenDone then looks for.
				aDownFileItem.setDownFileName(new File(aApkUrl.getPath()).getName());
				aDownFileItem.setDownUrl(aApkUrl.toString());
				FileDownLoad aFileDownLoad = new FileDownLoad(mContext);
				aFileDownLoad.setDownFinishListerner(installWhenDone(mContext, aDownFileItem));
				aFileDownLoad.downLoad(aDownFileItem);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** Opens the installer for the item's apk when its download finishes, if the file is there. */
	public static FileDownLoad.OnDownFinishListerner installWhenDone(final Context aContext, final DownFileItem aDownFileItem) {
		return new FileDownLoad.OnDownFinishListerner() {
			@Override
			public void onDownFinish() {
				File apkFile = new File(aDownFileItem.getDownPath(), aDownFileItem.getDownFileName());
				// No installer is opened when the file is absent, for example after a failed
				// download.
				if (apkFile.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					aContext.startActivity(intent);
				}
			}
		};
	}

	/** Whether a network is connected. */
	public static boolean CheckNetWork(Context aContext) {
		ConnectivityManager manager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the check.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
