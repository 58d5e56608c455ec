/*
 * Holds one full-reduction offer as three strings set through setters; shown code never reads them
 * back.
 */
package com.example.tiaoweipin.Dto;

/**
 * 满减活动：满 man 减 jian，manjian 为说明文字
 */
public class Manjian {

	private String manjian;
	private String jian;
	private String man;

	public void setManjian(String manjian) {
		this.manjian = manjian;
	}

	public void setJian(String jian) {
		this.jian = jian;
	}

	public void setMan(String man) {
		this.man = man;
	}
}
