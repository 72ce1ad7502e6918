/*
 * A rest countdown screen. onCreate turns the stored time setting into a length in seconds, resets
 * Configs.sleeptime to 0 and sends the first tick. The handler then advances the progress bar and
 * the seconds-left label once a second and closes the screen when the count reaches max. The back
 * key is swallowed, so it cannot end the wait early.
 */
package com.velnoza.lyu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.andbase.global.BaseActivity;
import com.velnoza.config.Configs;

import java.util.Timer;

public class SleepActivity extends BaseActivity {
	private ImageView time_anima;
	private ImageView restprompt_bg;
	private ProgressBar seekbar;
	private static final int SEEK_CONTROLER = 0;
	private TextView time_num;
	Timer timer;

	/**
	 * Each SEEK_CONTROLER message adds one to now_progress and schedules the next tick 1000 ms
	 * later. The chain stops once finish() returns before the next tick is scheduled. Example with
	 * max 60: the first tick runs at once and shows 59; the screen closes about 59 seconds later,
	 * when now_progress reaches 60.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEEK_CONTROLER:
				now_progress++;
				time_num.setText(String.valueOf(max - now_progress) + "秒后，继续观看");
				if (now_progress == max) {// 睡眠时间结束
					finish();
					return;
				}
				if(now_progress<=max){
					seekbar.setProgress(now_progress);
				}else{
					finish();
					return;
				}
				sendEmptyMessageDelayed(SEEK_CONTROLER, 1000);

			}
		}
	};
	private int Width = 0;
	private int max = 60;
	int now_progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.sleep_activity);
		// Setting 0 or 1 gives 60 seconds, 2 gives 300 and 3 gives 600; any other value keeps the
		// default of 60.
		switch (AbSharedUtil.getInt(getApplicationContext(), Configs.time)) {
		case 0:
			max = 60 * 1;
			break;
		case 1:
			max = 60 * 1;
			break;
		case 2:
			max = 60 * 5;
			break;
		case 3:
			max = 60 * 10;
			break;
		}
		seekbar = (ProgressBar) findViewById(R.id.seekbar);
		seekbar.setClickable(false);
		AbSharedUtil
				.putInt(getApplicationContext(), Configs.sleeptime, 0);
		// The bar's maximum matches the countdown length, so the bar is full on the final tick.
		seekbar.setMax(max);
		time_num = (TextView) findViewById(R.id.time_num);
		handler.sendEmptyMessage(SEEK_CONTROLER);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skipping super keeps back from closing the countdown.
		return KeyEvent.KEYCODE_BACK == keyCode ? false : super.onKeyDown(keyCode, event);
	}
}
