/*
 * Builds a fixed list of 20 menu entries in the list inherited from BaseDAO. Each entry has an id,
 * an icon, a label, a show flag and a lock flag, and some also have a file name. The first six
 * entries, ending with id 500, are unlocked. After them come ten song entries and four unit
 * entries, all locked. The context argument is not used.
 */
package com.qualeza.enbeginer.dao;

import android.content.Context;

import com.qualeza.enbeginer.R;

import java.util.ArrayList;

import zsz.com.commonlib.dao.BaseDAO;
import zsz.com.commonlib.model.BaseItem;

/**
 * Storage and access to the entries come from BaseDAO; this subclass only fills the list.
 */
public class DataItemDAO extends BaseDAO {

	public DataItemDAO(Context aContext) {
		// A new list is assigned to the inherited mList before anything is added, so the entries
		// below replace whatever the superclass had set.
		mList = new ArrayList<BaseItem>();
		// Entries are kept in insertion order, not id order, so id 2000 comes first and ids 600 to
		// 900 come last.
		BaseItem item = new BaseItem();
		item.setId(2000);
		item.setIconId(R.drawable.list_listen);
		item.setContent("听音选单词");
		item.setIsShow(true);
		item.setIsLock(false);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(100);
		item.setIconId(R.drawable.list01);
		item.setContent("字母儿歌");
		item.setIsShow(true);
		item.setIsLock(false);
		// Of the first six entries, this is the only one that sets a file name, and it is an .mp3
		// name; the songs and units below use .pgd names.
		item.setPicFilename("cap26.mp3");
		mList.add(item);
		item = new BaseItem();
		item.setId(200);
		item.setIconId(R.drawable.list02);
		item.setContent("选字母拼图");
		item.setIsShow(true);
		item.setIsLock(false);
		mList.add(item);
		item = new BaseItem();
		item.setId(300);
		item.setIconId(R.drawable.list03);
		item.setContent("字母过关拼图");
		item.setIsShow(true);
		item.setIsLock(false);
		mList.add(item);
		item = new BaseItem();
		item.setId(400);
		item.setIconId(R.drawable.list04);
		item.setContent("看图识字卡");
		item.setIsShow(true);
		item.setIsLock(false);
		mList.add(item);
		item = new BaseItem();
		item.setId(500);
		item.setIconId(R.drawable.list05);
		item.setContent("常用口语");
		item.setIsShow(true);
		item.setIsLock(false);
		mList.add(item);
		
		// Song entries use id 1000, then 1020 to 1100 in steps of 10, so 1010 is never used. They
		// all share icon list07 and are the first locked entries.
		item = new BaseItem();
		item.setId(1000);
		item.setIconId(R.drawable.list07);
		item.setContent("Apple Round");
		item.setPicFilename("song1.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1020);
		item.setIconId(R.drawable.list07);
		item.setContent("Colour Song");
		item.setPicFilename("song2.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1030);
		item.setIconId(R.drawable.list07);
		item.setContent("Hello Goodbye");
		item.setPicFilename("song3.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1040);
		item.setIconId(R.drawable.list07);
		item.setContent("I love you");
		item.setPicFilename("song4.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1050);
		item.setIconId(R.drawable.list07);
		item.setContent("one two");
		item.setPicFilename("song5.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1060);
		item.setIconId(R.drawable.list07);
		item.setContent("Food");
		item.setPicFilename("song6.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1070);
		item.setIconId(R.drawable.list07);
		item.setContent("running jumping");
		item.setPicFilename("song7.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1080);
		item.setIconId(R.drawable.list07);
		item.setContent("Ten little ...");
		item.setPicFilename("song8.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1090);
		item.setIconId(R.drawable.list07);
		item.setContent("Touch your eyes");
		item.setPicFilename("song9.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(1100);
		item.setIconId(R.drawable.list07);
		item.setContent("Two tigers");
		item.setPicFilename("song10.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		// Unit entries use ids 600 to 900 and icon list06 and are locked too. They are appended
		// after the songs even though their ids are smaller.
		item = new BaseItem();
		item.setId(600);
		item.setIconId(R.drawable.list06);
		item.setContent("unit1");
		item.setPicFilename("unit1.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(700);
		item.setIconId(R.drawable.list06);
		item.setContent("unit2");
		item.setPicFilename("unit2.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(800);
		item.setIconId(R.drawable.list06);
		item.setContent("unit3");
		item.setPicFilename("unit3.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
		
		item = new BaseItem();
		item.setId(900);
		item.setIconId(R.drawable.list06);
		item.setContent("unit4");
		item.setPicFilename("unit4.pgd");
		item.setIsShow(true);
		item.setIsLock(true);
		mList.add(item);
	}

}
