/*
 * Adapts a list of Video entries into grid cells that each show a cover image and a name. The base
 * adapter supplies the context, inflater and item lookup, and calls getExView for each visible
 * row. A cell is built once, with its sub-views cached in a holder stored as its tag. Recycled
 * cells then only get new image and text bound to them.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.velvelor.adapter.base.MBaseAdapter;
import com.velvelor.widget.RoundImageView;
import com.velnoza.entity.Video;
import com.velnoza.lyu.ui.R;
import com.velnoza.videoview.DensityUtil;

public class VideoAdapter extends MBaseAdapter<Video> {

	private int width = 0;
	private int height = 0;

	private AbImageLoader mAbImageLoader = null;

	/**
	 * Caches the three sub-views of one inflated cell so recycled cells skip repeated findViewById
	 * lookups.
	 */
	private class HoldView {
		RoundImageView imgView;
		TextView tv_title;
		RelativeLayout rela_course_xg;

		public HoldView(View layoutView) {
			rela_course_xg = (RelativeLayout) layoutView.findViewById(R.id.rela_course_xg);
			imgView = (RoundImageView) layoutView.findViewById(R.id.logo_hot_image_xg);
			tv_title = (TextView) layoutView.findViewById(R.id.course_name_xg);
		}
	}

	public VideoAdapter(Context context) {
		super(context);
		mAbImageLoader = AbImageLoader.newInstance(context);
	}

	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			// Inflating with a null parent means the layout params from the XML root are not
			// applied, so the container's size is set in code just below.
			convertView = layoutInflater.inflate(R.layout.adapter_xiangg, null);
			holdView = new HoldView(convertView);
			// 116 by 120 density-independent pixels are converted to device pixels, which keeps
			// the cell the same physical size across screen densities.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 116), DensityUtil.dip2px(context, 120));
			holdView.rela_course_xg.setLayoutParams(layoutParams);
			convertView.setTag(holdView);

		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// Concatenating with an empty string turns the URL into a String, so a null URL becomes
		// the text "null" rather than a null argument.
		mAbImageLoader.display(holdView.imgView, getItem(position).getImageUrl() + "");
		holdView.tv_title.setText(getItem(position).getVideoName());
		return convertView;
	}

}
