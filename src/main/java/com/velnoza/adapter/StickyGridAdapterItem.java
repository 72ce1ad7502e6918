/*
 * Shows selectable tags in a sticky-header grid, like StickyGridAdapter, but without sounds or
 * text colours. map works as a set of chosen tag ids, each mapped to itself. Cell taps toggle one
 * item and header taps toggle a parentId group. After each toggle a Toast shows the map and the
 * callback receives it. The constructor seeds the map and registers no header-click listener on
 * the grid.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoza.bean.Item;
import com.velnoza.lyu.ui.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyGridAdapterItem extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	private List<Item> list;
	private LayoutInflater mInflater;
	private GridView mGridView;
	private CallBacks mBacks;
	private Context context;
	StringBuilder sb = new StringBuilder();
	/**
	 * Chosen tag ids, each mapped to itself. Duplicate ids collapse to one entry.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public interface CallBacks {
		void click(Map<String, String> map);
	}

	public StickyGridAdapterItem(Context context, List<Item> list,
			GridView mGridView, CallBacks mCallBacks) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.mGridView = mGridView;
		this.context = context;
		// Items that start chosen enter the map here, so the first callback already includes them.
		for (Item item : list) if (item.getIschoose() == 1) map.put(item.getTagId(), item.getTagId());
		// The constructor does not call the callback, so the first callback comes with the first
		// click.
		mBacks = mCallBacks;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Item item = (Item) getItem(position);
		final ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_item, parent,
					false);
			mViewHolder.textView = (TextView) convertView
					.findViewById(R.id.text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding sets only the selected state and the Boolean tag, and unlike StickyGridAdapter
		// it leaves the map untouched.
		if (list.get(position).getIschoose() == 1) {
			mViewHolder.textView.setSelected(true);
			mViewHolder.textView.setTag(true);
		} else {
			mViewHolder.textView.setSelected(false);
			mViewHolder.textView.setTag(false);
		}
		mViewHolder.textView.setText(item.getCatalogName());
		final ViewHolder holder = mViewHolder;
		mViewHolder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag reflects ischoose at bind time and flips with each click, so the toggle
				// and the item agree.
				boolean chosen = (Boolean) holder.textView.getTag();
				if (chosen) {
					holder.textView.setSelected(false);
					map.remove(list.get(position).getTagId());
					holder.textView.setTag(false);
					list.get(position).setIschoose(0);
				} else {
					holder.textView.setSelected(true);
					map.put(list.get(position).getTagId(),
							list.get(position).getTagId());
					holder.textView.setTag(true);
					list.get(position).setIschoose(1);
				}
				// Shows the current map contents after each cell toggle.
				Toast.makeText(context, "map___>" + map.toString(), 300).show();
				mBacks.click(map);
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {

		final HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header, parent,
					false);
			mHeaderHolder.mTextView = (TextView) convertView
					.findViewById(R.id.header);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		list.get(position).getParentId();
		mHeaderHolder.mTextView.setText(list.get(position).getParentName());
		mHeaderHolder.mTextView.setTag(0);
		mHeaderHolder.mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle the whole group: clear it if every item is chosen, otherwise choose all
				boolean allChosen = false;
				// allChosen ends true only if every item sharing this parent is chosen. The first
				// unchosen item breaks out with allChosen false, and the click then chooses the whole
				// group.
				for (int i = 0; i < list.size(); i++) {
					if (list
							.get(i)
							.getParentId()
							.equals(list.get(position).getParentId())) {
						if (list.get(i).getIschoose() == 1) {
							allChosen = true;
						} else {
							allChosen = false;
							break;
						}
					}
				}
				// The whole group is chosen, so clear every item in it and drop its ids.
				if (allChosen) {
					for (int i = 0; i < list.size(); i++) {
						if (list
								.get(i)
								.getParentId()
								.equals(list.get(position).getParentId())) {
							list.get(i).setIschoose(0);
							map.remove(list.get(i).getTagId());
						}
					}
				} else {
					// Otherwise choose all of the group's items, each id mapped to itself.
					for (int i = 0; i < list.size(); i++) {
						if (list
								.get(i)
								.getParentId()
								.equals(list.get(position).getParentId())) {
							list.get(i).setIschoose(1);
							map.put(list.get(i).getTagId(), list.get(i)
									.getTagId());
						}
					}
				}
				Toast.makeText(context, "map___>" + map.toString(), 300).show();
				mBacks.click(map);
				// Rebinds the cells so their selected state follows the new ischoose values.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView mTextView;
	}

	public static class ViewHolder {
		public TextView textView;
	}

	@Override
	public long getHeaderId(int position) {
		// Cells with the same section in a row share one sticky header.
		return list.get(position).getSection();
	}

}
