/*
 * A Serializable bean with one getter and one setter per field. No value is checked or derived.
 */
package zsz.com.commonlib.model;

import java.io.Serializable;

/**
 * One entry of a menu or list: id, icon, text, the show/lock flags and the picture and voice it uses.
 */
public class BaseItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored or passed forms readable across builds if the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The int fields are 0 until set.
	 */
	private int iconId;
	/**
	 * A String field is null until set.
	 */
	private String content;
	private boolean isShow;
	private boolean isLock;
	/**
	 * picFilename and picId are kept apart, and nothing here chooses one over the other.
	 */
	private String picFilename;
	private int picId;
	private int voiceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean getIsLock() {
		return isLock;
	}

	public void setIsLock(boolean isLock) {
		this.isLock = isLock;
	}

	public String getPicFilename() {
		return picFilename;
	}

	public void setPicFilename(String picFilename) {
		this.picFilename = picFilename;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public int getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}
}
