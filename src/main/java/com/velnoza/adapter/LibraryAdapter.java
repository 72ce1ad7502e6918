/*
 * Shows each catalog entry from MBaseAdapter's list as a text row of name and video count. It uses
 * the same layout as HorizontalListViewAdapter but has no highlighted row. Rows reuse a holder
 * stored in the view's tag.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelor.adapter.base.MBaseAdapter;
import com.velnoza.entity.CataList;
import com.velnoza.lyu.ui.R;

public class LibraryAdapter extends MBaseAdapter<CataList> {
	private int width = 0;
	private int height = 0;

	public LibraryAdapter(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
	}

	public LibraryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		// Inflate and tag a holder only for new rows, and reuse the tagged holder for recycled
		// ones.
		HoldView holdView;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.listview_adapter,
					null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// The text is name plus count in brackets, for example "Art(3)".
		holdView.tv_title.setText(getItem(position).getCatalogName()+"("+getItem(position).getVideoCount()+")");
		return convertView;
	}

	private class HoldView {
		TextView tv_title;

		public HoldView(View layoutView) {
			tv_title = (TextView) layoutView.findViewById(R.id.mTextView);
		}

	}

}
