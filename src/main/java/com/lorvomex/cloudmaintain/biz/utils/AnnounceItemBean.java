/*
 * Holds one announcement (id, title, content, sender, read state and publish time). The full
 * constructor turns a raw time of the form "@millis@" into a "yyyy-MM-dd HH:mm:ss" string in GMT,
 * and it throws when that time is blank or not wrapped in @ signs.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AnnounceItemBean {

	// 公告ID
	private Integer id;

	// 公告标题
	private String title;

	// 公告内容
	private String content;

	// 发送方
	private String sender;

	// 状态
	private String isread;

	// 发布时间
	private String time;

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd "
			+ "HH:mm:ss");

	static {
		// Set once in a static block so that every instance formats in GMT, whatever the device's
		// time zone.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public AnnounceItemBean(Integer id, String title, String content,
			String time, String sender, String isread) throws Exception {
		this.title = title;
		this.content = content;
		this.sender = sender;
		this.id = id;
		this.isread = isread;
		if (time == null || time.trim().length() == 0) {
			throw new Exception("系统公告时间格式为空");
		}

		// 时间格式为 "@毫秒数@"
		if (!time.startsWith("@") || !time.endsWith("@")) {
			throw new Exception("系统公告时间格式不正确");
		}

		// Strips the two @ signs: "@1000@" becomes "1000", one second after the epoch. "@@" leaves
		// "", and Long.valueOf then throws NumberFormatException.
		String tempString = time.substring(1, time.length() - 1);
		Long tempL = Long.valueOf(tempString);
		Date date = new Date(tempL);

		this.time = format.format(date);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * The status accessors read and write the isread field.
	 */
	public String getStatus() {
		return isread;
	}

	public void setStatus(String isread) {
		this.isread = isread;
	}

	/**
	 * This constructor skips time parsing, so time stays null until setTime is called.
	 */
	public AnnounceItemBean() {
	}

}
