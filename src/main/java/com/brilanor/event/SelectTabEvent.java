package com.brilanor.event;

/**
 * Asks ActivityMain to switch tab: 1 recommend, 2 list, 3 me, 4 messages, 5 more.
 */
public class SelectTabEvent extends BaseEvent {

	private int tab;

	public SelectTabEvent(int tab) {
		this.tab = tab;
	}

	public int getTab() {
		return tab;
	}
}
