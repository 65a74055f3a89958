/*
 * Each list has a loader that takes a Context and a lookup that takes a code; a lookup before its
 * loader finds no list and returns null. Loaders read JSON arrays from the InformationStorage
 * preferences, and a missing or unparsable value becomes an empty array.
 */
package com.lordenor.regularverification;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把编码译成名称：先用 Context 读入缓存的工种、服务大类或品牌，再按编码查名称，未知的编码得到 null
 */
public class Translate {
	private JSONArray workertype, servicetype, brands;

	public void WorkerType(Context context) {
		workertype = load(context, "workertype");
	}

	public String WorkerType(String code) {
		return name(workertype, "name", code);
	}

	public void Servicetype(Context context) {
		servicetype = load(context, "servicetype");
	}

	public String Servicetype(String code) {
		return name(servicetype, "name", code);
	}

	public void Brands(Context context) {
		brands = load(context, "brands");
	}

	public String Brands(String code) {
		return name(brands, "text", code);
	}

	private static JSONArray load(Context context, String key) {
		try {
			return new JSONArray(context.getSharedPreferences("InformationStorage", Context.MODE_PRIVATE).getString(key, "[]"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static String name(JSONArray list, String nameKey, String code) {
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// Linear scan for the first matching code; with [{"code":"01","name":"X"}], code 01
			// gives X and code 02 gives null.
			if (item != null && item.optString("code").equals(code)) {
				return item.optString(nameKey);
			}
		}
		return null;
	}
}
