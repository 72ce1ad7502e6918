/*
 * Binds CourseList items into the same adapter_public row layout that the course list uses. The
 * item's image path gives the cover, its course name gives the title, and a badge appears only for
 * new items. Recycled rows reuse the HoldView kept in the view's tag.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.velvelor.adapter.base.MBaseAdapter;
import com.velvelor.widget.RoundImageView;
import com.velnoza.entity.CourseList;
import com.velnoza.lyu.ui.R;

/**
 * 课程列表
 */
public class CourseItemAdapter extends MBaseAdapter<CourseList> {
	private AbImageLoader mAbImageLoader = null;
	public CourseItemAdapter(Context context) {
		super(context);
		mAbImageLoader = AbImageLoader.newInstance(context);
	}
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_public, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
		// The image comes from getImagePath, not getImageUrl as in CollecitonAdapter; a null path
		// becomes the text "null".
		mAbImageLoader.display(holdView.imgView, getItem(position).getImagePath()+"");
		holdView.tv_title.setText(getItem(position).getCourseName());
		// Only an isNew of exactly 1 shows the badge, and any other value hides it. Both branches
		// set visibility because a recycled row may still show its previous item's badge.
		if(getItem(position).getIsNew()==1){
			holdView.course_new.setVisibility(View.VISIBLE);
		}else{
			holdView.course_new.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class HoldView {
		private RoundImageView imgView;
		private TextView tv_title;
		private ImageView course_new;
		public HoldView(View layoutView) {
			course_new = (ImageView) layoutView.findViewById(R.id.course_new);
			imgView = (RoundImageView) layoutView.findViewById(R.id.logo_hot_image);
			tv_title = (TextView) layoutView.findViewById(R.id.course_name);
		}
	}
}
