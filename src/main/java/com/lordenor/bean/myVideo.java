/*
 * One video group, all fields strings; it is Serializable, so it can be passed between screens.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 我的视频：一个视频组
 */
public class myVideo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String descript;
	public String cover;
	public String auditstatus;
	public String createdate;
}
