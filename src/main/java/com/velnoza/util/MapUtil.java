/*
 * Joins the keys of a map from string to Long into one comma-separated string and ignores the
 * values. MapToString also appends each key's four- and two-character prefixes without duplicates.
 * MapToString2 appends the two-character prefix of whichever key the iteration reached last. Both
 * return null for an empty map.
 */
package com.velnoza.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 将map转换为字符串
 * 
 */
public class MapUtil {

	/**
	 * 方案一
	 * 
	 * @param map
	 * @return
	 */
	public static String MapToString(Map<String, Long> map) {
		if (!map.isEmpty()) {
			String str = null;
			Map<String, String> m = new HashMap<String, String>();
			Set<Map.Entry<String, Long>> s1 = map.entrySet();
			for (Iterator<Map.Entry<String, Long>> it = s1.iterator(); it.hasNext();) {
				Map.Entry<String, Long> entry = it.next();
				// Each key needs at least four characters, or substring throws
				// StringIndexOutOfBoundsException.
				String sub1_key = entry.getKey().substring(0, 4);
				String sub_key = entry.getKey().substring(0, 2);
				if (str == null) {
					str = entry.getKey();
				} else {
					str += entry.getKey();
				}
				str += ",";

				// Using the prefixes as HashMap keys removes duplicates, and they come out in hash
				// order, not input order.
				m.put(sub1_key, sub1_key);
				m.put(sub_key, sub_key);
			}

			Set<Map.Entry<String, String>> s2 = m.entrySet();
			for (Iterator<Map.Entry<String, String>> it = s2.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				str += entry.getKey();
				str += ",";

			}

			// Drops the trailing comma. Example: keys 1234 and 1299 give 1234,1299, followed by
			// 1234, 12 and 1299 in hash order, with no final comma.
			str = str.substring(0, str.length() - 1);
			return str;
		}
		return null;

	}

	/**
	 * 方案二
	 * 
	 * @param map
	 * @return
	 */
	public static String MapToString2(Map<String, Long> map) {
		if (!map.isEmpty()) {
			String str = null;
			String sub1_key = null;
			Map<String, String> m = new HashMap<String, String>();
			Set<Map.Entry<String, Long>> s1 = map.entrySet();
			for (Iterator<Map.Entry<String, Long>> it = s1.iterator(); it.hasNext();) {
				Map.Entry<String, Long> entry = it.next();
				// Overwritten for every key, so only the last key's prefix is kept; each key needs
				// at least two characters.
				sub1_key = entry.getKey().substring(0, 2);

				if (str == null) {
					str = entry.getKey();

				} else {
					str += entry.getKey();
				}
				str += ",";
			}

			// 末尾追加最后一个键的前两位
			str += sub1_key;

			// Unlike MapToString, this keeps the comma before the prefix, e.g. keys 1234 then 5678
			// give 1234,5678,56.
			return str;
		}
		return null;

	}
}
