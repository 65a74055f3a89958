/*
 * Read-only city-operator entry, set once in the constructor with the name before the code; there
 * are no setters.
 */
package com.lordenor.dataListvo;

/**
 * 城市运营商：名称与编码
 */
public class SpecialcitysVo {
	private String name;
	private String code;

	public SpecialcitysVo(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
