/*
 * Constants for the server endpoints and the local storage paths. Several URLs end in "?" or "="
 * so that callers append query values directly.
 */
package com.velnoza.config;

public class Urls {

	// ----------------------- Post start --------------------
	public static final String LOADING="http://learning.example/api/loading";
	/*
	 * （POST）返回：
	 * Result:0成功 1没有版本数据 -1异常 Message:消息
	 */
	public static final String CheckVersion = "http://learning.example/api/CheckVersion?os=androidpad";

	/**
	 * Login endpoint, called with POST.
	 */
	public static final String Login = "http://learning.example/api/Login";  //(POST)
	
	 //Method：POST //schoolId：非必须, Password:最长16位, //MobileNo：最长11位
	public static final String Register = "http://learning.example/api/Register";
	
	/**
	 * Not a URL, just a plain string constant kept among the endpoints.
	 */
	public static final String LibraryUser = "LibraryUser";
	
	public static final String SubmitStudyLog = "http://learning.example/api/SubmitStudyLog";  //（POST） 
	
	public static final String SchoolList= "http://learning.example/api/SchoolList";
	//GET请求，参数GroupId可选
	public static final String Course= "http://learning.example/api/Course?";
	/**
	 * Ends with "?", so callers append their own query parameters.
	 */
	public static final String MobilePlay= "http://learning.example/Course/MobilePlay?";
	/**
	 * A fixed absolute path on external storage. path below is its files subfolder.
	 */
	public static final String cack="/mnt/sdcard/download/com.velvelor.android.ui/";
	public static final String path="/mnt/sdcard/download/com.velvelor.android.ui/files/";
	public static final String GetValicateCode="http://learning.example/api/GetValicateCode";
	/**
	 * Ends with "userid=", so the user id is appended directly to form the request.
	 */
	public static final String First="http://learning.example/api/index?userid=";
	public static final String GetStoreList="http://learning.example/api/GetStoreList?userid=";
	//基地址
	public static final String BASIC_URL = "http://learning.example/";
	public static final String ipAdress="";
	
	public static final String ViewCounUser="http://learning.example/api/ViewCount?userId=";
	/**
	 * Same endpoint as ViewCounUser, but queried by group id instead of user id.
	 */
	public static final String ViewCounGroup="http://learning.example/api/ViewCount?groupId=";
	
	//（POST）参数：courseId、userId、timesplay、VideoId、VideoName、Score
	public static final String SubmitVideoStat="http://learning.example/api/SubmitVideoStat";
	//（POST）参数：userId
	public static final String DelVideoStat="http://learning.example//api/DelVideoStat";
	/**
	 * Ends with a slash, so a topic identifier is appended as a path segment.
	 */
	public static final String topic="http://learning.example/api/topic/";
		
}
