/*
 * Runs a login screen with two login modes and a registration panel, each posting form fields to a
 * remote API and reading the JSON reply with the inherited objectMapper. A radio group switches
 * between the personal panel and the school panel, and switching to the school panel fetches the
 * school list. The school list feeds a popup whose selection sets the school name and the group id
 * used by the school login. On a successful login the user id and membership-expiry flag go to
 * shared preferences, the raw reply is handed to AccountUtils, and the activity finishes.
 * Registration asks for a verification code first, with a countdown that locks the request button.
 */
package com.velnoza.lyu.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.andbase.global.BaseActivity;
import com.velnoza.SweetAlert.SweetAlertDialog;
import com.velnoza.config.Configs;
import com.velnoza.entity.Course;
import com.velnoza.entity.Item;
import com.velnoza.entity.Register;
import com.velnoza.entity.SchoolList;
import com.velnoza.popwindow.LibrarySelect;
import com.velnoza.util.AccountUtils;
import com.velnoza.utils.ButtonMusic;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class LoginActivity extends BaseActivity {
	private ImageButton back;
	/**
	 * Raw body of the last login reply, kept so the exact server text can be passed to
	 * AccountUtils.writeLoginMember after parsing succeeds.
	 */
	private String loginContent;
	private ImageView image_back, image_shadow, image_shadow1;
	private LibrarySelect librarySelect;
	private EditText select_lib, libray_phone, libray_password, my_phone,
			my_password;
	/**
	 * Screen height capped at 1200, used to size the background image, the title strip and the
	 * school popup; it stays 0 until onCreate computes it.
	 */
	private int high = 0;
	private LinearLayout library_view, person_view, register_lin;
	private RadioGroup radio_login;
	private ImageButton library_login, library_cansle, libray_password_visible,
			my_password_visible, person_login, person_regist;

	private EditText regist_phone, regist_password, regist_yanma;
	private ImageButton regist_login, regist_cansle;
	private Button huoqu;

	private ImageView tree1, tree2;
	private RelativeLayout login_image;
	private LinearLayout login_library, login_title;
	/**
	 * Countdown for the verification-code button, replaced with a new instance on each request and
	 * cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Stays null until a school-list fetch succeeds; a tap on the school field uses this to choose
	 * between showing the popup and starting a fetch.
	 */
	private SchoolList mSchoolList = null;
	private Course course = null;

	/**
	 * Computes the size constraint before any init method runs, because initView reads high to set
	 * the title width.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Caps the height at 1200: a 1920-pixel screen gives high 1200 and a background 1200*11/12
		// = 1100 wide, while an 800-pixel screen gives 800*11/12 = 733 after integer division.
		if (screen_h < 1200) {
			high = screen_h;
		} else {
			high = 1200;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				high * 11 / 12, high);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setLayoutParams(layoutParams);
		image_back.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.initView();
		this.initPersonLogin();
		this.initLibraryLogin();
	}

	/**
	 * Wires every control of the school panel to the shared library_click listener, which tells
	 * them apart by view id.
	 */
	private void initLibraryLogin() {
		select_lib = (EditText) findViewById(R.id.select_lib);
		libray_phone = (EditText) findViewById(R.id.libray_phone);
		libray_password = (EditText) findViewById(R.id.libray_password);
		library_login = (ImageButton) findViewById(R.id.library_login);
		library_cansle = (ImageButton) findViewById(R.id.library_cansle);
		libray_password_visible = (ImageButton) findViewById(R.id.libray_password_visible);
		select_lib.setOnClickListener(library_click);
		library_login.setOnClickListener(library_click);
		library_cansle.setOnClickListener(library_click);
		libray_password_visible.setOnClickListener(library_click);
	}

	/**
	 * 初始化个人的登录
	 */
	private void initPersonLogin() {
		// Also wires the registration panel, whose three buttons share regist_click.
		my_phone = (EditText) findViewById(R.id.my_phone);
		my_password = (EditText) findViewById(R.id.my_password);
		my_password_visible = (ImageButton) findViewById(R.id.my_password_visible);
		person_login = (ImageButton) findViewById(R.id.person_login);
		person_regist = (ImageButton) findViewById(R.id.person_regist);
		my_password_visible.setOnClickListener(person_click);
		person_login.setOnClickListener(person_click);
		person_regist.setOnClickListener(person_click);

		// 初始化注册
		regist_phone = (EditText) findViewById(R.id.regist_phone);
		regist_password = (EditText) findViewById(R.id.regist_password);
		regist_yanma = (EditText) findViewById(R.id.regist_yanma);
		regist_login = (ImageButton) findViewById(R.id.regist_login);
		regist_cansle = (ImageButton) findViewById(R.id.regist_cansle);
		regist_login.setOnClickListener(regist_click);
		regist_cansle.setOnClickListener(regist_click);
		huoqu = (Button) findViewById(R.id.huoqu);
		huoqu.setOnClickListener(regist_click);

	}

	/**
	 * 提交注册信息
	 * 
	 * @param name
	 */
	private void showRegist(String name, String password, String yanzhengma) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("mobileNo", name);
		params.put("pwd", password);
		params.put("yzm", yanzhengma);
		mAbHttpUtil.post("http://api.example/api/Register", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply's msg field is what the user sees; a reply that fails to parse
						// only prints a stack trace and shows nothing.
						Log.i("lyx", content);
						try {
							Register register = objectMapper.readValue(content,
									Register.class);
							if (register != null) {
								if (register.getResult() != 0) {
									new SweetAlertDialog(LoginActivity.this)
											.setContentText(
													register.getMsg()).show();
								} else {
									new SweetAlertDialog(LoginActivity.this)
											.setContentText(
													register.getMsg()).show();
								}
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(LoginActivity.this, 0,
								"正在注册");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						new SweetAlertDialog(LoginActivity.this)
								.setContentText("注册失败").show();
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}
				});

	}

	/**
	 * 获取验证码
	 * 
	 * @param regist_nuber
	 */
	private void rigistYanzhen(String regist_nuber) {
		// Starts the countdown before the request is sent, so the button is locked while the
		// request is in flight; the huoqu click handler has already created a fresh timer.
		time.start();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("mobileNo", regist_nuber);
		mAbHttpUtil.post("http://api.example/api/GetValicateCode", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Calls the timer's onFinish directly to put back the button label and
						// make it clickable again.
						time.onFinish();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Cancels first so that no later tick disables the button again, then
						// restores it through onFinish.
						time.cancel();
						time.onFinish();
						new SweetAlertDialog(LoginActivity.this)
								.setContentText("获取验证码失败").show();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 学校登录
	 * 
	 * @param name
	 * @param password
	 */
	private void SchoolLogin(String name, String password) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("mobileNo", name);
		params.put("pwd", password);
		params.put("groupId", String.valueOf(item.getGroupId()));
		mAbHttpUtil.post("http://api.example/api/Login", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						loginContent = content;
						try {
							Register register = objectMapper.readValue(content,
									Register.class);
							if (register != null) {
								// A non-zero status means success here, while registration checks
								// getResult instead.
								if (register.getStatus() != 0) {
									AbSharedUtil.putInt(getApplicationContext(), Configs.userId, register.getUser().getId());
									// The end time must match yyyy/MM/dd HH:mm:ss; if parsing
									// fails, the UserDate flag is left as it was before.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy/MM/dd HH:mm:ss");
									try {
										java.util.Date d = sdf.parse(register
												.getUser().getEndTime());
										// UserDate becomes true only when the end time is strictly
										// after the current moment, so an end time already passed
										// or equal to now stores false.
										if (d.after(new java.util.Date())) {
											AbSharedUtil.putBoolean(
													LoginActivity.this,
													"UserDate", true);
										} else {
											AbSharedUtil.putBoolean(
													LoginActivity.this,
													"UserDate", false);
										}

									} catch (ParseException e) {
										e.printStackTrace();
									}
									// finish only schedules the activity to close, so the writes
									// and the toast below still run in this callback.
									finish();
									AccountUtils.writeLoginMember(
											LoginActivity.this, loginContent,
											objectMapper);
									AbToastUtil.showToast(
											getApplicationContext(),
											R.string.login_succse);
								} else {
									new SweetAlertDialog(LoginActivity.this)
											.setContentText(
													getResources()
															.getString(
																	R.string.login_fail))
											.show();
								}
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						} catch (JsonMappingException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						} catch (IOException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(LoginActivity.this, 0,
								"正在登录");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(LoginActivity.this, "登录失败");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}
				});
	}

	/**
	 * 个人登录
	 * 
	 * @param name
	 * @param password
	 */
	private void personLogin(String name, String password) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("mobileNo", name);
		params.put("pwd", password);
		mAbHttpUtil.post("http://api.example/api/Login", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						loginContent = content;
						Log.i("lyx", content);
						try {
							Register register = objectMapper.readValue(content,
									Register.class);
							if (register != null) {
								if (register.getStatus() != 0) {
									AbSharedUtil.putString(
											getApplicationContext(),
											Configs.userName, name);
									AbSharedUtil.putString(
											getApplicationContext(),
											Configs.userPwd, password);
									// Sets userid to the returned user id as well as saving it in
									// preferences.
									userid = register.getUser().getId();
									AbSharedUtil.putInt(
											getApplicationContext(),
											Configs.userId, register.getUser()
													.getId());
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy/MM/dd HH:mm:ss");
									try {
										java.util.Date d = sdf.parse(register
												.getUser().getEndTime());
										if (d.after(new java.util.Date())) {
											AbSharedUtil.putBoolean(
													LoginActivity.this,
													"UserDate", true);
										} else {
											AbSharedUtil.putBoolean(
													LoginActivity.this,
													"UserDate", false);
										}

									} catch (ParseException e) {
										e.printStackTrace();
									}
									// Writes the login member before calling finish, the reverse
									// of the school login's order; both run before the activity
									// actually closes.
									AccountUtils.writeLoginMember(
											LoginActivity.this, loginContent,
											objectMapper);
									finish();
									AbToastUtil.showToast(
											getApplicationContext(),
											R.string.login_succse);
								} else {
									new SweetAlertDialog(LoginActivity.this)
											.setContentText(
													getResources()
															.getString(
																	R.string.login_fail))
											.show();
								}
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						} catch (JsonMappingException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						} catch (IOException e) {
							e.printStackTrace();
							AbToastUtil.showToast(LoginActivity.this, "登录失败");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(LoginActivity.this, 0,
								"正在登录");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Network failures and parse failures both end in the same toast, while a
						// parsed reply with status 0 shows a dialog instead.
						AbToastUtil.showToast(LoginActivity.this, "登录失败");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}
				});
	}

	/***
	 * 设置点击事件监听
	 */
	private View.OnClickListener library_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each click plays the same button sound before the id switch.
			ButtonMusic.start(LoginActivity.this, R.raw.audio_end, false);
			switch (v.getId()) {
			case R.id.select_lib:
				// When the list has not been fetched yet, the tap starts a fetch and shows
				// nothing; a second tap after the fetch succeeds opens the popup.
				if (mSchoolList != null) {
					librarySelect = new LibrarySelect(LoginActivity.this,
							itemsOnClick, mSchoolList.getSchoolList(),
							high / 2);
					librarySelect.showAtLocation(
							(View) findViewById(R.id.select_lib), Gravity.CENTER, 1, 1);
				} else {
					showShoolList();
				}
				break;
			case R.id.libray_password_visible:
				// Compares by identity with the shared singleton, so a masked field becomes plain
				// text on one tap and any other transformation is set back to masked.
				if (libray_password.getTransformationMethod() == PasswordTransformationMethod
						.getInstance()) {
					libray_password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					libray_password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				break;
			case R.id.library_login:
				String name = libray_phone.getText().toString();
				String password = libray_password.getText().toString();
				String shoolName = select_lib.getText().toString();
				// Requires a school name in the field, but the group id sent comes from item, not
				// from this text.
				if (!AbStrUtil.isEmpty(name) && !AbStrUtil.isEmpty(password)
						&& !AbStrUtil.isEmpty(shoolName)) {
					SchoolLogin(name, password);
				} else {
					new SweetAlertDialog(LoginActivity.this).setContentText(
							getResources().getString(R.string.library_error))
							.show();
				}
				break;
			case R.id.library_cansle:
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Last school picked in the popup; SchoolLogin reads its group id.
	 */
	Item item = null;
	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long lng) {
			ButtonMusic.start(LoginActivity.this, R.raw.audio_end, false);
			// Stores the chosen Item, shows its name in the school field and closes the popup that
			// library_click created.
			item = (Item) parent.getItemAtPosition(position);
			select_lib.setText(item.getSchoolName());
			librarySelect.dismiss();
		}
	};

	/**
	 * 注册事件监听
	 */
	private View.OnClickListener regist_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonMusic.start(LoginActivity.this, R.raw.audio_end, false);
			switch (v.getId()) {
			case R.id.regist_login:
				String name = regist_phone.getText().toString();
				String password = regist_password.getText().toString();
				String yanzhengma = regist_yanma.getText().toString();
				if (!AbStrUtil.isEmpty(name) && !AbStrUtil.isEmpty(password)
						&& !AbStrUtil.isEmpty(yanzhengma)) {
					showRegist(name, password, yanzhengma);
				} else {
					new SweetAlertDialog(LoginActivity.this).setContentText(
							getResources().getString(R.string.library_error))
							.show();
				}
				break;
			// Cancelling registration shows the login container again and hides the registration
			// panel, the reverse of person_regist.
			case R.id.regist_cansle:
				login_library.setVisibility(View.VISIBLE);
				register_lin.setVisibility(View.GONE);
				break;
			case R.id.huoqu:
				String regist_nuber = regist_phone.getText().toString();
				// The phone must be non-empty and pass AbStrUtil.isMobileNo before a code is
				// requested.
				if (!AbStrUtil.isEmpty(regist_nuber)
						&& AbStrUtil.isMobileNo(regist_nuber)) {
					// Cancels any running countdown so that two timers cannot both update the
					// button.
					if (time != null) {
						time.cancel();
					}
					// 60000 ms in 1000 ms steps, giving roughly one tick per second for a minute.
					time = new TimeCount(60000, 1000);
					rigistYanzhen(regist_nuber);
				} else {
					new SweetAlertDialog(LoginActivity.this).setContentText(
							getResources().getString(
									R.string.phone_null_error)).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 设置点击事件监听
	 */
	private View.OnClickListener person_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ButtonMusic.start(LoginActivity.this, R.raw.audio_end, false);
			switch (v.getId()) {
			case R.id.my_password_visible:
				if (my_password.getTransformationMethod() == PasswordTransformationMethod
						.getInstance()) {
					my_password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					my_password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				break;
			case R.id.person_login:
				String password = my_password.getText().toString();
				String name = my_phone.getText().toString();
				// The empty check comes first so that blank input gets the person_null message
				// rather than the phone-format one.
				if (!AbStrUtil.isEmpty(name) && !AbStrUtil.isEmpty(password)) {
					if (AbStrUtil.isMobileNo(name)) {
						personLogin(name, password);
					} else {
						new SweetAlertDialog(LoginActivity.this)
								.setContentText(
										getResources().getString(
												R.string.phone_error)).show();
					}

				} else {
					new SweetAlertDialog(LoginActivity.this).setContentText(
							getResources().getString(R.string.person_null))
							.show();
				}
				break;
			case R.id.person_regist:
				login_library.setVisibility(View.GONE);
				register_lin.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 初始化View 背景
	 */
	public void initView() {
		back = (ImageButton) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonMusic.start(LoginActivity.this, R.raw.audio_end, false);
				LoginActivity.this.finish();
			}
		});
		register_lin = (LinearLayout) findViewById(R.id.register_lin);
		login_title = (LinearLayout) findViewById(R.id.login_title);
		login_library = (LinearLayout) findViewById(R.id.login_library);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(high / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		login_title.setLayoutParams(layoutParams);
		library_view = (LinearLayout) findViewById(R.id.library_view);
		person_view = (LinearLayout) findViewById(R.id.person_view);
		// 初始化学校和个人登录的控件
		radio_login = (RadioGroup) findViewById(R.id.radio_login);
		radio_login
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each change of the checked button plays the click sound.
						ButtonMusic.start(LoginActivity.this, R.raw.audio_end,
								false);
						switch (checkedId) {
						case R.id.radioButton_person:
							person_view.setVisibility(View.VISIBLE);
							library_view.setVisibility(View.GONE);
							break;
						case R.id.radioButton_library:
							person_view.setVisibility(View.GONE);
							library_view.setVisibility(View.VISIBLE);
							// Every switch to the school panel fetches the list again, replacing
							// mSchoolList when the reply parses.
							showShoolList();
							break;
						default:
							break;
						}

					}
				});

	}

	/**
	 * Fetches the school list with a GET; start, finish and failure do nothing, so a failed fetch
	 * leaves mSchoolList unchanged with no message.
	 */
	private void showShoolList() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get("http://api.example/api/SchoolList",
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							mSchoolList = objectMapper.readValue(content,
									SchoolList.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 开始加载登录时候的动画
	 */
	private void initAnimaLogin() {
		// Plays the pulldown animation on the login container; setFillAfter keeps the container at
		// the animation's end position.
		login_image = (RelativeLayout) findViewById(R.id.login_relat);
		Animation translateAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.pulldown);
		translateAnimation1.setFillAfter(true);
		login_image.setAnimation(translateAnimation1);
		translateAnimation1.start();

	}

	/**
	 * 初始化背景动画
	 */
	private void initAnima() {
		// The two shadow images share a single Animation object, so they move in step; all three
		// animations repeat forever and reverse direction on each pass.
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
		// Only the shadow animation is started explicitly; the tree animations are just attached
		// to their views.
		translateAnimation.start();
	}

	@Override
	public void onResume() {
		// Refills the personal fields only when both the saved name and the saved password exist,
		// which personLogin stores after a successful login.
		if (AbSharedUtil.getString(getApplicationContext(), Configs.userName) != null
				&& AbSharedUtil
						.getString(getApplicationContext(), Configs.userPwd) != null) {
			my_phone.setText(AbSharedUtil.getString(getApplicationContext(),
					Configs.userName));
			my_password.setText(AbSharedUtil.getString(getApplicationContext(),
					Configs.userPwd));
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick or finish updates huoqu after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			huoqu.setText("重新获取验证码");
			huoqu.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			huoqu.setClickable(false);
			// Integer division drops the remainder, so 59800 ms left shows 59 and the last tick
			// shows 0 or 1.
			huoqu.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
}
