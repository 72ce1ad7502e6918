/*
 * A four-digit PIN screen that guards PersonManager. Keypad clicks go through onClick to
 * editPassword and delettePassword, which keep the shared password buffer and the four masked
 * boxes in step. On confirm, if no PIN is stored under Configs.YanzPass, the PIN must be typed
 * twice and match before it is saved and PersonManager opened. Otherwise the entry is compared
 * with the stored value. onResume shows a prompt that depends on which of these two modes applies.
 */
package com.velnoza.lyu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.andbase.global.BaseActivity;
import com.velnoza.config.Configs;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.utils.IntentUtil;

public class SetPassword extends BaseActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView set_pass;
	private EditText eidt_1, eidt_2, eidt_3, eidt_4;
	private ImageButton button1, button2, button3, button4, button5, button6,
			button7, button8, button9, button_0, button_c, set_cancle,
			signin_login;
	private int EDIT_NUM = 0;
	private ImageView image_shadow, image_shadow1;
	/**
	 * Digits typed so far, from 0 to 4 of them. Its length decides which box gets the next "*" and
	 * which box the clear key blanks.
	 */
	private StringBuilder password = new StringBuilder();
	/**
	 * Holds the first of the two setup entries; it is emptied again when the second entry does not
	 * match.
	 */
	private StringBuilder first_password = new StringBuilder();
	private RelativeLayout login_image;
	private ImageView tree1, tree2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
		// initView binds set_pass here, before onResume writes the prompt into it.
		initView();
	}

	/**
	 * Routes every keypad, clear, confirm, cancel and back button to onClick; the zero key has id
	 * set_0 and the confirm key has id set_sure.
	 */
	public void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		set_pass = (TextView) findViewById(R.id.set_pass);
		eidt_1 = (EditText) findViewById(R.id.eidt_1);
		eidt_2 = (EditText) findViewById(R.id.eidt_2);
		eidt_3 = (EditText) findViewById(R.id.eidt_3);
		eidt_4 = (EditText) findViewById(R.id.eidt_4);
		button1 = (ImageButton) findViewById(R.id.button_1);
		button1.setOnClickListener(this);
		button2 = (ImageButton) findViewById(R.id.button_2);
		button2.setOnClickListener(this);
		button3 = (ImageButton) findViewById(R.id.button_3);
		button3.setOnClickListener(this);
		button4 = (ImageButton) findViewById(R.id.button_4);
		button4.setOnClickListener(this);
		button5 = (ImageButton) findViewById(R.id.button_5);
		button5.setOnClickListener(this);
		button6 = (ImageButton) findViewById(R.id.button_6);
		button6.setOnClickListener(this);
		button7 = (ImageButton) findViewById(R.id.button_7);
		button7.setOnClickListener(this);
		button8 = (ImageButton) findViewById(R.id.button_8);
		button8.setOnClickListener(this);
		button9 = (ImageButton) findViewById(R.id.button_9);
		button9.setOnClickListener(this);
		button_0 = (ImageButton) findViewById(R.id.set_0);
		button_0.setOnClickListener(this);
		button_c = (ImageButton) findViewById(R.id.button_c);
		button_c.setOnClickListener(this);
		set_cancle = (ImageButton) findViewById(R.id.set_cancle);
		set_cancle.setOnClickListener(this);
		signin_login = (ImageButton) findViewById(R.id.set_sure);
		signin_login.setOnClickListener(this);
	}

	/**
	 * Plays the pulldown animation on the setlogin_image layout; setFillAfter keeps the layout
	 * where the animation ends.
	 */
	private void initAnimaLogin() {
		login_image = (RelativeLayout) findViewById(R.id.setlogin_image);
		Animation translateAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.pulldown);
		translateAnimation1.setFillAfter(true);
		login_image.setAnimation(translateAnimation1);
		translateAnimation1.start();
	}

	@Override
	public void onResume() {
		// A null result is treated as "no PIN stored yet", the same test onClick uses to choose
		// between setup and check.
		if (AbSharedUtil.getString(getApplicationContext(), Configs.YanzPass) == null) {
			set_pass.setText(getResources().getString(R.string.first_login));
		} else {
			set_pass.setText(getResources().getString(R.string.login));
		}
		super.onResume();
	}

	/**
	 * Each animation repeats forever in REVERSE mode, so it swings back and forth; both shadows
	 * share one Animation object.
	 */
	private void initAnima() {
		image_shadow = (ImageView) findViewById(R.id.image_shadow);
		image_shadow1 = (ImageView) findViewById(R.id.image_shadow1);
		tree1 = (ImageView) findViewById(R.id.tree1);
		tree2 = (ImageView) findViewById(R.id.tree2);

		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime);
		Animation translateAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime_bottom);
		translateAnimation1.setRepeatCount(Animation.INFINITE);
		translateAnimation1.setRepeatMode(Animation.REVERSE);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		Animation translateAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime_bottom_right);
		translateAnimation2.setRepeatCount(Animation.INFINITE);
		translateAnimation2.setRepeatMode(Animation.REVERSE);
		image_shadow.setAnimation(translateAnimation);
		image_shadow1.setAnimation(translateAnimation);
		tree2.setAnimation(translateAnimation2);
		tree1.setAnimation(translateAnimation1);
		translateAnimation.start();
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for every handled view, including back and cancel, before the
		// switch picks an action.
		ButtonMusic.start(this, R.raw.audio_end, false);

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button_1:
			editPassword("1");
			break;
		case R.id.button_2:
			editPassword("2");
			break;
		case R.id.button_3:
			editPassword("3");
			break;
		case R.id.button_4:
			editPassword("4");
			break;
		case R.id.button_5:
			editPassword("5");
			break;
		case R.id.button_6:
			editPassword("6");
			break;
		case R.id.button_c:
			delettePassword();
			break;
		case R.id.button_7:
			editPassword("7");
			break;
		case R.id.button_8:
			editPassword("8");
			break;
		case R.id.button_9:
			editPassword("9");
			break;
		case R.id.set_0:
			editPassword("0");
			break;
		case R.id.set_sure:
			if (AbSharedUtil.getString(getApplicationContext(),
					Configs.YanzPass) == null) {
				// An empty first_password marks the first of the two setup entries. An entry of
				// fewer than four digits is not taken, so the next confirm counts as the same
				// entry again.
				if (password.length() < 4) {
					AbToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.pass_error));
				} else if (AbStrUtil.isEmpty(first_password.toString())) {
					// The first entry is accepted: the buffer and boxes are cleared so the second
					// entry starts again from box one.
					first_password.append(password.toString());
					eidt_1.setText("");
					eidt_2.setText("");
					eidt_3.setText("");
					eidt_4.setText("");
					password.delete(0, password.length());
					set_pass.setText(getResources().getString(
							R.string.input_repet));
					AbToastUtil.showToast(getApplicationContext(),
							R.string.input_repet);
				} else {
					// Example: a first entry of 1234 and a second of 1234 saves the PIN and opens
					// PersonManager; a second entry of 1243 goes to the else branch.
					if (first_password.toString().equals(password.toString())) {
						AbSharedUtil.putString(getApplicationContext(),
								Configs.YanzPass, first_password.toString());
						// finish() comes first so this screen is closed as PersonManager opens.
						finish();
						IntentUtil.openActivity(SetPassword.this,
								PersonManager.class, null);
					} else {
						// the two entries differ: the setup starts again from the first entry
						first_password.delete(0, first_password.length());
						eidt_1.setText("");
						eidt_2.setText("");
						eidt_3.setText("");
						eidt_4.setText("");
						password.delete(0, password.length());
						set_pass.setText(getResources().getString(
								R.string.first_login));
						AbToastUtil.showToast(getApplicationContext(),
								getResources().getString(R.string.pass_error));
					}
				}
			} else {
				// Check mode needs an exact string match with the stored PIN. On a mismatch the
				// typed digits and stars stay in place, and the user removes them with the clear
				// key.
				if (password.toString().equals(
						AbSharedUtil.getString(getApplicationContext(),
								Configs.YanzPass))) {
					finish();
					IntentUtil.openActivity(SetPassword.this,
							PersonManager.class, null);
				} else {
					AbToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.pass_error));
				}
			}
			break;
		case R.id.set_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 输入密码
	 * 
	 * @param num
	 */
	private void editPassword(String num) {
		// The current length picks the box to mask. At length 4 no branch matches, so further
		// digits are ignored. Example: with "12" typed, pressing 7 puts "*" in eidt_3 and makes
		// the buffer "127".
		if (password.length() == 0) {
			password.append(num);
			eidt_1.setText("*");
		} else if (password.length() == 1) {
			eidt_2.setText("*");
			password.append(num);
		} else if (password.length() == 2) {
			eidt_3.setText("*");
			password.append(num);
		} else if (password.length() == 3) {
			eidt_4.setText("*");
			password.append(num);
		}
	}

	/**
	 * Removes only the last digit and blanks its box; an empty buffer is left unchanged. Example:
	 * "123" becomes "12" through delete(2, 3), and eidt_3 is cleared.
	 */
	private void delettePassword() {
		if (password.length() == 4) {
			password.delete(3, password.length());
			eidt_4.setText("");
		} else if (password.length() == 1) {
			password.delete(0, password.length());
			eidt_1.setText("");
		} else if (password.length() == 2) {
			password.delete(1, password.length());
			eidt_2.setText("");
		} else if (password.length() == 3) {
			password.delete(2, password.length());
			eidt_3.setText("");
		}
	}
}
