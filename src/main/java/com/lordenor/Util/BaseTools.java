package com.lordenor.Util;

import android.content.Context;
import android.content.Intent;

import com.syvonix.master.Login_Act;

/**
 * Small helpers shared by the screens: the expired login, and the pickers' comma-separated lists.
 */
public class BaseTools {

	/** 登录过期：提示后回到登录页重新登录 */
	public static void Denlv_Jump(Context context, String message) {
		ToatUtil.Toast_L(message, context);
		Intent intent = new Intent(context, Login_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/** Whether the comma-separated list holds the entry as a whole, as the pickers join them. */
	public static boolean listed(String list, String entry) {
		return list != null && ("," + list + ",").contains("," + entry + ",");
	}

	/** The comma-separated list without the entry, matched as a whole and not inside another. */
	public static String unlisted(String list, String entry) {
		String rest = ("," + list + ",").replace("," + entry + ",", ",");
		return rest.length() < 2 ? "" : rest.substring(1, rest.length() - 1);
	}
}
