/*
 * One attachment entry; it is Serializable, so it can be handed to another screen.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 商品资料（附件）：名称与下载路径
 */
public class WordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String AttachName;
	public String AttachPath;
}
