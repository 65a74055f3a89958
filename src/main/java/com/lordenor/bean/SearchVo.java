/*
 * A search hit's code and type, set once in the constructor, with no setters.
 */
package com.lordenor.bean;

/**
 * 搜索结果：编号及其类型（sendinstall 送装单、order、transfer、pn）
 */
public class SearchVo {
	private String code;
	private String type;

	public SearchVo(String code, String type) {
		this.code = code;
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}
}
