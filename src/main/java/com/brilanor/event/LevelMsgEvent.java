/*
 * Event holding a user's wealth value, star level, a change value and a list of star-level detail
 * strings. Ints read 0 and the list reads null until set. The getter returns the same list object
 * the setter stored, so any change to it is shared with the sender.
 */
package com.brilanor.event;

import java.util.ArrayList;

public class LevelMsgEvent extends BaseEvent {

	private int wealthValue;
	private int starLevel;
	private int changeValue;
	
	private ArrayList<String> starLevelDetail;

	public int getWealthValue() {
		return wealthValue;
	}

	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getChangeValue() {
		return changeValue;
	}

	public void setChangeValue(int changeValue) {
		this.changeValue = changeValue;
	}

	public ArrayList<String> getStarLevelDetail() {
		return starLevelDetail;
	}

	public void setStarLevelDetail(ArrayList<String> starLevelDetail) {
		this.starLevelDetail = starLevelDetail;
	}
	
}
