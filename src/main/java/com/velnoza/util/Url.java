/*
 * Holds the endpoint addresses, each built by appending an action name to base; because they are
 * computed at class initialization, changing base later does not change them.
 */
package com.velnoza.util;

public class Url {
	public static String base = "http://service.example/api/";
	public static String progress = base+"GetStudyLog";
	public static String classify = base+"GetCataListForParents";
	public static String sub_classify = base+"SubmitUserCataLog";
	public static String url_server = base+"CheckVersion";
	public static String member = base+"UserInfo";
	public static String  getappurl=base+"GetAppUrl";
	
	
	
}
