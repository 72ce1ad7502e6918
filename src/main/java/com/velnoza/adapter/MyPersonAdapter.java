/*
 * Shows each order as a row of order id, price, view count and order time, taking items from
 * MBaseAdapter's list. New rows are inflated into the parent's layout params and get a holder in
 * their tag; recycled rows reuse it.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelor.adapter.base.MBaseAdapter;
import com.velnoza.bean.Order;
import com.velnoza.lyu.ui.R;

public class MyPersonAdapter extends MBaseAdapter<Order> {

	public MyPersonAdapter(Context context) {
		super(context);
	}

	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		// A holder is created only for new rows. Recycled rows reuse the one set in their tag, so
		// the lookups run once per row view.
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_list_personnel,
					parent, false);
			// This binds the holder's fields to the freshly inflated row.
			mHolder.find(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Each field is set on every bind, so a recycled row never shows the previous order's
		// values.
		mHolder.orderId.setText(getItem(position).getOrderId());
		mHolder.orderprice.setText(getItem(position).getOrderPrice());
		mHolder.ViewCount.setText(getItem(position).getViewCount());
		mHolder.OrderTime.setText(getItem(position).getOrderTime());
		return convertView;
	}

	/**
	 * Caches the four TextViews of one order row.
	 */
	class ViewHolder {
		private TextView orderId;
		private TextView orderprice;
		private TextView ViewCount;
		private TextView OrderTime;

		private void find(View view) {
			orderId = (TextView) view.findViewById(R.id.orderId);
			orderprice = (TextView) view.findViewById(R.id.orderprice);
			ViewCount = (TextView) view.findViewById(R.id.ViewCount);
			OrderTime = (TextView) view.findViewById(R.id.OrderTime);
		}
	}

}
