/*
 * Lists study-progress records, one row each, showing three catalog levels, the course name, the
 * time stayed and the study date. setDataList replaces the list and refreshes the view. Tapping a
 * row's course name plays a sound, builds a CourseList holding only that record's course id,
 * serializes it with the application's objectMapper, and opens PlayCourse with the JSON as an
 * extra.
 */
package com.velnoza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.global.MyApplication;
import com.velnoza.bean.Progresstime;
import com.velnoza.config.Configs;
import com.velnoza.entity.CourseList;
import com.velnoza.lyu.ui.PlayCourse;
import com.velnoza.lyu.ui.R;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.utils.IntentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class MyListProgressAdapter extends BaseAdapter {
	/**
	 * Starts empty. setDataList may replace it with null, which getCount treats as no rows.
	 */
	private List<Progresstime> progressLists = new ArrayList<Progresstime>();
	private Context context;
	private Activity mActivity;
	private MyApplication app;

	public MyListProgressAdapter(Context context, Activity mActivity,
			MyApplication app) {
		this.context = context;
		this.mActivity = mActivity;
		this.app = app;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes by the caller show up on the
	 * next refresh.
	 */
	public void setDataList(List<Progresstime> progressLists) {
		this.progressLists = progressLists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView never calls getView or getItem with it.
		return progressLists == null ? 0 : progressLists.size();
	}

	@Override
	public Object getItem(int position) {
		return progressLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflating with parent and false takes layout params from the list without attaching
			// the row, because the ListView attaches it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview, parent, false);
			mHolder.find(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final Progresstime progress = progressLists.get(position);
		mHolder.age_lv_progress.setText(progress.getOneCataLogName());
		mHolder.yiji_lv_progress.setText(progress.getTwoCataLogName());
		mHolder.erji_lv_progress.setText(progress.getThreeCataLogName());
		mHolder.classname_lv_progress.setText(progress.getCourseName());
		mHolder.time_study.setText(progress.getStayTime());
		String date = progress.getStudyTime();
		mHolder.date_study.setText(date);
		// A new listener is set on every bind so a recycled row opens the course for its current
		// position, not the one it was first built for.
		mHolder.classname_lv_progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonMusic.start(context, R.raw.audio_end, false);
				// The list is read at click time. If setDataList swapped the list after this bind,
				// the position refers to the new list.
				Progresstime mProgresstime = progressLists.get(position);
				CourseList mCourseList = new CourseList();
				mCourseList.setCourseGUId(mProgresstime.getCourseId());
				// Only the course id is set before serializing. If serialization throws, the error
				// is printed and PlayCourse is not started.
				try {
					String json = app.objectMapper.writeValueAsString(mCourseList);
					IntentUtil.start_activity(mActivity, PlayCourse.class,
							new BasicNameValuePair(Configs.course, json));
				} catch (JsonGenerationException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views, filled once by find when the row is inflated.
	 */
	class ViewHolder {
		private TextView age_lv_progress;
		private TextView yiji_lv_progress;
		private TextView erji_lv_progress;
		private TextView classname_lv_progress;
		private TextView time_study;
		private TextView date_study;
		private LinearLayout layout;

		private void find(View view) {
			age_lv_progress = (TextView) view
					.findViewById(R.id.age_lv_progress);
			yiji_lv_progress = (TextView) view
					.findViewById(R.id.yiji_lv_progress);
			erji_lv_progress = (TextView) view
					.findViewById(R.id.erji_lv_progress);
			classname_lv_progress = (TextView) view
					.findViewById(R.id.classname_lv_progress);
			time_study = (TextView) view.findViewById(R.id.time_study);
			date_study = (TextView) view.findViewById(R.id.date_study);
			layout = (LinearLayout) view.findViewById(R.id.linear);
		}
	}

}
