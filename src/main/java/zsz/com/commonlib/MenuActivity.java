package zsz.com.commonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.dao.BaseDAO;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Configure;
import zsz.com.commonlib.util.ScrollLayout;
import zsz.com.comonlib.R;

/**
 * Base of a paged menu screen: the subclass finds the views and sets the data; RefreshHandler then
 * fills scrollLayouts with pages of 8 items and a tapped item goes to clickMenuItem.
 */
public class MenuActivity extends Activity {
	protected TextView tvInfo;
	protected ProgressBar progressBarWait;
	protected RelativeLayout relateRight;
	protected ImageButton btnHome, btnHelp, btnExit, btnShare;
	protected TextView tvHome, tvHelp, tvExit, tvShare;
	protected BaseDAO dataItemDAO;
	protected List<GridView> dragGridViews;
	protected List<List<BaseItem>> lstEveryPageDataItems;
	protected ScrollLayout scrollLayouts;
	protected TextView tv_page;
	protected LinearLayout.LayoutParams param;

	/**
	 * Fills the menu pages after a delay, hides the waiting views, then calls afterRefreshHandler.
	 */
	public class RefreshHandler extends Handler {
		public RefreshHandler() {
			super(Looper.getMainLooper());
		}

		public void Sleep(long delayMillis) {
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; i < Configure.countPages; i++) {
				scrollLayouts.addView(addGridView(i));
			}
			scrollLayouts.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
				@Override
				public void onScreenChange(int currentIndex) {
					tv_page.setText(String.valueOf(currentIndex + 1));
				}
			});
			tvInfo.setVisibility(View.GONE);
			progressBarWait.setVisibility(View.GONE);
			afterRefreshHandler();
		}
	}

	// One page: the items page * 8 to page * 8 + 7 in a grid.
	private View addGridView(final int page) {
		View view = LayoutInflater.from(this).inflate(R.layout.itemgridview, null);
		GridView gridView = (GridView) view.findViewById(R.id.layoutGridView);
		gridView.setLayoutParams(param);
		List<BaseItem> all = dataItemDAO.getDataItems();
		final List<BaseItem> items = new ArrayList<BaseItem>(all.subList(page * 8, Math.min(all.size(), page * 8 + 8)));
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(MenuActivity.this).inflate(R.layout.dataitem, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.imgPic)).setImageResource(items.get(position).getIconId());
				((TextView) convertView.findViewById(R.id.txtData)).setText(items.get(position).getContent());
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				clickMenuItem(page, position);
			}
		});
		dragGridViews.add(gridView);
		lstEveryPageDataItems.add(items);
		return view;
	}

	/**
	 * Called when cell position of page gridIndex is tapped; the subclass opens the item.
	 */
	protected void clickMenuItem(int gridIndex, int position) {
	}

	/**
	 * Called once the pages are filled; the subclass may start further work here.
	 */
	protected void afterRefreshHandler() {
	}

	/**
	 * Asks for confirmation, then closes this screen.
	 */
	protected void doExit() {
		new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage(R.string.exit_msg)
				.setIcon(R.drawable.alert)
				.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
