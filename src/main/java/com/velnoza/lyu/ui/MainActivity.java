/*
 * Home screen with six category tabs, each mapped to a two-digit id from "01" to "06". The chosen
 * id is saved under Configs.defoult and restored on the next launch, and each choice replaces the
 * ContentFragment and sets the matching background. The category bar toggles a grid of the current
 * fragment's first catalog entries; tapping one sends it as JSON to CatalogActivity. Login,
 * collection and family buttons depend on the inherited mIsLogin flag, and onResume also records
 * whether the account's end time has passed. Back must be pressed twice within two seconds to
 * exit.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.ab.view.app.AbPopoverView;
import com.velvelor.adapter.base.MBasePagerAdapter;
import com.andbase.global.BaseActivity;
import com.velnoza.SweetAlert.SweetAlertDialog;
import com.velnoza.adapter.LibraryAdapter;
import com.velnoza.config.Configs;
import com.velnoza.entity.CataList;
import com.velnoza.entity.Course;
import com.velnoza.entity.Item;
import com.velnoza.fragment.ContentFragment;
import com.velnoza.util.AccountUtils;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.utils.IntentUtil;
import com.velnoza.utils.Music;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends BaseActivity implements View.OnClickListener
{

	private GridView classify_bar_gridview;
	private ImageView button_collection;
	private ImageView button_login;
	private ImageView button_download;
	private ImageView family_in;
	private ImageView tree1;
	private ImageView tree2;
	private ImageView image_shadow;
	private ImageView image_shadow1;
	private Animation translateAnimation;
	private RadioGroup mRadioGroup;
	private RadioButton small_year;
	private RadioButton middle_year;
	private RadioButton big_year;
	private RadioButton themes;
	private RadioButton huiben;
	private RadioButton elec_book;
	private AnimationDrawable drawable;
	private RelativeLayout root;
	private RelativeLayout shadow_rela;
	private RadioButton radioButton_hui;
	private RadioButton radioButton_ebook;
	private RadioButton radioButton_small;
	private RadioButton radioButton_middle;
	private RadioButton radioButton_theme;
	private RadioButton radioButton_big;
	/**
	 * Current content fragment; the category bar reads its catalog list, so it must be set before
	 * that bar is tapped.
	 */
	ContentFragment mContentFragment;
	private LibraryAdapter adapter;

	int width = 0;
	private int theme = 1;
	private List<View> pagers = new ArrayList<View>();
	private RelativeLayout rootView = null;

	// PopView
	private AbPopoverView popoverView = null;
	private Course course = null;
	private View popView = null;
	private ViewPager viewpagetr;
	private MBasePagerAdapter maAdapter;

	private List<Course> listarr;

	private List<Item> listcate;

	/**
	 * Time of the last Back press that showed the exit toast; at 0 the first press always shows
	 * the toast.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features and flags are applied before super.onCreate and setContentView, since
		// features cannot be requested once content exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initAnima();
		initView();
		// The saved category is restored only after initView, which finds the radio buttons and
		// root layout this step uses.
		if (AbSharedUtil.getString(this.getApplicationContext(),
				Configs.defoult) != null) {
			setDefaultFragment(AbSharedUtil.getString(
					this.getApplicationContext(), Configs.defoult));
		} else {
			setDefaultFragment("01");
		}

	}

	/**
	 * 切换到指定分类的内容页
	 */
	@SuppressLint("NewApi")
	private void setDefaultFragment(String topid)
	{
		// Any open catalog grid is hidden so it never shows entries from the category being left.
		if (classify_bar_gridview.getVisibility() == View.VISIBLE)
			classify_bar_gridview.setVisibility(View.GONE);
		// An id outside "01" to "06" changes neither tab nor background, yet it is still saved and
		// passed to the new fragment.
		switch (topid) {
			case "01":
				// The group listener is already registered, so setChecked calls this method again
				// whenever the checked button changes; the nested call finds the button already
				// checked and does not go deeper.
				radioButton_small.setChecked(true);
				root.setBackgroundResource(R.drawable.home_bg);
				break;
			case "02":
				radioButton_middle.setChecked(true);
				root.setBackgroundResource(R.drawable.home_bg);
				break;
			case "03":
				radioButton_big.setChecked(true);
				root.setBackgroundResource(R.drawable.home_bg);
				break;
			case "04":
				radioButton_theme.setChecked(true);
				root.setBackgroundResource(R.drawable.bookshome_bg);
				break;
			case "05":
				radioButton_hui.setChecked(true);
				root.setBackgroundResource(R.drawable.bookshome_bg);
				break;
			case "06":
				radioButton_ebook.setChecked(true);
				root.setBackgroundResource(R.drawable.bookshome_bg);
				break;
		}
		ButtonMusic.start(MainActivity.this, R.raw.audio_end, false);
		// Saving the id here makes it the category onCreate restores next time.
		AbSharedUtil.putString(MainActivity.this.getApplicationContext(),
				Configs.defoult, topid);
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mContentFragment = ContentFragment.newInstance(topid);
		// Replace removes whatever fragment was in the container, so only one category page is
		// attached at a time.
		transaction.replace(R.id.id_content, mContentFragment);
		transaction.commit();
	}

	/**
	 * 背景阴影和树的循环动画
	 */
	private void initAnima()
	{
		image_shadow = (ImageView) findViewById(R.id.image_shadow);
		image_shadow1 = (ImageView) findViewById(R.id.image_shadow1);
		tree1 = (ImageView) findViewById(R.id.tree1);
		tree2 = (ImageView) findViewById(R.id.tree2);

		translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime);
		// Three animations drive the four views: both shadows share one instance, and each tree
		// gets its own.
		Animation translateAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime_bottom);

		// With REVERSE, each cycle plays forward and then back.
		translateAnimation1.setRepeatCount(Animation.INFINITE);
		translateAnimation1.setRepeatMode(Animation.REVERSE);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		Animation translateAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.rote_anime_bottom_right);
		translateAnimation2.setRepeatCount(Animation.INFINITE);
		translateAnimation2.setRepeatMode(Animation.REVERSE);
		// setAnimation only schedules the animation; it runs once each view is drawn.
		image_shadow.setAnimation(translateAnimation);
		image_shadow1.setAnimation(translateAnimation);
		tree2.setAnimation(translateAnimation2);
		tree1.setAnimation(translateAnimation1);
	}

	@SuppressLint("CutPasteId")
	public void initView()
	{
		root = (RelativeLayout) findViewById(R.id.root);
		radioButton_hui = (RadioButton) findViewById(R.id.radioButton_hui);
		radioButton_ebook = (RadioButton) findViewById(R.id.radioButton_ebook);
		radioButton_small = (RadioButton) findViewById(R.id.radioButton_small);
		radioButton_middle = (RadioButton) findViewById(R.id.radioButton_middle);
		radioButton_theme = (RadioButton) findViewById(R.id.radioButton_theme);
		radioButton_big = (RadioButton) findViewById(R.id.radioButton_big);
		shadow_rela = (RelativeLayout) findViewById(R.id.shadow_rela);
		button_login = (ImageView) findViewById(R.id.button_login);
		button_collection = (ImageView) findViewById(R.id.button_collection);
		button_download = (ImageView) findViewById(R.id.button_download);
		family_in = (ImageView) findViewById(R.id.family_in);
		button_download.setOnClickListener(this);
		button_collection.setOnClickListener(this);
		button_login.setOnClickListener(this);
		family_in.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.classify_radioGroup);
		// These fields find the same views as the radioButton_ fields above, so each pair refers
		// to one widget.
		small_year = (RadioButton) findViewById(R.id.radioButton_small);
		middle_year = (RadioButton) findViewById(R.id.radioButton_middle);
		big_year = (RadioButton) findViewById(R.id.radioButton_big);
		themes = (RadioButton) findViewById(R.id.radioButton_theme);
		huiben = (RadioButton) findViewById(R.id.radioButton_hui);
		elec_book = (RadioButton) findViewById(R.id.radioButton_ebook);
		classify_bar_gridview = (GridView) findViewById(R.id.classify_bar_gridview);
		adapter = new LibraryAdapter(this);
		classify_bar_gridview.setAdapter(adapter);
		classify_bar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				ButtonMusic.start(MainActivity.this, R.raw.audio_end, false);
				// The grid's item is the CataList the adapter holds at that position.
				CataList cataList = (CataList) parent.getItemAtPosition(position);
				try {
					// 隐藏主页面的标签详情页
					classify_bar_gridview.setVisibility(View.GONE);
					// 序列化为JSON传给目录页
					String transfer = objectMapper.writeValueAsString(cataList);
					// The JSON string travels as a name-value extra under Configs.course for the
					// catalog page to read back.
					IntentUtil.start_activity(MainActivity.this, CatalogActivity.class, new BasicNameValuePair(Configs.course, transfer));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// 当选中的RadioButton发生改变时，切换到对应分类
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tab id maps to the category id that setDefaultFragment and the
						// saved preference use.
						switch (checkedId) {
							case R.id.radioButton_small:
								setDefaultFragment("01");
								break;
							case R.id.radioButton_middle:
								setDefaultFragment("02");
								break;
							case R.id.radioButton_big:
								setDefaultFragment("03");
								break;
							case R.id.radioButton_theme:
								setDefaultFragment("04");
								break;
							case R.id.radioButton_hui:
								setDefaultFragment("05");
								break;
							case R.id.radioButton_ebook:
								setDefaultFragment("06");
								break;
						}
					}
				});
		// 顶部栏目
		findViewById(R.id.classify_bar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Every click plays the button sound first, even one that only opens a dialog.
		ButtonMusic.start(MainActivity.this, R.raw.audio_end, false);
		switch (v.getId())
		{
			case R.id.button_login:
				// When logged in this button logs out: account data is cleared and the sign-in
				// icon comes back; otherwise it opens the login screen.
				if (mIsLogin) {
					AccountUtils.removeAll(MainActivity.this);
					button_login.setBackgroundResource(R.drawable.bookshome_signin);
				} else {
					IntentUtil.openActivity(this, LoginActivity.class, null);
				}
				break;
			case R.id.button_collection:
				if (mIsLogin) {
					IntentUtil.openActivity(this, Collection.class, null);
				} else {
					SweetAlertDialog pDialog = new SweetAlertDialog(this);
					pDialog.setContentText("小朋友，登录之后才能使用此功能哦~");
					pDialog.show();
				}
				break;
			case R.id.button_download:
				IntentUtil.openActivity(this,
						DownloadManagerActivity.class, null);
				break;
			case R.id.family_in:
				if (mIsLogin) {
					IntentUtil.openActivity(this,
							SetPassword.class, null);
				} else {
					SweetAlertDialog pDialog = new SweetAlertDialog(this);
					pDialog.setContentText("小朋友，登录之后才能使用此功能哦~");
					pDialog.show();
				}
				break;
			case R.id.classify_bar:
				// A second tap on the bar closes the grid; otherwise it is filled from the
				// fragment's catalog list.
				if (classify_bar_gridview.getVisibility() == View.VISIBLE) {
					classify_bar_gridview.setVisibility(View.GONE);
				} else {
					listcate = mContentFragment.CatalogList();
					// With no catalog items the grid stays hidden and nothing is shown.
					if (listcate == null || listcate.size() == 0) {
						classify_bar_gridview.setVisibility(View.GONE);
						break;
					}
					else {
						// Only the first item's sub-list is used; if it is empty, a dialog sends
						// the user to the management center.
						if (listcate.get(0).getCataLogList() == null || listcate.get(0).getCataLogList().size() <= 0) {
							SweetAlertDialog pDialog = new SweetAlertDialog(this);
							pDialog.setContentText("小朋友，可以到管理中心设置");
							pDialog.show();
						} else {
							classify_bar_gridview.setVisibility(View.VISIBLE);
							// The sub-list is cast to ArrayList, so the fragment must supply that
							// list type.
							adapter.appendToList((ArrayList<CataList>) listcate.get(0).getCataLogList(), true);
							break;
						}
					}
				}
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// 循环播放背景音乐
		Music.start(MainActivity.this, R.raw.result, true);
		if (mIsLogin) {
			button_login.setBackgroundResource(R.drawable.login_out);
			// 判断时间授权
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {

				// The end time must match "yyyy/MM/dd HH:mm:ss"; if it does not parse, "UserDate"
				// keeps its previous stored value.
				Date d = sdf.parse(mLoginProfile.getUser().getEndTime());
				// 授权截止时间在当前时间之后则正常使用,false反之
				if (d.after(new Date()))
					AbSharedUtil.putBoolean(this, "UserDate", true);
				else
					AbSharedUtil.putBoolean(this, "UserDate", false);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			button_login.setBackgroundResource(R.drawable.bookshome_signin);
		}
		super.onResume();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a press at time t shows the toast and sets exitTime to t; a second
			// press before t plus 2000 ms exits, and a later one shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// The process is ended outright after finishing, not just this activity.
				System.exit(0);
			}
			// Returning true consumes the key, so the default Back behavior never closes the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
