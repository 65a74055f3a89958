/*
 * Serializable address record with public, mutable fields. The empty constructor allows filling
 * fields one by one; the full constructor sets all twelve in order.
 */
package com.lordenor.newEntrust.bean;

import java.io.Serializable;

/**
 * 送装联系人与地址：省市区街道的编号与名称，str 为详细地址，sendaddr 为完整送装地址
 */
public class addrlistVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pro, city, dis, rng, str, sendaddr, proname, cityname, disname, rngname, linkmen, linkmentel;

	public addrlistVo() {
	}

	/**
	 * All twelve arguments are String, so a call must follow the order pro, city, dis, rng, str,
	 * sendaddr, then the four names and the contact pair.
	 */
	public addrlistVo(String pro, String city, String dis, String rng, String str, String sendaddr,
			String proname, String cityname, String disname, String rngname, String linkmen, String linkmentel) {
		this.pro = pro;
		this.city = city;
		this.dis = dis;
		this.rng = rng;
		this.str = str;
		this.sendaddr = sendaddr;
		this.proname = proname;
		this.cityname = cityname;
		this.disname = disname;
		this.rngname = rngname;
		this.linkmen = linkmen;
		this.linkmentel = linkmentel;
	}
}
