package com.qualeza.enbeginer.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * One spoken-dialogue session: its id, its GIF drawable and the raw clips played frame by frame.
 */
public class SessionItem {
	private String id;
	private int gifId;
	private List<Integer> sessionPlaylist = new ArrayList<Integer>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getGifId() {
		return gifId;
	}

	public void setGifId(int gifId) {
		this.gifId = gifId;
	}

	/**
	 * The live list, in play order: callers add clips to it directly.
	 */
	public List<Integer> getSessionPlaylist() {
		return sessionPlaylist;
	}
}
