package zsz.com.commonlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter over a list of drawable ids that wraps round: it reports a huge count and shows
 * image position % size, so callers fold a clicked position the same way.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private Integer[] mImageIds;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public void setmImageIds(Integer[] aImageIds) {
		mImageIds = aImageIds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[position % mImageIds.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// 200dp square cells; the picture is fitted inside, keeping its proportions.
			int nSize = (int) (200 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new Gallery.LayoutParams(nSize, nSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(mImageIds[position % mImageIds.length]);
		return imageView;
	}
}
