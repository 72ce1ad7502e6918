package com.velvelor.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MBasePagerAdapter extends PagerAdapter {
	protected Context context;
	protected LayoutInflater layoutInflater;
	private List<View> mList = new ArrayList<View>();
	
	public MBasePagerAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void appendToList(View view ,boolean isClearOld){
		if(view != null){
			if (isClearOld) {
				mList.clear();
			}
			mList.add(view);
			update();
		}
	}
	/**
	 * A clearing call replaces the pages; with isClearOld false the views are added at the end. This
	 * method and the top variants do not notify, so update() must follow before the pager lays out
	 * again.
	 */
	public void appendToList(List<View> list ,boolean isClearOld){
		if(list != null){
			if (isClearOld) {
				mList.clear();
			}
			mList.addAll(list);
		}
	}
	/**
	 * 顶部添加数据
	 * @param list
	 * @param isClearOld 是否删除旧的数据
	 */
	public void appendToListTop(List<View> list ,boolean isClearOld){
		if(list != null){
			if (isClearOld) {
				mList.clear();
			}
			// Keeps the list order at the front: [A,B] added before [C] gives [A,B,C].
			mList.addAll(0, list);
		}
	}
	/**
	 * 顶部添加数据
	 * @param view
	 * @param isClearOld 是否删除旧的数据
	 */
	public void appendToTopList(View view ,boolean isClearOld){
		if(view != null){
			if (isClearOld) {
				mList.clear();
			}
			mList.add(0, view);
		}
	}
	public void clear(){
		mList.clear();
	}
	public void clearAndUpdate(){
		clear();
		update();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	public List<View> getAdapteData(){
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The stored View itself is attached, so a page can sit in only one container at a time.
		// destroyItem detaches it again.
		View view = mList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}
	
	public void update(){
		notifyDataSetChanged();
	}
}
