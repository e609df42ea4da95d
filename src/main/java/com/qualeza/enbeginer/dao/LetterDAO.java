/*
 * Fills the item list inherited from PintuDAO with 26 letter items and gives the set group id 100.
 * Ids run from 1 to 26, and each id pairs a drawable and a raw sound resource named c1a through
 * c1z. It uses the no-argument superclass constructor, so the context stays null. Callers read the
 * result through getDataItems, size and getGroupId.
 */
package com.qualeza.enbeginer.dao;

import com.qualeza.enbeginer.R;

import zsz.com.commonlib.model.BaseItem;

/**
 * 字母卡片实体类
 * 
 */
public class LetterDAO extends PintuDAO {	
	
	/**
	 * The PintuDAO() constructor and field initializers run first, so mList is already an empty
	 * list when the letters are added.
	 */
	public LetterDAO() {
		groupId=100;
		// mItem is the protected field, reused as a cursor. A new BaseItem is made for each
		// letter, because adding the same object repeatedly would leave 26 references to a single
		// item. When construction ends, mItem still points at the last item, id 26.
		mItem = new BaseItem();
		mItem.setId(1);
		mItem.setPicId(R.drawable.c1a);
		// Each id matches its letter's place in the alphabet and equals its list index plus one:
		// id 1 is c1a at index 0, and id 26 is c1z at index 25.
		mItem.setVoiceId(R.raw.c1a);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(2);
		mItem.setPicId(R.drawable.c1b);
		mItem.setVoiceId(R.raw.c1b);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(3);
		mItem.setPicId(R.drawable.c1c);
		mItem.setVoiceId(R.raw.c1c);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(4);
		mItem.setPicId(R.drawable.c1d);
		mItem.setVoiceId(R.raw.c1d);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(5);
		mItem.setPicId(R.drawable.c1e);
		mItem.setVoiceId(R.raw.c1e);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(6);
		mItem.setPicId(R.drawable.c1f);
		mItem.setVoiceId(R.raw.c1f);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(7);
		mItem.setPicId(R.drawable.c1g);
		mItem.setVoiceId(R.raw.c1g);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(8);
		mItem.setPicId(R.drawable.c1h);
		mItem.setVoiceId(R.raw.c1h);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(9);
		mItem.setPicId(R.drawable.c1i);
		mItem.setVoiceId(R.raw.c1i);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(10);
		mItem.setPicId(R.drawable.c1j);
		mItem.setVoiceId(R.raw.c1j);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(11);
		mItem.setPicId(R.drawable.c1k);
		mItem.setVoiceId(R.raw.c1k);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(12);
		mItem.setPicId(R.drawable.c1l);
		mItem.setVoiceId(R.raw.c1l);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(13);
		mItem.setPicId(R.drawable.c1m);
		mItem.setVoiceId(R.raw.c1m);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(14);
		mItem.setPicId(R.drawable.c1n);
		mItem.setVoiceId(R.raw.c1n);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(15);
		mItem.setPicId(R.drawable.c1o);
		mItem.setVoiceId(R.raw.c1o);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(16);
		mItem.setPicId(R.drawable.c1p);
		mItem.setVoiceId(R.raw.c1p);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(17);
		mItem.setPicId(R.drawable.c1q);
		mItem.setVoiceId(R.raw.c1q);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(18);
		mItem.setPicId(R.drawable.c1r);
		mItem.setVoiceId(R.raw.c1r);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(19);
		mItem.setPicId(R.drawable.c1s);
		mItem.setVoiceId(R.raw.c1s);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(20);
		mItem.setPicId(R.drawable.c1t);
		mItem.setVoiceId(R.raw.c1t);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(21);
		mItem.setPicId(R.drawable.c1u);
		mItem.setVoiceId(R.raw.c1u);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(22);
		mItem.setPicId(R.drawable.c1v);
		mItem.setVoiceId(R.raw.c1v);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(23);
		mItem.setPicId(R.drawable.c1w);
		mItem.setVoiceId(R.raw.c1w);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(24);
		mItem.setPicId(R.drawable.c1x);
		mItem.setVoiceId(R.raw.c1x);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(25);
		mItem.setPicId(R.drawable.c1y);
		mItem.setVoiceId(R.raw.c1y);
		mList.add(mItem);
		mItem = new BaseItem();
		mItem.setId(26);
		mItem.setPicId(R.drawable.c1z);
		mItem.setVoiceId(R.raw.c1z);
		mList.add(mItem);
		
	}  

}
