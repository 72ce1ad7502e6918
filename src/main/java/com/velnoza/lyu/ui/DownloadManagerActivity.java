/*
 * Lists download entries in a grid backed by DownloadAdapter and lets one button switch the
 * adapter's flag on and off, changing the button image to match.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.andbase.global.BaseActivity;
import com.velnoza.adapter.DownloadAdapter;

@SuppressLint("NewApi")
public class DownloadManagerActivity extends BaseActivity implements
		OnClickListener {

	private GridView listView;
	private DownloadAdapter adapter;
	private Button download_manager_edit;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		initView();

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
	}

	/**
	 * Value handed to the adapter on the next edit press, then inverted.
	 */
	private Boolean click = true;

	public void initView() {
		listView = (GridView) findViewById(R.id.download_listview);
		download_manager_edit = (Button) findViewById(R.id.download_manager_edit);
		download_manager_edit.setOnClickListener(item);
		adapter = new DownloadAdapter(this);
		listView.setAdapter(adapter);
	}

	private OnClickListener item = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.download_manager_edit:
				// Each press passes the current click value before flipping it. The first press
				// shows the finish image and sets the flag true; the second shows the edit image
				// and sets it false.
				if (click) {
					download_manager_edit
							.setBackgroundResource(R.drawable.download_finishi);
					adapter.setFlag(click);
					click = !click;
				} else {
					download_manager_edit
							.setBackgroundResource(R.drawable.download_edit);
					adapter.setFlag(click);
					click = !click;
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View arg0) {

	}
}
