/*
 * Shows a full-screen splash image and, in parallel, asks the server whether this device's IP is
 * logged in. The reply's login result is stored as the boolean preference "LibraryUser" and
 * announced with a toast; a failed request stores false. The image plays a 500 ms fade-in and then
 * a 3000 ms fade-in-scale, and when that second animation ends the activity closes and opens
 * MainActivity. Moving on waits only for the animations, about 3.5 seconds, never for the network
 * reply.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.andbase.global.BaseActivity;
import com.velnoza.entity.Loading;
import com.velnoza.utils.IntentUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class LogoAcitivity extends BaseActivity {

	private ImageView image_btn ;
	
	private Animation mFadeIn;

	private Animation mFadeInScale;

	private Animation mFadeOut;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // Window features must be requested before any content is set, so this call has to stay
		 // ahead of setContentView.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.logo_activity);
		refreshTask();
		// initAnim has to run before setListener and initWidget, because both use the animation
		// fields it fills.
		initAnim();
		setListener();
		initWidget();
	}
	/*
	 * 判断IP登陆
	 */
	private void IsLoginIp() {
		refreshTask();
	}

	/**
	 * 检查IP登录状态
	 */
	public void refreshTask() {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.get("http://app.example/api/loading", new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Writing false here keeps a true value from an earlier launch from lasting after
				// a failed check.
				AbSharedUtil.putBoolean(LogoAcitivity.this, "LibraryUser",
						false);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.i("name", content);
					// Parses the reply body into a Loading object; its login result picks the
					// stored flag and which of the two toasts is shown.
					Loading login = objectMapper.readValue(content, Loading.class);
					if (login.getLoginResult()) {
						AbSharedUtil.putBoolean(LogoAcitivity.this,"LibraryUser",true);
						AbToastUtil.showToast(getApplicationContext(), R.string.ipLogin);
					}
					else
					{
						AbSharedUtil.putBoolean(LogoAcitivity.this,"LibraryUser",false);
						AbToastUtil.showToast(getApplicationContext(), R.string.ipnotLogin);
					}
				} catch (JsonParseException e) {
					Log.i("lyx",e.getMessage());
					AbToastUtil.showToast(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				} catch (JsonMappingException e) {
					Log.i("lyx",e.getMessage());
					AbToastUtil.showToast(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					Log.i("lyx",e.getMessage());
					AbToastUtil.showToast(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initAnim() {

		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		mFadeIn.setDuration(500);

		mFadeInScale = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in_scale);
		mFadeInScale.setDuration(3000);
		// Fill-after holds the scaled end state on screen until the activity finishes.
		mFadeInScale.setFillAfter(true);

		mFadeOut = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
		mFadeOut.setDuration(500);
		mFadeOut.setFillAfter(true);

	}

	@SuppressLint("NewApi")
	private void initWidget() {
		image_btn = (ImageView) findViewById(R.id.image_btn);
		image_btn.setBackground(getResources().getDrawable(R.drawable.face));
		image_btn.startAnimation(mFadeIn);

	}

	private void setListener() {
		mFadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Chains the second animation to the end of the first.
				image_btn.startAnimation(mFadeInScale);
			}
		});

		mFadeInScale.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing first keeps the splash out of the back stack, so Back from the main
				// screen does not return here.
				finish();
				IntentUtil.openActivity(LogoAcitivity.this, MainActivity.class,null);
			}
		});

	}

	private void loadMainUI() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
