/*
 * Binds a list of BaseItem objects to list rows, each showing an icon, a title numbered from one,
 * and either delete or download controls depending on the item's getIsShow flag. A click on the
 * text or the image form of delete, download or play calls the matching listener with the row's
 * position. Clicks do nothing while that listener is unset. The view fields are scratch references
 * that each getView call overwrites, not per-row state.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.comonlib.R;

public class DownPlayListAdapter extends BaseAdapter {
	private List<BaseItem> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private BaseItem mBaseItem;
	/**
	 * These point at the views of the row getView bound most recently; they are not valid for any
	 * other row.
	 */
	private ImageView imgLogo, imgDown,imgPlay;
	private TextView txtTitle, txtContact, txtBrowse, txtPlay;
	private ImageView imgDelete;
	private TextView txtDelete, txtDown;
	
	/**
	 * Optional callbacks that may stay null or be replaced at any time, because each click reads
	 * them when it happens.
	 */
	private DeleteClickListerner mDeleteClickListerner;
	private DownClickListerner mDownClickListerner;
	private PlayClickListerner mPlayClickListerner;

	public void setPlayClickListerner(PlayClickListerner aPlayClickListerner) {
		this.mPlayClickListerner = aPlayClickListerner;
	}

	public void setDownClickListerner(DownClickListerner aDownClickListerner) {
		this.mDownClickListerner = aDownClickListerner;
	}

	public void setDeleteClickListerner(DeleteClickListerner aDeleteClickListerner) {
		this.mDeleteClickListerner = aDeleteClickListerner;
	}

	public DownPlayListAdapter(List<BaseItem> aDownItems, Context aContext) {
		this.mList = aDownItems;
		this.mContext = aContext;
		inflater = LayoutInflater.from(aContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing. getView, by contrast, indexes
		// the list directly.
		if (position < 0 || position >= getCount()) {
			return null;
		}
		if (mList == null) {
			return null;
		}
		// Walks the iterator up to the requested index; for position 2 it skips two items and
		// returns the third, the same item get(2) gives.
		int count = 0;
		Iterator<BaseItem> iterator = mList.iterator();
		while (iterator.hasNext()) {
			if (count == position) {
				return iterator.next();
			}
			iterator.next();
			count++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int curPosition, View convertView, ViewGroup parent) {
		View view = null;
		// Reuses a recycled row when one is offered and inflates the layout only for a new row.
		if (convertView == null) {
			view = inflater.inflate(R.layout.downplay_item, null);
		} else {
			view = convertView;
		}

		imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
		imgDown = (ImageView) view.findViewById(R.id.imgDown);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtContact = (TextView) view.findViewById(R.id.txtContact);
		txtBrowse = (TextView) view.findViewById(R.id.txtBrowse);
		txtDown = (TextView) view.findViewById(R.id.txtDown);
		// setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
		// switched back on right after.
		txtDown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
		txtDown.getPaint().setAntiAlias(true);//抗锯齿
		
		txtDelete = (TextView) view.findViewById(R.id.txtDelete);
		imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
		imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
		txtPlay = (TextView) view.findViewById(R.id.txtPlay);

		mBaseItem = mList.get(curPosition);
		if (mBaseItem != null) {
			// True marks the item as downloaded, so the delete controls show and the download
			// controls hide; false does the reverse.
			if (mBaseItem.getIsShow()) {
				imgDelete.setVisibility(View.VISIBLE);
				txtDelete.setVisibility(View.VISIBLE);
				imgDown.setVisibility(View.GONE);
				txtDown.setVisibility(View.GONE);
				txtBrowse.setText("已下载");
			} else {
				imgDelete.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				imgDown.setVisibility(View.VISIBLE);
				txtDown.setVisibility(View.VISIBLE);
				txtBrowse.setText("未下载");
			}
			imgLogo.setImageResource(mBaseItem.getIconId());
			// Titles count from one: position 0 with content "Intro" reads "1. Intro".
			txtTitle.setText(String.valueOf(curPosition + 1) + ". " + mBaseItem.getContent());
			
			// Listeners are set again on every bind because a recycled row would otherwise keep
			// reporting the position of the row it showed before.
			txtDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDeleteClickListerner != null) {
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
					}
				}
			});
			
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDeleteClickListerner != null) {
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
					}
				}
			});
			
			txtDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDownClickListerner != null) {
						mDownClickListerner.onDownClickListerner(curPosition);
					}
				}
			});
			
			imgDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDownClickListerner != null) {
						mDownClickListerner.onDownClickListerner(curPosition);
					}
				}
			});
			
			txtPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayClickListerner != null) {
						mPlayClickListerner.onPlayClickListerner(curPosition);
					}
				}
			});
			
			imgPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayClickListerner != null) {
						mPlayClickListerner.onPlayClickListerner(curPosition);
					}
				}
			});
		}

		return view;
	}

	/**
	 * Receives the position of the row whose delete text or icon was clicked.
	 */
	public interface DeleteClickListerner {
		public void onDeleteClickListerner(int aPosition);
	}

	public interface DownClickListerner {
		public void onDownClickListerner(int aPosition);
	}
	
	public interface PlayClickListerner {
		public void onPlayClickListerner(int aPosition);
	}
}
