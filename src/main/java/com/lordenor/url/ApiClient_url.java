/*
 * Holds the pieces that other code joins into server addresses: baseURL, then baseLink, then
 * either post (with the action sent as a "code" parameter) or get followed by one of the path
 * pieces below. Every field is public, static and not final, so callers can reassign them at run
 * time.
 */
package com.lordenor.url;

/**
 * 服务器地址与接口名
 * baseURL 取系统属性 lordenor.baseURL（测试与本地运行指向替身服务器）
 */
public class ApiClient_url {
	/**
	 * Evaluated once, when the class is first initialised, so the system property must be set
	 * before any code touches this class; setting it later leaves baseURL unchanged.
	 */
	public static String baseURL = System.getProperty("lordenor.baseURL", "http://www.service.example");
	public static String baseLink = "/api/";
	public static String post = "post";
	public static String login = "login";
	public static String get = "get";
	/** 当前app版本 */
	public static String edition = "1.0";

	// POST 的 code
	public static String resetpassword = "resetpassword";
	public static String postCash = "postcash";

	// GET 接口，接在 get 之后
	public static String check = "/check";
	public static String resx = "/resx";
	public static String GetRecervingInfo = "/getrecervinginfo";
	/**
	 * Names ending in "-" are joined straight to a following value by concatenation, e.g. get +
	 * entrustinfo + "X" gives "get/entrustinfo-X".
	 */
	public static String Getpricediff = "/getpricediff-";
	public static String sendinstalllist = "/sendinstalllist-";
	public static String sendinstallinfo = "/sendinstallinfo-";
	public static String entrustList = "/entrustlist-";
	public static String wei_status = "/weistatus-";
	public static String yanshou_list = "/yanshoulist";
	public static String MyVideoListNew2 = "/myvideolist-";
	public static String totalbydealer = "/totalbydealer";
	public static String totalbycitymaster = "/totalbycitymaster";
	public static String totalbyinstallteam = "/totalbyinstallteam";
	public static String costsyslist = "/costsyslist-";
	public static String masterList = "/masterlist-";
	public static String storeList = "/storelist-";
	public static String factoryList = "/factorylist-";
	public static String Install = "/install-";
	public static String WeiXiu = "/weixiu-";
	public static String codeInsall = "/codeinstall-";
	public static String price = "/price`";
	public static String azezwurgentfree = "/azezwurgentfree`";
	public static String appheadinfo = "/appheadinfo-";
	/** 购物车：列表（GET）、加入与删除（POST 的 code） */
	public static String cartlist = "/cartlist-";
	/**
	 * No leading slash here, unlike cartlist, because these go in as the "code" value of a POST,
	 * like resetpassword.
	 */
	public static String addcart = "addcart";
	public static String deletecart = "deletecart";
	/** 委托单详情 */
	public static String entrustinfo = "/entrustinfo-";

	// 页面，接在 baseURL 之后
	public static String accept = "/accept.html";
	public static String rule = "/rule.html";
}
