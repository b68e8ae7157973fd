/*
 * A plain holder for one log row, filled by readLogs or built as the screen's "No Logs."
 * placeholder. getIdObject returns the date text, so two entries logged in the same millisecond
 * share an id.
 */
package com.fenvolia.log;

import com.fenvolia.common.entities.BaseEntity;

public class LogEntry extends BaseEntity {

	private String date;
	private String message;
	private String category;

	@Override
	public Object getIdObject() {
		return date;
	}

	public LogEntry() {

	}

	public String getCategory() {
		return category;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
