/*
 * Read-only worker-type entry, set once in the constructor with the name before the code; there
 * are no setters.
 */
package com.lordenor.dataListvo;

/**
 * 工种：名称与编码
 */
public class WorkerTypeVo {
	private String name;
	private String code;

	public WorkerTypeVo(String name, String code) {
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
