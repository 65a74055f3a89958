/*
 * Holds a city with its pinyin and its province's id and name, in public, mutable fields set by
 * the one constructor.
 */
package com.lordenor.newEntrust.bean;

/**
 * 城市及其拼音，用于按拼音查找
 */
public class City {
	public String cityName;
	public String pinyin;
	public String cityId;
	public String provinceName;
	public String provinceId;

	public City(String cityName, String pinyin, String cityId, String provinceName, String provinceId) {
		this.cityName = cityName;
		this.pinyin = pinyin;
		this.cityId = cityId;
		this.provinceName = provinceName;
		this.provinceId = provinceId;
	}
}
