/*
 * Builds a tabbed screen: onCreateView applies an indicator theme to the host activity and loads
 * the tab titles into the static TITLE, then onViewCreated links a ViewPager, fed by the inner
 * adapter, to a TabPageIndicator and fills fragmentlist. The adapter reads TITLE and fragmentlist
 * only when the pager asks for a page. Each page selection plays a short sound.
 */
package com.velnoza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnoza.lyu.ui.R;
import com.velnoza.utils.ButtonMusic;
import com.myron.tabviewpager.TabPageIndicator;

import java.util.ArrayList;

public class Personnel_fragment extends Fragment{
    private static String[] TITLE = null;
    private ArrayList<Fragment>                fragmentlist  = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Done before inflate so the layout below is inflated under this theme.
        getActivity().setTheme(R.style.StyledIndicatorss);
        TITLE = getActivity().getResources().getStringArray(R.array.classify_personnel);
        return inflater.inflate(R.layout.personnel_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        ViewPager  vp_center = (ViewPager) view.findViewById(R.id.vp_center);
        vp_center.setAdapter(adapter);

        TabPageIndicator indicator_center = (TabPageIndicator) view.findViewById(R.id.indicator_center);
        indicator_center.setViewPager(vp_center);
        indicator_center.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ButtonMusic.start(getActivity(), R.raw.audio_end,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // List order sets page order: Member_Fragment is page 0 and PayFragment page 1, paired by
        // index with TITLE[0] and TITLE[1].
        Member_Fragment mf = new Member_Fragment();
        PayFragment pf = new PayFragment();
        fragmentlist.add(mf);
        fragmentlist.add(pf);
    }
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentlist.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }

        @Override
        public int getCount() {
            // The count comes from the title array, not from fragmentlist, so the string array
            // must hold no more entries than the two fragments added in onViewCreated, or getItem
            // throws IndexOutOfBoundsException.
            return TITLE.length;
        }
    }

}
