package com.velnoza.config;

/**
 * <配置文件：主要是缓存时间>
 * 
 */
public class Configs {

	// 列表默认缓存
	public static int Content_ListCacheTime = 5;

	// 内容默认缓存
	public static int Content_ContentCacheTime = 60 * 24 * 3;

	// 图片默认缓存
	public static int ImageCacheTime = 60 * 6 * 60;

	// 其余默认缓存
	public static int Content_DefaultCacheTime = 60 * 24 * 3;

	// 评论缓存
	public static int DiscussCacheTime = 30 * 2;
	//用户账号
	public static   String userName="uname";
	//用户密码
	public static   String userPwd="pwd";
	//用户ID
	public static String userId="userId";
	//时长
    public static String sleeptime="sleeptime";
    //时间
    public static String time="time";
    //休眠的前一个视频
    public static String sleep="sleep";
    //验证码
    public static String YanzPass="yanzpass";
    //学程
    public static String course="name";
    //默认的幼儿园
    public static String defoult="defoult";
    //收藏
    public static String Colection="colection";
}
