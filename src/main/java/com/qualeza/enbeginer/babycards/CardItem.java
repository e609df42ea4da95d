/*
 * A plain serializable bean: each field is set and read only through its own setter and getter,
 * with no checks, so a card holds whatever its builder put in. The strings stay null and the ints
 * stay 0 until they are set.
 */
package com.qualeza.enbeginer.babycards;

import java.io.Serializable;

/**
 * One picture card: its Chinese word (content, and ch with pinyin), its English word, its picture
 * and its voices. canPass is true unless set false.
 */
public class CardItem implements Serializable {

	/**
	 * Kept fixed so that cards serialized before a compatible field change still read back;
	 * changing it breaks reading those.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String content;
	private String ch;
	private String en;
	private int picId;
	private int enVoiceId;
	private int chVoiceId;
	private boolean canPass = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public int getEnVoiceId() {
		return enVoiceId;
	}

	public void setEnVoiceId(int enVoiceId) {
		this.enVoiceId = enVoiceId;
	}

	public int getChVoiceId() {
		return chVoiceId;
	}

	public void setChVoiceId(int chVoiceId) {
		this.chVoiceId = chVoiceId;
	}

	public boolean getCanPass() {
		return canPass;
	}

	public void setCanPass(boolean canPass) {
		this.canPass = canPass;
	}
}
