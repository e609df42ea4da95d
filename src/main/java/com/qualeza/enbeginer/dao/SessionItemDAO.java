/*
 * Builds a fixed in-memory list of nine session entries in the constructor, then lets callers read
 * it, count it and find an entry's index by id. Each entry gets a two-digit id from "01" to "09",
 * one drawable resource id, and four raw resource ids added to its playlist in order from _1 to
 * _4. The list is complete as soon as the object exists.
 */
package com.qualeza.enbeginer.dao;

import com.qualeza.enbeginer.R;

import java.util.ArrayList;
import java.util.List;

public class SessionItemDAO {

	/**
	 * Entries stay in insertion order, so index 0 holds id "01" and index 8 holds id "09";
	 * position relies on this order.
	 */
	private List<SessionItem> mList = new ArrayList<SessionItem>();
	
	/**
	 * Each new instance builds its own nine SessionItem objects, so separate instances share no
	 * entries.
	 */
	public SessionItemDAO(){
		// One variable is reused for every entry, so each entry must be added to mList before the
		// next new SessionItem replaces it.
		SessionItem aSessionItem = new SessionItem();
		aSessionItem.setId("01");
		aSessionItem.setGifId(R.drawable.session1);
		aSessionItem.getSessionPlaylist().add(R.raw.session1_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session1_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session1_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session1_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("02");
		aSessionItem.setGifId(R.drawable.session2);
		aSessionItem.getSessionPlaylist().add(R.raw.session2_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session2_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session2_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session2_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("03");
		aSessionItem.setGifId(R.drawable.session3);
		aSessionItem.getSessionPlaylist().add(R.raw.session3_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session3_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session3_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session3_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("04");
		aSessionItem.setGifId(R.drawable.session4);
		aSessionItem.getSessionPlaylist().add(R.raw.session4_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session4_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session4_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session4_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("05");
		aSessionItem.setGifId(R.drawable.session5);
		aSessionItem.getSessionPlaylist().add(R.raw.session5_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session5_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session5_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session5_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("06");
		aSessionItem.setGifId(R.drawable.session6);
		aSessionItem.getSessionPlaylist().add(R.raw.session6_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session6_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session6_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session6_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("07");
		aSessionItem.setGifId(R.drawable.session7);
		aSessionItem.getSessionPlaylist().add(R.raw.session7_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session7_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session7_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session7_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("08");
		aSessionItem.setGifId(R.drawable.session8);
		aSessionItem.getSessionPlaylist().add(R.raw.session8_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session8_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session8_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session8_4);
		mList.add(aSessionItem);
		
		aSessionItem = new SessionItem();
		aSessionItem.setId("09");
		aSessionItem.setGifId(R.drawable.session9);
		aSessionItem.getSessionPlaylist().add(R.raw.session9_1);
		aSessionItem.getSessionPlaylist().add(R.raw.session9_2);
		aSessionItem.getSessionPlaylist().add(R.raw.session9_3);
		aSessionItem.getSessionPlaylist().add(R.raw.session9_4);
		mList.add(aSessionItem);
	}
	
	/**
	 * Returns the backing list itself, not a copy, so any change a caller makes also changes what
	 * size and position report.
	 */
	public List<SessionItem> getDataItems() {
		return mList;
	}
	
	public int size(){
		return mList.size();
	}
	
	/**
	 * Searches linearly and compares ids with equals, so a different object with the same id still
	 * matches; for an item with id "03" the loop stops at i = 2. Returns -1 when no id matches,
	 * and a null argument throws NullPointerException.
	 */
	public int position(SessionItem aDataItem){
		for (int i = 0; i < size(); i++) {
			if(mList.get(i).getId().equals(aDataItem.getId())) {
				return i;
			}
		}
		return -1;
	}
}
