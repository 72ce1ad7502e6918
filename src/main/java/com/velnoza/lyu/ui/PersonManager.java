/*
 * Runs a settings screen that swaps one of four fragments into a single container and checks
 * whether a newer build of the app exists. Tab buttons route through clickbtn, which replaces the
 * container's fragment and keeps the buttons' selected state in step. The update button shows a
 * progress dialog. UpdataVersion then fetches version data through the inherited HTTP helper,
 * parses it with the inherited object mapper and compares it with the installed version name. A
 * newer server version leads through showVersion to downLoadFile and then install, which opens the
 * package installer only when the archive matches this app's package name and signatures.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.andbase.global.BaseActivity;
import com.velnoza.SweetAlert.SweetAlertDialog;
import com.velnoza.SweetAlert.SweetAlertDialogUtil;
import com.velnoza.entity.Version;
import com.velnoza.fragment.Classify_fragment;
import com.velnoza.fragment.Personnel_fragment;
import com.velnoza.fragment.Progress_mana_fragment;
import com.velnoza.fragment.Time_mana_fragment;
import com.velnoza.utils.ButtonMusic;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Settings screen with four tabs (classify, time, progress, personal) and an in-app update check that
 * downloads and installs a newer build.
 */
public class PersonManager extends BaseActivity{

	private final int UPDATE_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	private final String TAG = "lyx";
	private String localVersion;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Classify_fragment classify_fragment;
	private Button mana_personal, mana_time, mana_progress, mana_classifh;
	private TextView text_update;
	private TextView button_update;
	/**
	 * Shared progress dialog: created on each update click, reused by downLoadFile while still
	 * set, and nulled when a download succeeds or finishes.
	 */
	private SweetAlertDialog mSweetAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_acitivity);

		manager = getSupportFragmentManager();
		mana_classifh = (Button) findViewById(R.id.mana_classifh);
		mana_time = (Button) findViewById(R.id.mana_time);
		mana_progress = (Button) findViewById(R.id.mana_progress);
		mana_personal = (Button) findViewById(R.id.mana_personal);
		text_update = (TextView) findViewById(R.id.text_update);
		// Opens on the classify tab, so the container holds a fragment before any button is
		// pressed; the four button fields must already be assigned above.
		clickbtn(findViewById(R.id.mana_classifh));
		text_update.setText("版本 " + AbAppUtil.getPackageInfo(this).versionName);

		button_update = (TextView) findViewById(R.id.button_update);
		button_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on every click because downLoadFile's callbacks can set the field to
				// null, and UpdataVersion calls show on it without a check.
				mSweetAlertDialog = new SweetAlertDialog(PersonManager.this, SweetAlertDialog.PROGRESS_TYPE);
				UpdataVersion();
			}
		});
	}

	/**
	 * The personal button's selected state is set from the id before the switch, so each branch
	 * only sets the other three. Every tab branch replaces the container with a new fragment
	 * instance; an id outside the listed cases only plays the sound and clears the personal
	 * selection.
	 */
	public void clickbtn(View v) {
		ButtonMusic.start(this, R.raw.audio_end, false);
		mana_personal.setSelected(v.getId() == R.id.mana_personal);
		switch (v.getId()) {
		// The exit button closes this screen without touching the fragments.
		case R.id.mana_lagout:
			finish();
			break;
		case R.id.mana_classifh:
			mana_classifh.setSelected(true);
			mana_time.setSelected(false);
			mana_progress.setSelected(false);
			transaction = manager.beginTransaction();
			classify_fragment = new Classify_fragment();
			transaction.replace(R.id.container, classify_fragment);
			transaction.commit();
			break;
		case R.id.mana_time:
			mana_classifh.setSelected(false);
			mana_time.setSelected(true);
			mana_progress.setSelected(false);
			transaction = manager.beginTransaction();
			Time_mana_fragment time_fragment = new Time_mana_fragment();
			transaction.replace(R.id.container, time_fragment);
			transaction.commit();
			break;
		case R.id.mana_progress:
			mana_classifh.setSelected(false);
			mana_time.setSelected(false);
			mana_progress.setSelected(true);
			transaction = manager.beginTransaction();
			Progress_mana_fragment progress_fragment = new Progress_mana_fragment();
			transaction.replace(R.id.container, progress_fragment);
			transaction.commit();
			break;
		case R.id.mana_personal:
			mana_classifh.setSelected(false);
			mana_time.setSelected(false);
			mana_progress.setSelected(false);
			transaction = manager.beginTransaction();
			transaction.replace(R.id.container, new Personnel_fragment());
			transaction.commit();
			break;
		default:
			break;
		}
	}

	private void UpdataVersion() {
		mSweetAlertDialog.show();
		// The HTTP helper is an inherited field that may not be set yet; it is created lazily with
		// a 10-second timeout, and downLoadFile later relies on it being non-null.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setTimeout(10000);
		}
		mAbHttpUtil.get("http://updates.example/api/CheckVersion?os=androidpad", new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
				// Dismisses the check's dialog whether the request succeeded or failed; a failure
				// gives no other message.
				mSweetAlertDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.i("name", content);
					Version data = objectMapper.readValue(content, Version.class);
					// No comparison happens when the response has no version object or getVersion
					// returned its fallback text; then neither dialog appears.
					if (data.getVersion() != null && !getVersion().equals("版本号未知")) {
						String[] fuwu = data.getVersion().getVersionId().split("\\.");
						String[] bendi = getVersion().split("\\.");
						// versions are compared part by part as numbers, a missing part counting as 0;
						// the first part that differs decides
						int iver1 = 0, iver2 = 0;
						// For example, "1.2" against "1.2.0" runs three rounds, the last comparing
						// 0 with 0, so the versions count as equal.
						for (int i = 0; iver1 == iver2 && i < Math.max(fuwu.length, bendi.length); i++) {
							iver1 = i < fuwu.length ? Integer.parseInt(fuwu[i]) : 0;
							iver2 = i < bendi.length ? Integer.parseInt(bendi[i]) : 0;
						}
						Log.i("name", iver1 + "----" + iver2);
						// For example, server "1.2.10" against installed "1.2.9" stops at 10 > 9, so
						// the update prompt is shown; equal or lower gives the up-to-date notice.
						if (iver1 > iver2) {
							showVersion(data.getVersion());
						} else {
							ShowDialogVersion();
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
		});
	}

	/**
	 * Shows the server's description text; only the confirm button starts downloading the package
	 * from the server-given address.
	 */
	protected void showVersion(final Version version) {
		new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("提示").setContentText(version.getContent()).setCancelText("取消")
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						downLoadFile(version.getAppUrl());
					}
				}).show();
	}

	private void ShowDialogVersion() {
		SweetAlertDialogUtil.showNormal(this, "提示", "当前是最新版本");
	}

	/**
	 * Refuses to install, with a toast, unless the archive passes the signature check. This screen
	 * is finished before the installer's view intent starts.
	 */
	private void install(File file) {
		if (!isSignedLikeThisApp(file)) {
			AbToastUtil.showToast(PersonManager.this, "安装包校验失败");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		finish();
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name and carries
	 * exactly the installed app's signature set; a null file, missing data or a failed lookup
	 * gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Set comparison ignores order and repeats, so [A, B] matches [B, A], while [A]
			// against [A, B] does not.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void downLoadFile(String androidUrl) {
		// After a successful or finished download the field is null; this fallback builds a new
		// dialog on the application context.
		if (mSweetAlertDialog == null) {
			mSweetAlertDialog = new SweetAlertDialog(getApplicationContext(), SweetAlertDialog.PROGRESS_TYPE);
		}
		mSweetAlertDialog.show();
		// Uses the helper created in UpdataVersion; on success the listener hands the saved file
		// to install.
		mAbHttpUtil.get(androidUrl, new AbFileHttpResponseListener(androidUrl) {
			@Override
			public void onSuccess(int statusCode, File file) {
				if(mSweetAlertDialog!=null){
					mSweetAlertDialog.dismiss();   
					mSweetAlertDialog=null;
				}
				install(file);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.d("name", "onFailure");
				// A failed download shows the error's message as a toast; onFinish then removes
				// the dialog.
				AbToastUtil.showToast(PersonManager.this, error.getMessage());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Percentage of bytes received: 5,000,000 of 20,000,000 gives 25. The long cast
				// keeps bytesWritten * 100 from overflowing an int once more than about 21 MB have
				// arrived.
				mSweetAlertDialog.setTitleText(((long) bytesWritten * 100 / totalSize) + "%");
			}

			@Override
			@SuppressLint("NewApi")
			public void onFinish() {
				if(mSweetAlertDialog!=null){
					mSweetAlertDialog.dismiss();   
					mSweetAlertDialog=null;
				}
			}
		});
	}
	
	/**
	 * Reads the installed versionName; any exception yields the fallback text that UpdataVersion
	 * checks for before comparing.
	 */
	private String getVersion() {
	    String versionName = null;
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(),0);
			versionName = pi.versionName;
		} catch (Exception e) {
			versionName = "版本号未知";
			e.printStackTrace();
		}
		return versionName;
	}
}
