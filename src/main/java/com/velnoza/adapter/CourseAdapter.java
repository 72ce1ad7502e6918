/*
 * Binds Course items to adapter_public rows, loading each cover through an AbImageLoader created
 * with the context and showing the course name as the title. Rows are recycled by keeping a
 * HoldView in each view's tag.
 */
package com.velnoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.velvelor.adapter.base.MBaseAdapter;
import com.velvelor.widget.RoundImageView;
import com.velnoza.entity.Course;
import com.velnoza.lyu.ui.R;

@SuppressLint("WrongViewCast")
public class CourseAdapter extends MBaseAdapter<Course> {
	private AbImageLoader mAbImageLoader = null;
	public CourseAdapter(Context context) {
		super(context);
		mAbImageLoader = AbImageLoader.newInstance(context);
	}
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			// Inflated without a parent; the HoldView is stored in the tag so later binds of this
			// view skip the findViewById lookups.
			convertView = layoutInflater.inflate(R.layout.adapter_public, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
		// Appending "" hands the loader the text "null" when the item has no image url.
		mAbImageLoader.display(holdView.imgView,getItem(position).getImageUrl()+"");
		holdView.tv_title.setText(getItem(position).getCourseName());
		
		return convertView;
	}
	
	private class HoldView {
		private RoundImageView imgView;
		private TextView tv_title;
		LinearLayout adapter_lin;
		public HoldView(View layoutView) {
			adapter_lin = (LinearLayout) layoutView.findViewById(R.id.adapter_lin);
			imgView = (RoundImageView) layoutView.findViewById(R.id.logo_hot_image);
			tv_title = (TextView) layoutView.findViewById(R.id.course_name);
		}
	}
}
