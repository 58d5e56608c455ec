/*
 * Carries one special-offer product as strings plus an int. TeJiaAdaper reads its name, picture
 * path, price, unit and market price to fill a grid cell. The manjian list has only a getter,
 * which returns the field itself, so callers add offers to that list instead of replacing it.
 */
package com.example.tiaoweipin.Dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价商品
 */
public class TeJiaDTO {

	private String id;
	/**
	 * Created here so getManjianlist never returns null. TeJiaActivityTest expects one entry for
	 * the first item of id 1.
	 */
	private List<Manjian> manjianlist = new ArrayList<Manjian>();
	private String p_manzeng;
	private String mprice;
	private String name;
	private String picurl;
	private String price;
	private String unit;
	private String re_title;
	private int housenum;

	public void setId(String id) {
		this.id = id;
	}

	public List<Manjian> getManjianlist() {
		return manjianlist;
	}

	public void setP_manzeng(String p_manzeng) {
		this.p_manzeng = p_manzeng;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setRe_title(String re_title) {
		this.re_title = re_title;
	}

	public void setHousenum(int housenum) {
		this.housenum = housenum;
	}
}
