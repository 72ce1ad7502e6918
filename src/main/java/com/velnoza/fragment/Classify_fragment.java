/*
 * Builds a sliding-tab page with one tab per entry of R.array.classify_mana. Each tab holds a new
 * ItemFragment that receives its title under the argument "arg". The tab colours and backgrounds
 * are set before the tabs are added.
 */
package com.velnoza.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.view.sliding.AbSlidingTabView;
import com.andbase.global.MyApplication;
import com.velnoza.lyu.ui.R;

/**   
 * 分类管理
 */ 
@SuppressLint("NewApi")
public class Classify_fragment extends Fragment{
	private AbSlidingTabView mAbSlidingTabView;
	private Activity mActivity = null;
	private View view;
    private MyApplication app; 
	 private static String[] TITLE = null;

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    mActivity = getActivity();
		    app=(MyApplication) mActivity.getApplication();
		    // Inflating with a null root means the layout's own layout parameters are ignored.
		    view = inflater.inflate(R.layout.manager_classify, null);
		 	// TITLE is static and is overwritten from R.array.classify_mana each time a view is
		 	// created.
		 	TITLE = getActivity().getResources().getStringArray(R.array.classify_mana); 
	        mAbSlidingTabView = (AbSlidingTabView) view.findViewById(R.id.mAbSlidingTabView);
	        
	        //设置item 默认是1 
	        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(1);//可以设置更多
	        //如下是自定义部分
	        mAbSlidingTabView.setTabTextColor(Color.BLACK);     
	        // Selected tab text uses the RGB color 30, 168, 131.
	        mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
	        // These are the background of each tab and of the tab bar.
	        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
	        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
	        // Each pass adds exactly one tab, so the tab order follows the array order. For
	        // example, a three-entry array gives three ItemFragments, each holding its own title.
	        for (int i = 0; i < TITLE.length; i++) {
	        	ItemFragment fragment = new ItemFragment();
	        	Bundle args = new Bundle();
	        	args.putString("arg", TITLE[i]);
	        	fragment.setArguments(args);
	        	mAbSlidingTabView.addItemViews(java.util.Arrays.asList(TITLE[i]), java.util.Arrays.asList(fragment));
	        }
	        return view;
	}

	
	    
	}
