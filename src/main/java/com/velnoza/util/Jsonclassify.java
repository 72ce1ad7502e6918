/*
 * Flattens a three-level catalog JSON into a list of third-level Item beans. It walks
 * apiCatalogList, then each entry's CataLogList, then each second-level entry's CataLogList. Every
 * third-level item is tagged with its second-level CatalogName as parent name, and first-level
 * names are not kept.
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
 * 根据JSONString获取List集合
 */
public class Jsonclassify {
	/**
	 * Replaced with a new list at the start of each call; the returned reference is the list built
	 * by that call.
	 */
	private static List<Item> items ;

	/**
	 * 根据一串JSONString获取其中的List集合
	 * 
	 * @param str
	 * @return
	 */
	public static List<Item> getChildsFromStr(String str) {
		items = new ArrayList<Item>();
		// A JSONException at any depth stops parsing and is only printed, and the items gathered
		// up to that point are returned.
		try {
			JSONObject jsonObject = new JSONObject(str);
			Log.i("info", "--->jsonObject" + str);
			JSONArray jsonArray = jsonObject.getJSONArray("apiCatalogList");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json_yiji = jsonArray.getJSONObject(i);

				JSONArray json_arrArray = json_yiji.getJSONArray("CataLogList");
				for (int j = 0; j < json_arrArray.length(); j++) {
					JSONObject json_erji = json_arrArray.getJSONObject(j);

					// 二级的名称作为三级条目的父名称
					String parentname = json_erji.getString("CatalogName");

					// Example: one first-level entry holding second-level A, with third-level x
					// and y under it, yields two Items, both with parent name A.
					JSONArray json_sanji = json_erji.getJSONArray("CataLogList");
					for (int z = 0; z < json_sanji.length(); z++) {
						JSONObject jsono_sanji = json_sanji.getJSONObject(z);
						Item item = new Item();
						item.setTagId(jsono_sanji.getString("TagId"));
						item.setCatalogName(jsono_sanji
								.getString("CatalogName"));
						item.setParentId(jsono_sanji.getString("ParentId"));
						item.setIschoose(jsono_sanji.getInt("IsChoose"));
						item.setVideoCount(jsono_sanji.getLong("VideoCount"));
						item.setParentName(parentname);
						items.add(item);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}
}
