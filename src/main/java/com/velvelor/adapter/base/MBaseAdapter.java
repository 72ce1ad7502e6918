/*
 * Generic list adapter base that keeps its items in one ArrayList and lets subclasses draw rows
 * through getExView. Its append, prepend and delete helpers change that list and then call
 * notifyDataSetChanged so the attached list view redraws. getAdapterDate returns the live list, so
 * a caller that changes it directly must notify itself, as CollecitonAdapter does after a removal.
 */
package com.velvelor.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter基类,方便的数据改变,避免重复写语句.
 * 例如:adapter.appendToList(getdate,true);  listview显示新的list数据.
 * @param <T>
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	
	private ArrayList<T> dataList = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater layoutInflater;

	public MBaseAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	/**
	 * This constructor leaves layoutInflater null, so subclasses that inflate with it need the
	 * other one. Clearing here has no effect because dataList starts empty.
	 */
	public MBaseAdapter(Context context,ArrayList<T> list , Boolean isClearOld) {
		this.context = context;
		if(list != null){
			if (isClearOld) {
				dataList.clear();
			}
			dataList.addAll(list);
		}
	}
	
	/**
	 * 添加数据重新list显示
	 * @param list
	 * @param isClearOld 是否清楚以前数据
	 */
	public void appendToList(ArrayList<T> list , Boolean isClearOld){
		if (isClearOld) {
			dataList.clear();
		}
		// Unlike the other helpers, a null list is not skipped here and addAll throws.
		dataList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 删除全部数据,list为空
	 */
	public void deletToAll(){
		dataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 删除当前数据
	 */
	public void deletToList(int item){
		// Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
		dataList.remove(item);
		notifyDataSetChanged();
	}
	/**
	 * 添加数据重新显示
	 * @param t
	 * @param isClearOld 是否清楚以前数据
	 */
	public void appendToList(T t , Boolean isClearOld){
		// A null item is ignored: nothing is cleared and nothing is notified.
		if(t != null){
			if (isClearOld) {
				dataList.clear();
			}
			dataList.add(t);
			notifyDataSetChanged();
		}
	}
	/**	
	 * 顶部添加数据列表
	 * @param list
	 * @param isClearOld
	 */
	public void appendToTopArrayList(ArrayList<T> list,Boolean isClearOld){
		
		if (list != null) {
			if (isClearOld) {
				dataList.clear();
				dataList.addAll(list);
			}else {
				// Inserting at i keeps the new items in their order above the old ones: [a,b] onto
				// [x] gives [a,b,x].
				for (int i = 0; i < list.size(); i++) {
					dataList.add(i, list.get(i));
				}
			}
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 顶部添加数据重新显示
	 * @param t
	 * @param isClearOld 是否清楚以前数据
	 */
	public void appendToTopList(T t , Boolean isClearOld){
		if(t != null){
			if (isClearOld) {
				dataList.clear();
			}
			dataList.add(0,t);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}
	
	public ArrayList<T> getAdapterDate(){
		return dataList;
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position throws from ArrayList.get.
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is drawn by the subclass's getExView.
		return getExView(position, convertView, parent);
	}
	public abstract View getExView(int position, View convertView, ViewGroup parent);
}
