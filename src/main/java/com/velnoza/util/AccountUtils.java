/*
 * Caches the logged-in user's JSON under one fixed ACache key and notifies registered listeners of
 * login and logout. A user counts as logged in exactly when that key holds a string.
 * writeLoginMember stores the raw JSON, parses it into a Register and passes that to each
 * listener's onLogin. removeAll deletes the key and calls onLogout on each listener. The listener
 * set is static, so all callers share it.
 */
package com.velnoza.util;

import android.content.Context;

import com.velnoza.entity.Register;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/*
 * 登录工具类
 * 把登录的用户信息缓存在本地，并提供登录读取接口 
 */
public class AccountUtils {

	// 代码块根据对象标识登录的用户
	private static final String key_login_member = "logined@member";

	public static final int REQUEST_LOGIN = 0x0;

	//接口变量，用来注册登录和登出的广播
	private static HashSet<OnAccountListener> listeners = new HashSet<OnAccountListener>();
	
	//注册用户登录了和登出的接口方法
	public static void registerAccountListener(OnAccountListener l) {
		// The set is a HashSet, so registering the same instance twice keeps one entry, and it
		// stays registered until it is removed.
		listeners.add(l);
	}
	
	//注销用户登录和登出的接口方法
	public static void unregisterAccountListener(OnAccountListener l) {
		listeners.remove(l);
	} 
	
	//判断用户是否登录，返回真和假
	public static boolean isLogined(Context cxt) {
		return ACache.get(cxt).getAsString(key_login_member) != null;
	}

	//将用户的信息写入缓存
	public static void writeLoginMember(Context cxt, String data,
			ObjectMapper mapper) throws JsonParseException,
			JsonMappingException, IOException {
		// The raw string is stored before parsing; if readValue throws, the entry stays cached and
		// no listener is notified.
		ACache.get(cxt).put(key_login_member, data);
		Register user = mapper.readValue(data, Register.class);
		for (Iterator<OnAccountListener> it = listeners.iterator(); it.hasNext();) {
			OnAccountListener l = it.next();
			l.onLogin(user);
		}
	}

	//从缓存中读取用户信息
	public static Register readLoginMember(Context cxt, ObjectMapper mapper)
			throws JsonParseException, JsonMappingException, IOException {
		String data = ACache.get(cxt).getAsString(key_login_member);
		// Returns null when nothing is cached; otherwise the cached JSON is parsed anew on each
		// call.
		return data != null ? mapper.readValue(data, Register.class) : null;
	}

	/**
	 * Deletes only the cached entry and notifies no listener; removeAll adds the onLogout calls.
	 */
	public static void removeLoginMember(Context cxt) {
		ACache.get(cxt).remove(key_login_member);
	}

	//将缓存中的数据清除
	public static void removeAll(Context cxt) {
		removeLoginMember(cxt);
		for (Iterator<OnAccountListener> it = listeners.iterator(); it.hasNext();) {
			OnAccountListener l = it.next();
			l.onLogout();
		}
	}

	//声明监听登录和登出的接口
	public static interface OnAccountListener {
		public void onLogin(Register user);

		public void onLogout();
	}
}
