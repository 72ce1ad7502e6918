/*
 * Shows selectable tags in a grid grouped under sticky headers by section. Each item's ischoose
 * value drives the cell's selected state, text colour and Boolean view tag. map holds the chosen
 * items, keyed by tag id, with their video counts. Tapping a cell toggles that item; tapping a
 * header chooses or clears every item sharing its parentId. The callback receives the map after
 * each change and on every cell bind.
 */
package com.velnoza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velnoza.bean.Item;
import com.velnoza.lyu.ui.R;
import com.velnoza.utils.ButtonMusic;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyGridAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	private List<Item> list;
	private LayoutInflater mInflater;
	private GridView mGridView;
	private CallBacks mBacks;
	private Context context;
	StringBuilder sb = new StringBuilder();
	/**
	 * Chosen tag ids mapped to their video counts. Cell and header clicks share this map, and the
	 * callback always receives this same instance.
	 */
	private Map<String, Long> map = new HashMap<String, Long>();

	public interface CallBacks {
		void click(Map<String, Long> map);
	}

	/**
	 * Seeds the map with items already chosen (ischoose 1), so the first callback includes them.
	 */
	private void init() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIschoose() == 1) {
				map.put(list.get(i).getTagId(), list.get(i).getVideoCount());
			}
		}
	}

	/**
	 * The grid must be a StickyGridHeadersGridView. The cast below throws ClassCastException for a
	 * plain GridView.
	 */
	public StickyGridAdapter(Context context, List<Item> list, GridView mGridView,
			CallBacks mCallBacks) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.mGridView = mGridView;
		this.context = context;
		mBacks = mCallBacks;
		init();
		// The grid draws its headers itself and reports their taps to this listener only.
		((StickyGridHeadersGridView) mGridView).setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(AdapterView<?> parent, View header, long id) {
				// Forwards the tap to the header TextView, which runs the group toggle set in
				// getHeaderView.
				header.findViewById(R.id.header).performClick();
			}
		});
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
		// Binding mirrors the item's state onto the cell. Chosen items are put into the map again
		// on each bind, which is harmless because the key and value are unchanged. The Boolean tag
		// is what the click listener reads.
		if (list.get(position).getIschoose() == 1) {
			mViewHolder.textView.setSelected(true);
			mViewHolder.textView.setTextColor(Color.WHITE);
			map.put(list.get(position).getTagId(), list.get(position)
					.getVideoCount());
			mViewHolder.textView.setTag(true);
		} else {
			mViewHolder.textView.setTextColor(Color.BLACK);
			mViewHolder.textView.setSelected(false);
			mViewHolder.textView.setTag(false);
		}
		mViewHolder.textView.setText(item.getCatalogName());
		final ViewHolder holder = mViewHolder;
		mViewHolder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonMusic.start(context, R.raw.audio_end, false);
				// The tag was set from ischoose at bind time and is updated on each click, so it
				// matches the item.
				boolean chosen = (Boolean) holder.textView.getTag();
				// The view, map, tag and item change together, so a later rebind shows the same
				// state.
				if (chosen) {
					holder.textView.setSelected(false);
					map.remove(list.get(position).getTagId());
					holder.textView.setTextColor(Color.BLACK);
					holder.textView.setTag(false);
					list.get(position).setIschoose(0);
				} else {
					holder.textView.setSelected(true);
					holder.textView.setTextColor(Color.WHITE);
					map.put(list.get(position).getTagId(), list.get(position)
							.getVideoCount());
					holder.textView.setTag(true);
					list.get(position).setIschoose(1);
				}
				mBacks.click(map);
			}
		});
		// The callback also runs on every bind, so scrolling fires it repeatedly with the current
		// map.
		mBacks.click(map);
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
				ButtonMusic.start(context, R.raw.audio_end, false);
				// toggle the whole group: clear it if every item is chosen, otherwise choose all
				boolean allChosen = false;
				// allChosen stays true only while every item in the group is chosen. It stops at the
				// first unchosen item. For example, a group of [1, 1, 0] leaves allChosen false, so the
				// click chooses all three.
				for (int i = 0; i < list.size(); i++) {
					// Group membership is equality of parentId, so getParentId must not be null
					// for any item this loop reaches.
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
				// The whole group is chosen, so clear it and remove its ids from the map.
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
					// Otherwise choose every item in the group, adding each tag id with its video
					// count.
					for (int i = 0; i < list.size(); i++) {
						if (list
								.get(i)
								.getParentId()
								.equals(list.get(position).getParentId())) {
							list.get(i).setIschoose(1);
							map.put(list.get(i).getTagId(), list.get(i)
									.getVideoCount());
						}
					}
				}
				mBacks.click(map);
				// Rebinds the cells so they show the new ischoose values.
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
		// Sections group the cells: consecutive items with the same section share one header. The
		// header toggle, though, selects by parentId.
		return list.get(position).getSection();
	}

}
