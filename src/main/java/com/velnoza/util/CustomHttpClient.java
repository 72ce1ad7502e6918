/*
 * Fetches text from HTTP endpoints with HttpURLConnection. For GET,
 * getStringFromWebByHttpConnection builds a query string from name/value pairs and passes the URL
 * to get. get calls getString, which reads the whole body only on a 200 answer and otherwise gives
 * null, and turns that null into a fixed message. doPostSubmit sends the pairs as a UTF-8 form
 * body instead. No state is shared, and each call opens and disconnects its own connection.
 */
package com.velnoza.util;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 使用Http连接和服务器交互，获取String返回值
 */
public class CustomHttpClient {
	public static String getStringFromWebByHttpConnection(String baseurl) {
		return getStringFromWebByHttpConnection(baseurl, null);
	}

	public static String getStringFromWebByHttpConnection(String baseurl,
			List<NameValuePair> nameValuePairs) {

		if (nameValuePairs != null) {

			// An empty list still appends "?" and nothing after it. Pairs (a,"x y"),(b,"1") give
			// "base?a=x%20y&b=1", because only values pass through Uri.encode and names are
			// appended as they are.
			String url = baseurl + "?";
			StringBuilder sb = new StringBuilder();

			Log.i("info", nameValuePairs.size() + "");
			for (int i = 0; i < nameValuePairs.size(); i++) {
				sb.append(nameValuePairs.get(i).getName());
				sb.append("=");
				sb.append(Uri.encode(nameValuePairs.get(i).getValue()));
				// The "&" goes only between pairs, so nothing trails the last one.
				if (i != nameValuePairs.size() - 1) {
					sb.append("&");
				}
			}

			url = url + sb.toString();

			Log.i("info", url);
			return get(url);

		} else {
			return get(baseurl);
		}
	}

	public static String get(String url) {
		String ret = getString(url);
		if (ret == null) {
			// Callers get this message instead of null, both on an exception and on any non-200
			// status.
			ret = "网络异常，加载数据失败！";
		}
		return ret;
	}

	public static String getString(String url) {
		HttpURLConnection httpConn = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			URL urlObj = new URL(url);
			httpConn = (HttpURLConnection) urlObj.openConnection();
			httpConn.setDoInput(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			// Any other status skips the read and reaches the final return null.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				bis = new BufferedInputStream(httpConn.getInputStream());
				byte[] buffer = new byte[8192];
				int c;
				while (true) {
					c = bis.read(buffer);
					if (c == -1) {
						break;
					}
					baos.write(buffer, 0, c);
					baos.flush();
				}
				// The bytes are decoded with the platform default charset. The finally block still
				// runs and closes everything before this value is returned.
				return new String(baos.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
					bis=null;
				}
				if (baos != null) {
					baos.close();
					baos=null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Posts the pairs form-encoded (UTF-8) and returns the answer's body, or null when the request
	 * fails or the answer is not 200.
	 */
	public static String doPostSubmit(String url, List<NameValuePair> pairs) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder turns a space into "+", so "x y" is sent as "x+y". A null value is
				// sent as an empty string.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			// The body becomes bytes first because fixed-length streaming needs the exact byte
			// count.
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// The status is checked before the body is read, so error bodies are never returned.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return new String(data.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
