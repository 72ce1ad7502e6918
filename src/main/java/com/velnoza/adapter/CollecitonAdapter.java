/*
 * Shows a user's saved course videos as list rows, each with a cover image and title, and a delete
 * button on every row while Flag is true. Pressing that button posts the row's course and video
 * ids and the user id through the shared AbHttpUtil. The success callback then drops that item
 * from the base adapter's list and redraws. Row views are recycled through a HoldView kept in the
 * tag, so every bind resets the button's visibility and listener.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.velvelor.adapter.base.MBaseAdapter;
import com.velvelor.widget.RoundImageView;
import com.velnoza.entity.CourseList;
import com.velnoza.lyu.ui.R;

public class CollecitonAdapter extends MBaseAdapter<CourseList> {
	private AbImageLoader mAbImageLoader = null;
    private AbHttpUtil mAbHttpUtil;
    private int userid;
	public CollecitonAdapter(Context context) {
		super(context);
	}
	/**
	 * Only the flag is stored here. getExView and the delete click need the three-argument
	 * constructor, the only one that sets mAbImageLoader and mAbHttpUtil.
	 */
	public CollecitonAdapter(Context context , int width , int height , Boolean flag) {
		super(context);
		this.Flag = flag;
	}
	public CollecitonAdapter(Context context,AbHttpUtil mAbHttpUtil,int userId) {
		super(context);
		this.userid=userId;
		this.context = context;
		this.mAbHttpUtil =mAbHttpUtil;
		mAbImageLoader = AbImageLoader.newInstance(context);
	}
	/**
	 * When true, rows show the delete button. setFlag does not notify, so rows already on screen
	 * keep their old state until the next redraw.
	 */
	private Boolean Flag = false;
	
	public Boolean getFlag() {
		return Flag;
	}
	public void setFlag(Boolean flag) {
		Flag = flag;
	}
	private class MyClick implements View.OnClickListener{
		private int item;
		private CourseList courseList;
		/**
		 * Keeps the item bound at click-listener creation; the position is stored too, but the
		 * removal goes by the item.
		 */
		public MyClick(int position, CourseList course) {
			this.courseList=course;
			this.item=position;
		}
		@Override
		public void onClick(View v) {
			AbRequestParams params = new AbRequestParams();
			// Appending "" turns the id into a string, and gives the text "null" when the id is
			// null.
			params.put("courseGUId", courseList.getCourseGUId()+"");		
			params.put("videoGUID", courseList.getVideoGUID());
			params.put("typeId", "2");	
			params.put("typeValue", "0");	
			// The int id is sent as its decimal text, so 42 becomes "42".
			params.put("userId", userid+"");	
			// The start, finish and failure callbacks are empty, so a failed request leaves the
			// row in place and shows no message.
			mAbHttpUtil.post("http://app.example//api/DelVideoStat" , params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					//content是返回的结果，如果是json可以用gson
					if(!content.contains("0"))
					{
						// The row is removed only when the response text contains no '0' character
						// at all. It is found by its item, as earlier removals may have moved it.
						getAdapterDate().remove(courseList);
						notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
				}
			});
		}
	}
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.collect_adapter, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
		Log.i("name", getItem(position).getImageUrl()+"");
		// Appending "" hands the loader the text "null" rather than null when the item has no
		// image url.
		mAbImageLoader.display(holdView.imgView,getItem(position).getImageUrl()+"");
		holdView.tv_title.setText(getItem(position).getVideoName());
		if(Flag){
			holdView.collect_button.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled row's button acts on the item it
			// now shows, not the one it showed before.
			holdView.collect_button.setOnClickListener(new MyClick(position,getItem(position)));
		}else{
			holdView.collect_button.setVisibility(View.GONE);
			// The hidden button is also made unclickable; the listener from an earlier bind stays
			// attached.
			holdView.collect_button.setClickable(false);
		}
		
		return convertView;
	}
	
	private class HoldView {
		private RoundImageView imgView;
		private TextView tv_title;
		private ImageView collect_button;
		public HoldView(View layoutView) {
			imgView = (RoundImageView) layoutView.findViewById(R.id.collect_image);
			tv_title = (TextView) layoutView.findViewById(R.id.collect_name);
			collect_button = (ImageView) layoutView.findViewById(R.id.collect_button);
		}
	}
}
