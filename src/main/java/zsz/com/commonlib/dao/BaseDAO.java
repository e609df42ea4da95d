package zsz.com.commonlib.dao;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;

/**
 * Holds a list of items; subclasses fill mList.
 */
public class BaseDAO {
	protected List<BaseItem> mList = new ArrayList<BaseItem>();

	public List<BaseItem> getDataItems() {
		return mList;
	}

	public int size() {
		return mList.size();
	}
}
