/*
 * Base holder for a BaseItem list, a group id and an Android Context. Subclasses fill mList, and
 * getDataItems returns the live list rather than a copy.
 */
package com.qualeza.enbeginer.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;

public class PintuDAO{
	
	protected List<BaseItem> mList = new ArrayList<BaseItem>();
	protected BaseItem mItem;
	protected int groupId;
	protected Context context;
	
	public int getGroupId()
    {
    	return groupId;
    }
	
	public Context getContext()
	{
		return context;
	}
		
	public PintuDAO(Context aContext){
		context=aContext;
	}
	public PintuDAO(Context aContext,int groupId){
		context=aContext;
		this.groupId=groupId;
	}
	
	/**
	 * Leaves context null and groupId at 0 until a subclass sets them; LetterDAO relies on this
	 * constructor.
	 */
	public PintuDAO()
	{
		
	}

	public List<BaseItem> getDataItems() {

		return mList;

	}

	public int size() {
		return mList.size();
	}
	
	
}
