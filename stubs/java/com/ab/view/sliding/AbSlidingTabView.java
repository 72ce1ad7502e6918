// Stand-in for AndBase's AbSlidingTabView: a row of tabs over a ViewPager of fragment pages.
package com.ab.view.sliding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {
    private final LinearLayout tabs;
    private final Pager pager;
    private final List<Object> pages = new ArrayList<Object>();
    private int textColor = 0xFF000000, selectColor = 0xFF000000, tabBackground;
    private ViewPager.OnPageChangeListener listener;

    public AbSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setFillViewport(true);
        scroll.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        scroll.addView(tabs, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new Pager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /** Set before addItemViews, as the callers do. */
    public void setTabTextColor(int color) {
        textColor = color;
    }

    public void setTabSelectColor(int color) {
        selectColor = color;
    }

    public void setTabBackgroundResource(int resId) {
        tabBackground = resId;
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabs.setBackgroundResource(resId);
    }

    /** Pads the tabs added so far. */
    public void setTabPadding(int left, int top, int right, int bottom) {
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setPadding(left, top, right, bottom);
    }

    /** Whether the pages can be changed by swiping; tabs always work. */
    public void setSlidingEnabled(boolean enabled) {
        pager.sliding = enabled;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds one tab per title and one page per fragment, in order. The fragments may be
     * android.app.Fragment or support-library Fragment instances.
     */
    public void addItemViews(List<String> titles, List<?> fragments) {
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            final int index = tabs.getChildCount();
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        pages.addAll(fragments);
        if (pager.getAdapter() == null) pager.setAdapter(new FragmentAdapter());
        else pager.getAdapter().notifyDataSetChanged();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == pager.getCurrentItem();
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : textColor);
        }
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    private boolean inside(View ancestor) {
        for (ViewParent p = this; p != null; p = p.getParent()) if (p == ancestor) return true;
        return false;
    }

    /** The manager of the innermost support fragment whose view holds this one, else the activity's. */
    private android.support.v4.app.FragmentManager supportManager() {
        android.support.v4.app.FragmentManager fm = ((FragmentActivity) activity()).getSupportFragmentManager();
        for (boolean deeper = true; deeper; ) {
            deeper = false;
            for (android.support.v4.app.Fragment f : fm.getFragments()) {
                if (f.getView() != null && inside(f.getView())) {
                    fm = f.getChildFragmentManager();
                    deeper = true;
                    break;
                }
            }
        }
        return fm;
    }

    /** The same search over framework fragments. */
    private android.app.FragmentManager appManager() {
        android.app.FragmentManager fm = activity().getFragmentManager();
        for (boolean deeper = true; deeper; ) {
            deeper = false;
            for (android.app.Fragment f : fm.getFragments()) {
                if (f.getView() != null && inside(f.getView())) {
                    fm = f.getChildFragmentManager();
                    deeper = true;
                    break;
                }
            }
        }
        return fm;
    }

    /** Pages are added to the pager by fragment transactions, detached when they leave, attached again on return. */
    private class FragmentAdapter extends PagerAdapter {
        private android.support.v4.app.FragmentTransaction supportTx;
        private android.app.FragmentTransaction appTx;

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = pages.get(position);
            if (page instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) page;
                if (supportTx == null) supportTx = supportManager().beginTransaction();
                if (f.isDetached()) supportTx.attach(f);
                else if (!f.isAdded()) supportTx.add(container.getId(), f);
            } else {
                android.app.Fragment f = (android.app.Fragment) page;
                if (appTx == null) appTx = appManager().beginTransaction();
                if (f.isDetached()) appTx.attach(f);
                else if (!f.isAdded()) appTx.add(container.getId(), f);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            if (page instanceof android.support.v4.app.Fragment) {
                if (supportTx == null) supportTx = supportManager().beginTransaction();
                supportTx.detach((android.support.v4.app.Fragment) page);
            } else {
                if (appTx == null) appTx = appManager().beginTransaction();
                appTx.detach((android.app.Fragment) page);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (supportTx != null) supportTx.commitNowAllowingStateLoss();
            if (appTx != null) appTx.commitNowAllowingStateLoss();
            supportTx = null;
            appTx = null;
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            View v = page instanceof android.support.v4.app.Fragment
                    ? ((android.support.v4.app.Fragment) page).getView() : ((android.app.Fragment) page).getView();
            return v == view;
        }
    }

    private static class Pager extends ViewPager {
        boolean sliding = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return sliding && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return sliding && super.onTouchEvent(ev);
        }
    }
}
