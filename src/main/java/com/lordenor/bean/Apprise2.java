/*
 * Holds one acceptance record as public fields: a float apprise plus strings, with the yes/no
 * items kept as text rather than booleans.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 验收单：是否项为 "true"/"false"，signimg 为签名图片的服务器路径，未签名时为 ""
 */
public class Apprise2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public float apprise;
	public String apprisermk;
	public String biangen;
	public String biangenremark;
	public String buhegermk;
	public String buhegexiang;
	public String bujiansunhuai;
	public String chaixiang;
	public String posunchaixiang;
	public String guhuasj;
	public String jianyanbz;
	public String lingjianyj;
	public String signimg = "";
	public String sunhuaiqty;
	public String yanshiok;

	@Override
	public String toString() {
		// Lists only signimg, apprise and sunhuaiqty; all other fields are left out of the text.
		return "Apprise2[signimg=" + signimg + ", apprise=" + apprise + ", sunhuaiqty=" + sunhuaiqty + "]";
	}
}
