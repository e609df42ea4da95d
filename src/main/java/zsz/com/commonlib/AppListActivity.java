/*
 * Fetches the list once in onCreate from AppItemDAO.getOtherItems, passing an AppItem that carries
 * only the title from the intent, and shows it through an inline adapter that reads the shared
 * mList field. Each row binds two pairs of click targets, icon and label: one pair opens the app's
 * browse URL and the other starts a FileDownLoad whose finish listener comes from
 * UpdateManager.installWhenDone. The refresh button rebuilds the same list in place.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zsz.com.commonlib.dao.AppItem;
import zsz.com.commonlib.dao.AppItemDAO;
import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.comonlib.R;

/**
 * Lists the maker's other apps (all but the one titled by the extra "selfTitle"); each row can open
 * the app's page or download its apk into the download folder and hand it to the installer.
 */
public class AppListActivity extends Activity {
	private ListView appList;
	private TextView txtTitle;
	private ImageButton btnBack;
	private ImageButton btnRefresh;
	private AppItem mSelfItem;
	private List<AppItem> mList;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_more);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("更多应用");
		mSelfItem = new AppItem();
		mSelfItem.setAppTitle(getIntent().getStringExtra("selfTitle"));
		// Refresh clears and refills this same list object, so the list returned here has to
		// support clear and addAll.
		mList = new AppItemDAO().getOtherItems(mSelfItem);

		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row keeps its old texts and listeners, so everything below is set
				// again for this position.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.applist_view, parent, false);
				// Final so the listeners created below capture this row's item; when the row is
				// reused, new listeners replace them.
				final AppItem item = mList.get(position);
				((ImageView) view.findViewById(R.id.imgLogo)).setImageResource(item.getAppLogoID());
				((TextView) view.findViewById(R.id.txtTitle)).setText(item.getAppTitle());
				((TextView) view.findViewById(R.id.txtDesc)).setText(item.getAppDesc());
				// One listener is shared by icon and label, so both react the same way.
				View.OnClickListener browseListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppBrowseUrl())));
					}
				};
				view.findViewById(R.id.imgBrowse).setOnClickListener(browseListener);
				view.findViewById(R.id.txtBrowse).setOnClickListener(browseListener);
				View.OnClickListener downListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final DownFileItem aDownFileItem = new DownFileItem();
						aDownFileItem.setDownTitle("《" + item.getAppTitle() + "》下载");
						aDownFileItem.setDownMsg(item.getAppDesc());
						// installWhenDone looks for new File(downPath, downFileName), so the
						// installer opens only if the download lands under these two values.
						aDownFileItem.setDownPath(Environment.getExternalStorageDirectory() + "/download/");
						aDownFileItem.setDownFileName(item.getAppApkName());
						aDownFileItem.setDownUrl(item.getAppDownUrl());
						FileDownLoad aFileDownLoad = new FileDownLoad(AppListActivity.this);
						aFileDownLoad.setDownFinishListerner(UpdateManager.installWhenDone(AppListActivity.this, aDownFileItem));
						aFileDownLoad.downLoad(aDownFileItem);
					}
				};
				view.findViewById(R.id.imgDown).setOnClickListener(downListener);
				view.findViewById(R.id.txtDown).setOnClickListener(downListener);
				return view;
			}
		};
		appList = (ListView) findViewById(R.id.appList);
		appList.setAdapter(mAdapter);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppListActivity.this.finish();
			}
		});
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without notifyDataSetChanged the ListView would be out of step with the changed
				// list, which ListView reports with an IllegalStateException.
				mList.clear();
				mList.addAll(new AppItemDAO().getOtherItems(mSelfItem));
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
