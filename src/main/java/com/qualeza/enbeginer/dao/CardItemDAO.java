/*
 * Holds a fixed in-memory set of 21 picture cards: ten fruits, then eleven animals. It serves them
 * to callers as the full list, as the subset whose pass flag is set, as a randomly reordered copy,
 * as a size, and as the index of a card matched by its content text. Every method reads the single
 * list that the constructor fills. No method adds or removes entries after construction.
 */
package com.qualeza.enbeginer.dao;

import com.qualeza.enbeginer.R;
import com.qualeza.enbeginer.babycards.CardItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 卡片实体类
 * 
 */
public class CardItemDAO {
	/**
	 * getCardItems hands out this list itself, not a copy, so a caller that edits the returned
	 * list changes what size, position, reArrange and getPassCardItems see.
	 */
	private List<CardItem> mList = new ArrayList<CardItem>();

	/**
	 * One variable is reused for all cards, but it is given a new CardItem before each block, so
	 * every list entry is a separate object. Ids do not follow list order: pineapple has 200 but
	 * sits at index 9, after 210 to 290. The animals use 10 to 110, which keeps every id distinct.
	 */
	public CardItemDAO() {
		CardItem item = new CardItem();
		// 1
		item.setId(210);
		item.setContent("苹果");
		item.setCh("苹果 [píng guǒ]");
		item.setEn("apple");
		item.setPicId(R.drawable.apple);
		item.setEnVoiceId(R.raw.apple);
		mList.add(item);
		// 2
		item = new CardItem();
		item.setId(220);
		item.setContent("梨");
		item.setCh("梨 [lí]");
		item.setEn("pear");
		item.setPicId(R.drawable.pear);
		item.setEnVoiceId(R.raw.pear);
		mList.add(item);
		// 3
		item = new CardItem();
		item.setId(230);
		item.setContent("橙子");
		item.setCh("橙子 [chéng zǐ]");
		item.setEn("orange");
		item.setPicId(R.drawable.orange);
		item.setEnVoiceId(R.raw.orange);
		// A false pass flag keeps this card out of getPassCardItems; orange, banana, duck and cat
		// are set this way here.
		item.setCanPass(false);
		mList.add(item);
		// 4
		item = new CardItem();
		item.setId(240);
		item.setContent("香蕉");
		item.setCh("香蕉 [xiāng jiāo]");
		item.setEn("banana");
		item.setEnVoiceId(R.raw.banana);
		item.setPicId(R.drawable.banana);
		item.setCanPass(false);
		mList.add(item);
		// 5
		item = new CardItem();
		item.setId(250);
		item.setContent("柠檬");
		item.setCh("柠檬 [níng méng]");
		item.setEn("lemon");
		item.setPicId(R.drawable.lemon);
		item.setEnVoiceId(R.raw.lemon);
		mList.add(item);
		// 6
		item = new CardItem();
		item.setId(260);
		item.setContent("芒果");
		item.setCh("芒果 [máng guǒ]");
		item.setEn("mango");
		item.setPicId(R.drawable.mango);
		item.setEnVoiceId(R.raw.mango);
		mList.add(item);
		// 7
		item = new CardItem();
		item.setId(270);
		item.setContent("桃子");
		item.setCh("桃子 [táo zǐ]");
		item.setEn("peach");
		item.setPicId(R.drawable.peach);
		item.setEnVoiceId(R.raw.peach);
		mList.add(item);
		// 8
		item = new CardItem();
		item.setId(280);
		item.setContent("草莓");
		item.setCh("草莓 [cǎo méi]");
		item.setEn("strawberry");
		item.setEnVoiceId(R.raw.strawberry);
		item.setPicId(R.drawable.strawberry);
		mList.add(item);
		// 9
		item = new CardItem();
		item.setId(290);
		item.setContent("葡萄");
		item.setCh("葡萄 [pú táo]");
		item.setEn("grape");
		item.setPicId(R.drawable.grape);
		item.setEnVoiceId(R.raw.grape);
		mList.add(item);
		// 10
		item = new CardItem();
		item.setId(200);
		item.setContent("菠萝");
		item.setCh("菠萝 [bō luó]");
		item.setEn("pineapple");
		item.setPicId(R.drawable.pineapple);
		item.setChVoiceId(R.raw.hen1);
		item.setEnVoiceId(R.raw.pineapple);
		mList.add(item);

		item = new CardItem();
		item.setId(10);
		item.setContent("狗");
		item.setCh("狗 [gǒu]");
		item.setEn("dog");
		item.setPicId(R.drawable.dog);
		item.setChVoiceId(R.raw.dog1);
		item.setEnVoiceId(R.raw.dog);
		mList.add(item);

		item = new CardItem();
		item.setId(20);
		item.setContent("熊猫");
		item.setCh("熊猫 [xióng māo]");
		item.setEn("panda");
		item.setPicId(R.drawable.panda);
		item.setChVoiceId(R.raw.panda1);
		item.setEnVoiceId(R.raw.panda);
		mList.add(item);

		item = new CardItem();
		item.setId(30);
		item.setContent("鸭子");
		item.setCh("鸭子 [yā zǐ]");
		item.setEn("duck");
		item.setPicId(R.drawable.duck);
		item.setChVoiceId(R.raw.duck1);
		item.setEnVoiceId(R.raw.duck);
		item.setCanPass(false);
		mList.add(item);

		item = new CardItem();
		item.setId(40);
		item.setContent("猫");
		item.setCh("猫 [māo]");
		item.setEn("cat");
		item.setChVoiceId(R.raw.cat1);
		item.setEnVoiceId(R.raw.cat);
		item.setPicId(R.drawable.cat);
		item.setCanPass(false);
		mList.add(item);

		item = new CardItem();
		item.setId(50);
		item.setContent("象");
		item.setCh("象 [xiàng]");
		item.setEn("elephant");
		item.setPicId(R.drawable.elephant);
		item.setChVoiceId(R.raw.elephant1);
		item.setEnVoiceId(R.raw.elephant);
		mList.add(item);

		item = new CardItem();
		item.setId(60);
		item.setContent("狐狸");
		item.setCh("狐狸 [hú lí]");
		item.setEn("fox");
		item.setPicId(R.drawable.fox);
		item.setChVoiceId(R.raw.fox1);
		item.setEnVoiceId(R.raw.fox);
		mList.add(item);

		item = new CardItem();
		item.setId(70);
		item.setContent("猴子");
		item.setCh("猴子 [hóu zǐ]");
		item.setEn("monkey");
		item.setPicId(R.drawable.monkey);
		item.setChVoiceId(R.raw.monkey1);
		item.setEnVoiceId(R.raw.monkey);
		mList.add(item);

		item = new CardItem();
		item.setId(80);
		item.setContent("猪");
		item.setCh("猪 [zhū]");
		item.setEn("pig");
		item.setChVoiceId(R.raw.pig1);
		item.setEnVoiceId(R.raw.pig);
		item.setPicId(R.drawable.pig);
		mList.add(item);

		item = new CardItem();
		item.setId(90);
		item.setContent("蚂蚁");
		item.setCh("蚂蚁 [mǎ yǐ]");
		item.setEn("ant");
		item.setPicId(R.drawable.ant);
		item.setChVoiceId(R.raw.ant1);
		item.setEnVoiceId(R.raw.ant);
		mList.add(item);

		item = new CardItem();
		item.setId(100);
		item.setContent("母鸡");
		item.setCh("母鸡 [mǔ jī]");
		item.setEn("hen");
		item.setPicId(R.drawable.hen);
		item.setChVoiceId(R.raw.hen1);
		item.setEnVoiceId(R.raw.hen);
		mList.add(item);

		item = new CardItem();
		item.setId(110);
		item.setContent("狮子");
		item.setCh("狮子 [shī zǐ]");
		item.setEn("lion");
		item.setChVoiceId(R.raw.lion1);
		item.setEnVoiceId(R.raw.lion);
		item.setPicId(R.drawable.lion);
		mList.add(item);
	}

	public List<CardItem> getCardItems() {
		return mList;
	}

	/**
	 * Copies the cards whose getCanPass is true into a new list in their original order. The card
	 * objects themselves are shared, so only the list is new.
	 */
	public List<CardItem> getPassCardItems() {
		List<CardItem> listPassCardItems = new ArrayList<CardItem>();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCanPass()) {
				listPassCardItems.add(mList.get(i));
			}
		}
		return listPassCardItems;
	}

	/**
	 * 列表重新排列一下
	 * 
	 * @return
	 */
	public List<CardItem> reArrange() {
		// Draws cards at random from a shrinking copy, so each card lands in the result exactly
		// once and mList keeps its order. For example, with 3 cards the draws are nextInt(3), then
		// nextInt(2), then nextInt(1), and the last one is always 0.
		List<CardItem> tempList1 = new ArrayList<CardItem>();
		List<CardItem> tempList2 = new ArrayList<CardItem>();
		tempList2.addAll(mList);
		Random random = new Random();
		// The count is taken before the loop because tempList2 shrinks by one each pass. On an
		// empty list the loop never runs, so nextInt is never called with 0.
		int nCount = mList.size();
		for (int i = 0; i < nCount; i++) {
			int index = random.nextInt(tempList2.size());
			tempList1.add(tempList2.get(index));
			// Because index is an int, this calls the remove-by-position overload, which drops
			// exactly the element just copied.
			tempList2.remove(index);
		}
		return tempList1;
	}

	public int size() {
		return mList.size();
	}

	/**
	 * 查找某个CardItem的位置
	 * 
	 * @param aCardItem
	 * @return
	 */
	public int position(CardItem aCardItem) {
		// Cards are matched on equal content text, not on object identity or id, so a different
		// CardItem with the same text also matches. The first match's index is returned, or -1 if
		// there is none.
		for (int i = 0; i < size(); i++) {
			if (mList.get(i).getContent().equals(aCardItem.getContent())) {
				return i;
			}
		}
		return -1;
	}

}
