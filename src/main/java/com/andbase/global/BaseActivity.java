package com.andbase.global;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.util.AbSharedUtil;
import com.velnoza.config.Configs;
import com.velnoza.config.Urls;
import com.velnoza.entity.Register;
import com.velnoza.util.AccountUtils;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base of every screen: the JSON mapper, the HTTP helper, the stored user id, the login state and
 * the access flags. Login and logout reach open screens through AccountUtils.
 */
public class BaseActivity extends AbActivity implements AccountUtils.OnAccountListener {

	protected ObjectMapper objectMapper = new ObjectMapper();
	protected AbHttpUtil mAbHttpUtil;
	protected int userid;
	protected boolean mIsLogin;
	protected Register mLoginProfile;
	/** Library mode: this network passed the library IP check. */
	protected boolean mIsLibrary;
	/** Paid access still running for the logged-in account ("UserDate"). */
	protected boolean DateEnd;
	protected int screen_h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		screen_h = getResources().getDisplayMetrics().heightPixels;
		userid = AbSharedUtil.getInt(this, Configs.userId);
		mIsLogin = AccountUtils.isLogined(this);
		if (mIsLogin) {
			try {
				mLoginProfile = AccountUtils.readLoginMember(this, objectMapper);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mIsLogin = mLoginProfile != null;
		}
		readFlags();
		AccountUtils.registerAccountListener(this);
	}

	@Override
	protected void onResume() {
		// The IP check and the access check write these flags while screens are open.
		readFlags();
		super.onResume();
	}

	private void readFlags() {
		mIsLibrary = AbSharedUtil.getBoolean(this, Urls.LibraryUser, false);
		DateEnd = AbSharedUtil.getBoolean(this, "UserDate", false);
	}

	@Override
	public void onLogin(Register user) {
		mIsLogin = true;
		mLoginProfile = user;
		if (user.getUser() != null) {
			userid = user.getUser().getId();
		}
		readFlags();
	}

	@Override
	public void onLogout() {
		mIsLogin = false;
		mLoginProfile = null;
	}

	@Override
	protected void onDestroy() {
		AccountUtils.unregisterAccountListener(this);
		super.onDestroy();
	}
}
