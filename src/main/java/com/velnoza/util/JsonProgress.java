/*
 * Parses a study-log JSON response into Progresstime beans. It reads the apiStudyLogList array and
 * copies seven string fields of each element into one bean, keeping array order.
 */
package com.velnoza.util;

import android.util.Log;

import com.velnoza.bean.Progresstime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonProgress {

	/**
	 * 根据一串JSONString获取其中的List集合
	 * 
	 * @param str
	 * @return
	 */
	public static List<Progresstime> getProgressFromJson(String str) {
		List<Progresstime> lists = new ArrayList<Progresstime>();
		// A JSONException from bad input or a missing key is only printed. Beans added before the
		// failure are kept, so the result may be partial or empty but is never null.
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonarray = jsonObject.getJSONArray("apiStudyLogList");

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				Progresstime progress = new Progresstime();
				progress.setOneCataLogName(json.getString("OneCataLogName"));
				// Logs the list as built so far plus the index, before the current bean is added.
				Log.i("progress", "abc" + lists.toString() + i);
				progress.setTwoCataLogName(json.getString("TwoCataLogName"));
				progress.setThreeCataLogName(json.getString("ThreeCataLogName"));
				progress.setCourseName(json.getString("CourseName"));
				progress.setStayTime(json.getString("StayTime"));
				progress.setStudyTime(json.getString("StudyTime"));
				// The CourseGUId value goes into the courseId property.
				progress.setCourseId(json.getString("CourseGUId"));
				lists.add(progress);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lists;
	}

}
