/*
 * Event holding unread message counts. The push receiver sets only totalMsg, from whichever
 * counter it just raised, so systemMsg and privateMsg stay 0 in those events.
 */
package com.brilanor.event;

public class MsgEvent extends BaseEvent {

	private int totalMsg;
	private int systemMsg;
	private int privateMsg;
	
	public int getTotalMsg() {
		return totalMsg;
	}

	public void setTotalMsg(int totalMsg) {
		this.totalMsg = totalMsg;
	}

	public int getSystemMsg() {
		return systemMsg;
	}

	public void setSystemMsg(int systemMsg) {
		this.systemMsg = systemMsg;
	}

	public int getPrivateMsg() {
		return privateMsg;
	}

	public void setPrivateMsg(int privateMsg) {
		this.privateMsg = privateMsg;
	}
}
