/*
 * Holds a single flag that records whether an answer has been opened.
 */
package com.belriro.entity;

public class AnswerInfo {
	
	private boolean isOpend;

	public boolean isOpend() {
		return isOpend;
	}

	public void setOpend(boolean isOpend) {
		this.isOpend = isOpend;
	}

	
	
}
