/*
 * Stand-in for the share service's SDK (no registry serves it): the image shared with a content,
 * from a URL or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private final String description;

	public UMImage(Context context, String url) {
		description = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		description = "图片" + bitmap.getWidth() + "×" + bitmap.getHeight();
	}

	@Override
	public String toString() {
		return description;
	}
}
