/*
 * Three input checks that return booleans; none of them throws on null.
 */
package com.lordenor.regularverification;

/**
 * 输入校验
 */
public class RegularVerification {

	/** 只允许数字与字母；为 null 的参数不校验 */
	public boolean TextVerification(String text, String text2, String text3,
			String text4, String text5) {
		for (String s : new String[] { text, text2, text3, text4, text5 }) {
			// The + needs at least one character, so "" fails while null is skipped; "ab12" passes
			// and "ab-1" fails.
			if (s != null && !s.matches("[A-Za-z0-9]+")) {
				return false;
			}
		}
		return true;
	}

	/** 输入框不能为空 */
	public boolean LongInputBox(String content) {
		return content != null && content.trim().length() > 0;
	}

	/** 验证码不能为空 */
	public boolean Verification(String validate) {
		return validate != null && validate.trim().length() > 0;
	}
}
