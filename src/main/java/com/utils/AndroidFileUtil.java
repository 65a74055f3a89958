/*
 * Builds a view intent for a local file, choosing the MIME type from the file's extension.
 */
package com.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统中能打开该类型的应用打开文件
 */
public class AndroidFileUtil {

	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		// Takes the text after the last dot and lowercases it, so "Guide.PDF" gives "pdf". With no
		// dot, lastIndexOf returns -1 and the whole name is used.
		String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}
}
