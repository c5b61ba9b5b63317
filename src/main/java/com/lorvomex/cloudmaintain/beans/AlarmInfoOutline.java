/*
 * Holds five int fields (overview, urgent, major, normal and undefine), each read and written
 * through a plain getter and setter, with no checks or rules linking one field to another.
 */
package com.lorvomex.cloudmaintain.beans;

public class AlarmInfoOutline {
	/**
	 * Every field starts at -1. A field whose setter was never called therefore reads -1 rather
	 * than 0, so callers can tell an unassigned field from an assigned zero.
	 */
	private int overview = -1;
	private int urgent = -1;
	private int major = -1;
	private int normal = -1;
	private int undefine = -1;

	public int getOverview() {
		return overview;
	}

	public void setOverview(int overview) {
		this.overview = overview;
	}

	public int getUrgent() {
		return urgent;
	}

	public void setUrgent(int urgent) {
		this.urgent = urgent;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public int getUndefine() {
		return undefine;
	}

	public void setUndefine(int undefine) {
		this.undefine = undefine;
	}
}
