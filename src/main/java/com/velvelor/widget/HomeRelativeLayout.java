/*
 * Relative layout that scales itself by scale_size while pressed and reports a click, with its
 * view id, when the finger lifts inside its on-screen bounds. Both constructors read the styled
 * attribute and build the ScaleAnimationHelper. onTouchEvent drives that helper on press, release
 * and cancel, and inRangeOfView tests the release point in raw screen coordinates.
 */
package com.velvelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.lyu.ui.R;

/**
 * 按下时缩放动画，抬起时在范围内回调点击
 *
 */
@SuppressLint("HandlerLeak")
public class HomeRelativeLayout extends RelativeLayout {
	private ScaleAnimationHelper scaleAnimationHelper;
	private float scale_size = 1.0f;
	/**
	 * Receives the id of the pressed layout, so one listener can serve several of them.
	 */
	public interface OnViewClick2 {
		void onClick(int onitemid);
	}

	public void setOnViewClick(OnViewClick2 onViewClick) {
		this.mOnViewClick = onViewClick;
	}

	private OnViewClick2 mOnViewClick;

	public HomeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HomeRelativeLayout);
		// Reads scale_size, or 1.0f when the attribute is not set.
		scale_size = typedArray.getFloat(R.styleable.HomeRelativeLayout_scale_size, 1.0f);
		typedArray.recycle();
		scaleAnimationHelper = new ScaleAnimationHelper(scale_size);
	}
	/**
	 * Repeats the two-argument setup, with a default style passed to the superclass.
	 */
	public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HomeRelativeLayout);
		scale_size = typedArray.getFloat(R.styleable.HomeRelativeLayout_scale_size, 1.0f);
		typedArray.recycle();
		scaleAnimationHelper = new ScaleAnimationHelper(scale_size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still sees the event, but its return value is ignored.
		super.onTouchEvent(event);
		// Masking drops the pointer index bits, so multi-touch forms of an action still match.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			scaleAnimationHelper.ScaleInAnimation(this);
			break;// 按下加载动画
		case MotionEvent.ACTION_UP:
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			// A release outside the bounds, or with no listener set, only scales back.
			if (inRangeOfView(this, event) && mOnViewClick != null) {
				Log.e("water", "is range");
				mOnViewClick.onClick(this.getId());
			}
			scaleAnimationHelper.ScaleOutAnimation(this);
			break;
		case MotionEvent.ACTION_CANCEL: // a parent took the gesture: no click, but scale back
			scaleAnimationHelper.ScaleOutAnimation(this);
			break;
		default:
			break;
		}
		// Returning true for every event claims the DOWN, which is needed to receive the matching
		// UP or CANCEL.
		return true;
	}

	private boolean inRangeOfView(View view, MotionEvent ev) {
		float X = ev.getRawX();
		float Y = ev.getRawY();
		int view_fromx, view_tox, view_fromy, view_toy;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		view_fromx = location[0];
		view_tox = location[0] + view.getWidth();
		view_fromy = location[1];
		view_toy = location[1] + view.getHeight();
		// Edges count as inside: for a view at (100,200) sized 50 by 40, raw (150,240) is in and
		// (151,240) is out.
		if (X < view_fromx || X > view_tox || Y < view_fromy || Y > view_toy) {
			return false;
		}
		return true;
	}
}
