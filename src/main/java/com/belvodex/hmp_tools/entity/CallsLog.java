/*
 * Plain holder for one call-log entry: name, number, time, type and duration, all kept as strings.
 * No conversion or checking happens here, so the format of time, type and duration is set by
 * whoever fills it.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 通话记录
 */
public class CallsLog {

	private String name;
	private String number;
	private String time;
	private String type;
	private String duration;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
