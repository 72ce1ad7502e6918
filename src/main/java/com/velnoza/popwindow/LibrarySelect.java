/*
 * A popup that lists Item entries in a ListView through SchoolListAdapter. The caller's item-click
 * listener goes straight onto the list, so the caller handles selection and dismissal. The caller
 * also supplies the width; the window is focusable and has a transparent background.
 */
package com.velnoza.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnoza.adapter.SchoolListAdapter;
import com.velnoza.entity.Item;
import com.velnoza.lyu.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LibrarySelect extends PopupWindow {

	private SchoolListAdapter schoolAdapter;
	private ListView mListview;
	private View mMenuView;

	public View getmMenuView() {
		return mMenuView;
	}

	/**
	 * Replaces only the field; the window keeps showing the view that was passed to setContentView
	 * in the constructor.
	 */
	public void setmMenuView(View mMenuView) {
		this.mMenuView = mMenuView;
	}

	public LibrarySelect(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, List<Item> schools, int width) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the PopupWindow becomes its only container.
		mMenuView = inflater.inflate(R.layout.popupwindon_login, null);
		mListview = (ListView) mMenuView.findViewById(R.id.mListview);
		mListview.setOnItemClickListener(itemsOnClick);
		
		schoolAdapter = new SchoolListAdapter(context);
		mListview.setAdapter(schoolAdapter);
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		schoolAdapter.appendToList((ArrayList<Item>) schools, true);

		this.setContentView(mMenuView);
		// The height wraps the list.
		this.setWidth(width);// 设置弹出窗体的宽
		this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
		this.setFocusable(true);// 设置弹出窗体可点击
		this.setAnimationStyle(R.style.popupAnimation);// 设置弹出窗体动画效果
		// The transparent drawable adds no backdrop, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// Returning true consumes every touch that reaches the content view itself, so those
		// touches go no further.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.login_relative).getTop();
				int y = (int) event.getY();
				event.getAction();
				return true;
			}
		});
	}
}
