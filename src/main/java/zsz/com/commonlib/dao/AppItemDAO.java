/*
 * Builds a fixed, in-code catalogue of twenty app entries and answers list and lookup queries over
 * it. The constructor fills each AppItem with an ID, logo resource, APK file name, title,
 * description, browse page and a download address built on FileDownLoad.BASEURL. It adds each
 * entry to the full list and to exactly one of two sub-lists. No query method changes the lists.
 * getItems exposes the full list, both getOtherItems overloads return the catalogue minus the
 * entry whose title matches the given item, and position finds an entry's index in the full list.
 */
package zsz.com.commonlib.dao;

import java.util.ArrayList;
import java.util.List;

import zsz.com.comonlib.R;

public class AppItemDAO 
{
	/**
	 * Every entry in construction order, twenty in all; size and position index into this list, so
	 * its order is the order callers see from getItems.
	 */
	private List<AppItem> mList = new ArrayList<AppItem>();
	/**
	 * First sub-list, seven entries: IDs 10, 20, 25, 30, 50, 60 and 65; together with mList1 it
	 * covers every entry of mList exactly once.
	 */
	private List<AppItem> mList0 = new ArrayList<AppItem>();
	/**
	 * Second sub-list, thirteen entries: IDs 35, 36, 37, 40 and 70 through 150;
	 * getOtherItems(aItem, nType) lists these ahead of mList0.
	 */
	private List<AppItem> mList1 = new ArrayList<AppItem>();

	public AppItemDAO()
	{
		// Each block below makes a fresh AppItem and adds that same object to mList and to one
		// sub-list, so a change made to an entry through one list is seen through the other;
		// reusing the variable ai is fine only because a new instance is created before each
		// block.
		AppItem ai = new AppItem();
		ai.setAppID(10);
		ai.setAppLogoID(R.drawable.logo_enlighten);
		ai.setAppApkName("enlighten.apk");
		ai.setAppTitle("幼儿启蒙算术");
		ai.setAppDesc("10之内的加减法以及口算技巧，趣味24点，连线速算等");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/enlighten.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Enlighten.apk");
		ai.setIsPublish(true);		
		mList.add(ai);
		mList0.add(ai);
		
		ai = new AppItem();
		ai.setAppID(20);
		ai.setAppLogoID(R.drawable.logo_simplepinyin);
		ai.setAppApkName("simplepinyin.apk");
		ai.setAppTitle("幼儿启蒙拼音初级");
		ai.setAppDesc("软件目前有声母、韵母、拼音儿歌、识字卡等功能");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/simplepinyin.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/SimplePinyin.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
		
		ai = new AppItem();
		ai.setAppID(25);
		ai.setAppLogoID(R.drawable.logo_midpinyin);
		ai.setAppApkName("midpinyin.apk");
		ai.setAppTitle("幼儿启蒙拼音中级");
		ai.setAppDesc("含18个多韵母和16个整体认读、拼图识字等功能");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/midpinyin.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/MidPinyin.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
				
		ai = new AppItem();
		ai.setAppID(30);
		ai.setAppLogoID(R.drawable.logo_enbeginer);
		ai.setAppApkName("enbeginer.apk");
		ai.setAppTitle("趣味启蒙英语");
		ai.setAppDesc("字母儿歌，字母拼图，单词、口语等功能，启蒙快乐学习");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/enbeginer.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/EnBeginer.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
		
		
		ai = new AppItem();
		ai.setAppID(35);
		ai.setAppLogoID(R.drawable.logo_sanzijing);
		ai.setAppApkName("booksanzijing.apk");
		ai.setAppTitle("三字经视频版");
		ai.setAppDesc("传统启蒙文化,核心思想又包括了“仁，义，诚，敬，孝。”");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/sanzijing.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/BookSanzijing.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(36);
		ai.setAppLogoID(R.drawable.logo_idiomstory);
		ai.setAppApkName("idiomstory.apk");
		ai.setAppTitle("幼儿成语视频");
		ai.setAppDesc("成语是历史的积淀，其背后都有一个含义深远的故事");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/idiomstory.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/idiomstory.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(37);
		ai.setAppLogoID(R.drawable.logo_childtangpoem);
		ai.setAppApkName("childtangpoem.apk");
		ai.setAppTitle("幼儿唐诗视频");
		ai.setAppDesc("《唐诗三百首》是中小学生接触中国古典诗歌优秀的入门书籍");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/childtangpoem.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/childtangpoem.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(40);
		ai.setAppLogoID(R.drawable.logo_dizigui);
		ai.setAppApkName("bookdizigui.apk");
		ai.setAppTitle("弟子规");
		ai.setAppDesc("启蒙养正，教育子弟尽孝，防邪存诚，养成忠厚家风的最佳读物");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/bookdizigui.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/BookDizigui.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		
		// From here mList0 picks up again after the mList1 run, so the sub-lists are not
		// contiguous slices of mList and the ordering of getOtherItems(aItem, nType) differs from
		// that of getItems.
		ai = new AppItem();
		ai.setAppID(50);
		ai.setAppLogoID(R.drawable.logo_audiobook);
		ai.setAppApkName("audiobook.apk");
		ai.setAppTitle("幼儿睡前故事");
		ai.setAppDesc("经典故事有“三个和尚”、“龟兔赛跑”、“小马过河”等等");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/audiobook.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Audiobook.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
		
		ai = new AppItem();
		ai.setAppID(60);
		ai.setAppLogoID(R.drawable.logo_babyflashcards);
		ai.setAppApkName("babyflashcards.apk");
		ai.setAppTitle("幼儿听音看图识字");
		ai.setAppDesc("认识常见的动物、水果等卡片，帮助提高英语及汉字学习的乐趣");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/babyflashcards.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/BabyFlashcards.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
		
		ai = new AppItem();
		ai.setAppID(65);
		ai.setAppLogoID(R.drawable.logo_pintushizi);
		ai.setAppApkName("pintushizi.apk");
		ai.setAppTitle("拼图识字");
		ai.setAppDesc("有动物类、水果类、交通工具、生活用品等，合计39张拼图识字卡");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/pintushizi.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/PintuShizi.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList0.add(ai);
		
		ai = new AppItem();
		ai.setAppID(70);
		ai.setAppLogoID(R.drawable.logo_pintu);
		ai.setAppApkName("pintu.apk");
		ai.setAppTitle("儿童智力拼图");
		ai.setAppDesc("现在拼图共有12个系列；两种闯关模式，各29关数");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/pintu.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Pintu.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(80);
		ai.setAppLogoID(R.drawable.logo_riddle);
		ai.setAppApkName("riddle.apk");
		ai.setAppTitle("一起猜灯谜");
		ai.setAppDesc("老少皆宜猜灯谜。灯谜分：人名类，水果类，文字类，成语类等等");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/riddle.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Riddle.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(90);
		ai.setAppLogoID(R.drawable.logo_bookdaodejing);
		ai.setAppApkName("bookdaodejing.apk");
		ai.setAppTitle("道德经");
		ai.setAppDesc("是中国历史上首部完整的哲学著作。上篇《德经》、下篇《道经》");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/bookdaodejing.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/BookDaodejing.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(100);
		ai.setAppLogoID(R.drawable.logo_learnidiom);
		ai.setAppApkName("learnidiom.apk");
		ai.setAppTitle("看图学成语");
		ai.setAppDesc("来自古代经典或著作、历史故事和人们的口头故事，文字游戏佳品");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/learnidiom.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/LearnIdiom.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(110);
		ai.setAppLogoID(R.drawable.logo_calculate);
		ai.setAppApkName("calculate.apk");
		ai.setAppTitle("连线速算");
		ai.setAppDesc("老少皆宜的连线速算，手指连续滑动数字，累加等于给定的数值");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/calculate.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Calculate.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(120);
		ai.setAppLogoID(R.drawable.logo_geography);
		ai.setAppApkName("geography.apk");
		ai.setAppTitle("中国地理常识-行政区");
		ai.setAppDesc("内容包括全国各个省份的简称和省会，以及同步小测试");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/geography.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Geography.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(130);
		ai.setAppLogoID(R.drawable.logo_game24point);
		ai.setAppApkName("game24point.apk");
		ai.setAppTitle("趣味算24点");
		ai.setAppDesc("四张扑克牌通过+、-、*、/、()组合使结果等于24，多种算法");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/game24point.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/game24point.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		
		ai = new AppItem();
		ai.setAppID(140);
		ai.setAppLogoID(R.drawable.logo_smartsnake);
		ai.setAppApkName("smartsnake.apk");
		ai.setAppTitle("可爱贪吃蛇");
		ai.setAppDesc("一款简单与趣味并存的游戏！");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/smartsnake.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/SmartSnake.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
		
		ai = new AppItem();
		ai.setAppID(150);
		ai.setAppLogoID(R.drawable.logo_trytolink);
		ai.setAppApkName("trytolink.apk");
		ai.setAppTitle("趣味连连看");
		ai.setAppDesc("将2个相同图连接，连接线不多于3根直线，就可消除");
		ai.setAppContact("");
		ai.setAppBrowseUrl("http://www.kidsapps.example/product/trytolink.html");
		ai.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/TryToLink.apk");
		ai.setIsPublish(true);
		mList.add(ai);
		mList1.add(ai);
	}
	
	/**
	 * Returns the field itself rather than a new list, so adding or removing through the result
	 * changes what size, position and getOtherItems see afterwards.
	 */
	public List<AppItem> getItems(){
		return mList;
	}
	
	/**
	 * Builds a new list on each call holding every entry of mList except those whose title equals
	 * aItem's, keeping mList order; the entries are the same objects held by this DAO.
	 */
	public List<AppItem> getOtherItems(AppItem aItem){
		List<AppItem> mOtherList = new ArrayList<AppItem>();
		for(int i=0;i<mList.size();i++){
			// Matching is by title, not by ID, so aItem only needs a title that equals a catalogue
			// title; since the twenty titles are distinct, a catalogue item yields 19 entries and
			// an unknown title yields all 20. A null aItem throws NullPointerException here,
			// because getAppTitle is called on it.
			if(!mList.get(i).getAppTitle().equals(aItem.getAppTitle())){
				mOtherList.add(mList.get(i));
			}
		}
		return mOtherList;
	}
	
	/* 
	 * nType is not used; items of mList1 come first, then those of mList0.
	 */
	public List<AppItem> getOtherItems(AppItem aItem, int nType){
		// With the entry of ID 10 as aItem, the result is the thirteen mList1 entries (IDs 35 to
		// 150 in insertion order) followed by the six remaining mList0 entries, starting with ID
		// 20.
		List<AppItem> mOtherList = new ArrayList<AppItem>();
		for(int i=0;i<mList1.size();i++){
			if(!mList1.get(i).getAppTitle().equals(aItem.getAppTitle())){
				mOtherList.add(mList1.get(i));
			}
		}
		// Runs after the mList1 loop; swapping the two loops would move the seven mList0 entries
		// to the front of the result.
		for(int i=0;i<mList0.size();i++){
			if(!mList0.get(i).getAppTitle().equals(aItem.getAppTitle())){
				mOtherList.add(mList0.get(i));
			}
		}
		return mOtherList;
	}
	
	/**
	 * Counts only mList, so the result is 20 as constructed; the sub-list sizes (7 and 13) are not
	 * exposed.
	 */
	public int size(){
		return mList.size();
	}
	
	/**
	 * Linear scan of mList comparing titles, returning the first matching index; the index lines
	 * up with the order of getItems, so it can be used directly on that list.
	 */
	public int position(AppItem aItem){
		for(int i=0;i<size();i++){
			// Example: an item titled like the ID 25 entry, which is added third, returns 2; the
			// ID 10 entry returns 0.
			if(mList.get(i).getAppTitle().equals(aItem.getAppTitle())){
				return i;
			}
		}
		// Reached when no title matches, including an empty mList; callers must check for -1
		// before using the result as an index.
		return -1;
	}
	
}
