/*
 * Shows each Item's school name in a one-line row. It reuses recycled rows so the TextView lookup
 * runs only when a row is first inflated.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelor.adapter.base.MBaseAdapter;
import com.velnoza.entity.Item;
import com.velnoza.lyu.ui.R;

/**
 * Lists schools by name (the library login's school popup).
 */
public class SchoolListAdapter extends MBaseAdapter<Item> {

	public SchoolListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.listview_adapter, null);
			// The tag holds the row's TextView itself. Recycled rows can then skip findViewById.
			convertView.setTag(convertView.findViewById(R.id.mTextView));
		}
		((TextView) convertView.getTag()).setText(getItem(position).getSchoolName());
		return convertView;
	}
}
