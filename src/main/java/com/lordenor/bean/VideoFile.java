/*
 * One file of a video group; isvideo is a boxed Boolean, so it may also be null.
 */
package com.lordenor.bean;

/**
 * 视频组中的一个文件：视频或图片
 */
public class VideoFile {
	public String id;
	public Boolean isvideo;
	/** 缩略图路径 */
	public String image;
	/** 视频路径 */
	public String path;
	public String descript;
	/** 1 审核通过 */
	public int audit;
	public String browser;
	public String seq;
}
