/*
 * Flattens a two-level catalog JSON into Item beans. Each entry in the CataLogList of every
 * apiCatalogList element becomes one Item, whose parent name is that element's CatalogName. It
 * reads the same fields as Jsonclassify, one level higher.
 */
package com.velnoza.util;

import android.util.Log;

import com.velnoza.bean.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据JSONString获取List集合2
 */
public class Jsonclassify2 {
	/**
	 * Replaced by a new list at the start of each call and returned at its end.
	 */
	private static List<Item> items;

	/**
	 * 根据一串JSONString获取其中的List集合2
	 * 
	 * @param str
	 * @return
	 */
	public static List<Item> getChildsFromStr(String str) {
		items = new ArrayList<Item>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			Log.i("info", "--->jsonObject" + str);

			JSONArray jsonArray = jsonObject.getJSONArray("apiCatalogList");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json_yiji = jsonArray.getJSONObject(i);
				// Read before the inner loop so every child of this entry gets the same parent
				// name; a missing CatalogName aborts the whole parse.
				String parentname = json_yiji.getString("CatalogName");

				JSONArray json_arrArray = json_yiji.getJSONArray("CataLogList");
				for (int j = 0; j < json_arrArray.length(); j++) {
					JSONObject json_erji = json_arrArray.getJSONObject(j);

					Item item = new Item();
					item.setParentId(json_erji.getString("ParentId"));
					item.setTagId(json_erji.getString("TagId"));
					item.setCatalogName(json_erji.getString("CatalogName"));
					item.setVideoCount(json_erji.getLong("VideoCount"));
					item.setIschoose(json_erji.getInt("IsChoose"));
					item.setParentName(parentname);
					items.add(item);
				}

			}
		} catch (JSONException e) {

			// Failures are only printed; the list holds whatever was added before the error.
			e.printStackTrace();
		}

		return items;
	}
}
