/*
 * Event reporting whether a cover image loaded; loadSuccess reads false until set.
 */
package com.brilanor.event;

public class CoverImgEvent extends BaseEvent {

	private boolean loadSuccess;
	
	public boolean isLoadSuccess() {
		return loadSuccess;
	}

	public void setLoadSuccess(boolean loadSuccess) {
		this.loadSuccess = loadSuccess;
	}
	
}
