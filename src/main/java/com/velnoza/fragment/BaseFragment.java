package com.velnoza.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.ab.util.AbSharedUtil;
import com.velnoza.config.Urls;
import com.velnoza.entity.Register;
import com.velnoza.util.AccountUtils;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base of the course pages: login state and library mode, kept up to date through AccountUtils
 * while the fragment lives.
 */
public class BaseFragment extends Fragment implements AccountUtils.OnAccountListener {

	private final ObjectMapper mapper = new ObjectMapper();
	protected boolean mIsLibrary;
	protected boolean mIsLogin;
	protected Register mLoginProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsLogin = AccountUtils.isLogined(getActivity());
		if (mIsLogin) {
			try {
				mLoginProfile = AccountUtils.readLoginMember(getActivity(), mapper);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mIsLogin = mLoginProfile != null;
		}
		AccountUtils.registerAccountListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The splash's IP check may answer after this page was created.
		mIsLibrary = AbSharedUtil.getBoolean(getActivity(), Urls.LibraryUser, false);
	}

	@Override
	public void onLogin(Register user) {
		mIsLogin = true;
		mLoginProfile = user;
	}

	@Override
	public void onLogout() {
		mIsLogin = false;
		mLoginProfile = null;
	}

	@Override
	public void onDestroy() {
		AccountUtils.unregisterAccountListener(this);
		super.onDestroy();
	}
}
