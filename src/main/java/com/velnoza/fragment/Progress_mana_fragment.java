/*
 * Shows three Lv_fragment pages, created with the arguments "0", "7" and "30", in a ViewPager
 * driven by three buttons of a RadioGroup used as tabs. onViewCreated looks up the views, builds
 * the page list in initData and then calls init, which needs that list to exist before it sets the
 * adapter. Button index i pairs with page i: a click moves the pager to that page, and a page
 * change, by swipe or click, marks the matching button. The selected button gets white text and
 * the others black.
 */
package com.velnoza.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnoza.adapter.MyAdapter;
import com.velnoza.lyu.ui.R;
import com.velnoza.utils.ButtonMusic;

import java.util.ArrayList;

public class Progress_mana_fragment  extends Fragment{

    private RadioButton[]      arr_buttons = null;
    private RadioGroup         rg_progress ;
    private ViewPager          vp_progress ;
    private static String[]    TITLE = null ;
    private ArrayList<Fragment>list ;

    public Progress_mana_fragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.StyledIndicatorsss);
        TITLE=getActivity().getResources().getStringArray( R.array.classify_time);
        return inflater.inflate(R.layout.mana_progress,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rg_progress = (RadioGroup) view.findViewById(R.id.rg_progress);
        vp_progress = (ViewPager) view.findViewById(R.id.vp_progress);
        vp_progress.setOffscreenPageLimit(1);
        initData();
        init();
    }
    private void initData(){
        list = new ArrayList<Fragment>();
        list.add(Lv_fragment.newInstance("0"));
        list.add(Lv_fragment.newInstance("7"));
        list.add(Lv_fragment.newInstance("30"));
    }
    private void init(){
        // Takes the first three children of rg_progress in layout order, so the group must hold at
        // least three RadioButton children in the same order as the pages in list.
        arr_buttons = new RadioButton[3];
        for (int i = 0; i < 3; i++)
        {
            RadioButton rb = (RadioButton) rg_progress.getChildAt(i);
            arr_buttons[i] = rb;
            arr_buttons[i].setSelected(false);
            // The index goes into the tag because the loop variable cannot be captured by the
            // listener; e.g. the second button carries tag 1 and moves the pager to the
            // Lv_fragment made with "7".
            arr_buttons[i].setTag(i);
            arr_buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_progress.setCurrentItem((Integer) v.getTag());

                    for (int i = 0; i < 3; i++)
                    {
                        // Recolors here as well as in onPageSelected, so the colors stay right
                        // when the tapped page is already current and no page change follows.
                        arr_buttons[i].setTextColor(Color.BLACK);
                    }
                    arr_buttons[(Integer) v.getTag()].setTextColor(Color.WHITE);
                }
            });
        }
        // Button 0 starts selected and white to match the pager's first page.
        arr_buttons[0].setSelected(true);
        arr_buttons[0].setTextColor(Color.WHITE);

        vp_progress.setAdapter(new MyAdapter(getChildFragmentManager(),list));
        vp_progress.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * state滑动中的状态 有三种状态（0，1，2） 1 正在拖动 2 正在滑向最终位置 0 空闲。
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
             * offsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Plays the sound on each page change, so a click that changes the page sounds
                // here rather than in the click listener.
                ButtonMusic.start(getActivity(), R.raw.audio_end,false);

                for (int i = 0; i < 3; i++)
                {
                    arr_buttons[i].setSelected(false);
                    arr_buttons[i].setTextColor(Color.BLACK);
                }
                arr_buttons[position].setSelected(true);
                arr_buttons[position].setTextColor(Color.WHITE);
            }
        });
        vp_progress.setCurrentItem(0);
    }
}
