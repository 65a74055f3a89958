/*
 * Makes and shows a toast in one call; note that the message comes before the context.
 */
package com.lordenor.Util;

import android.content.Context;
import android.widget.Toast;

public class ToatUtil {

	public static void Toast_L(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void Toast_short(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
