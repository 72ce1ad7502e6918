/*
 * Shows the content of one catalog passed in as a JSON string extra. onCreate sets the layout,
 * wires the back button and title view in addInitView, then intentAdd parses the JSON into a
 * CataList and builds the pages. With child catalogs, each becomes a ContentFragment shown as a
 * tab of the sliding tab view; with none, the tab view is hidden and a single ContentFragment for
 * the catalog itself is placed in the id_catelog container. Tab changes play a short sound.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.view.sliding.AbSlidingTabView;
import com.andbase.global.BaseActivity;
import com.velnoza.adapter.HorizontalListViewAdapter;
import com.velnoza.config.Configs;
import com.velnoza.entity.CataList;
import com.velnoza.fragment.ContentFragment;
import com.velnoza.utils.ButtonMusic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class CatalogActivity extends BaseActivity {
    int width = 0;
    private AbSlidingTabView mAbSlidingTabView;
    private LinearLayout horizon_lin;;
    private CataList catalist;;
    private Button lanmu_biaoti;
    private ImageButton back;
    private HorizontalListViewAdapter mViewAdapter;
    /**
     * Ends up holding the most recently created ContentFragment: the last tab's fragment, or the
     * single default one.
     */
    ContentFragment mContentFragment;


    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.catalog_activity);
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        addInitView();
        // Must follow addInitView, since intentAdd writes the title into lanmu_biaoti.
        intentAdd();
    }

    @SuppressLint("NewApi")
    private void setDefaultFragment(String tagId) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mContentFragment = ContentFragment.newInstance(tagId);
        transaction.replace(R.id.id_catelog, mContentFragment);
        transaction.commit();
    }


    @SuppressWarnings("deprecation")
    private void addInitView() {
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lanmu_biaoti = (Button) findViewById(R.id.lanmu_biaoti);
    }


    private void intentAdd() {
        Intent myiIntent = getIntent();
        String dataString = myiIntent.getStringExtra(Configs.course);
        try {
            // Any parse or read failure jumps to the catch blocks below, which only print the
            // stack trace, leaving the title unset and no pages shown.
            catalist = objectMapper.readValue(dataString, CataList.class);
            lanmu_biaoti.setText(catalist.getCatalogName());
            if (catalist.getCataLogList().size() != 0) {
                List<Fragment> mFragments = new ArrayList<Fragment>();
                List<String> tabTexts = new ArrayList<String>();
                for (int i = 0; i < catalist.getCataLogList().size(); i++) {

                    mContentFragment = ContentFragment.newInstance(catalist
                            .getCataLogList().get(i).getTagId());
                    mFragments.add(mContentFragment);
                    // Tab text is the child's name followed by its video count in parentheses,
                    // e.g. name Intro with count 12 gives Intro(12).
                    tabTexts.add(catalist.getCataLogList().get(i)
                            .getCatalogName()
                            + "("
                            + catalist.getCataLogList().get(i).getVideoCount()
                            + ")");
                }
                mAbSlidingTabView.setTabTextColor(Color.BLACK);
                mAbSlidingTabView.setTabSelectColor(Color
                        .rgb(30, 168, 131));
                mAbSlidingTabView.getViewPager().setOffscreenPageLimit(0);
                mAbSlidingTabView.addItemViews(tabTexts, mFragments);
                mAbSlidingTabView.setSlidingEnabled(true);

                // Returning false leaves every touch unconsumed, so the pager still handles swipes
                // itself.
                mAbSlidingTabView.getViewPager().setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                mAbSlidingTabView.setTabPadding(20, 8, 20, 20);

                mAbSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        ButtonMusic.start(CatalogActivity.this,R.raw.audio_end,false);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });

            }
            else {
                // With no children there is nothing to tab between, so the tab view is removed
                // from layout and the catalog's own tagId drives the single page.
                mAbSlidingTabView.setVisibility(View.GONE);
                setDefaultFragment(catalist.getTagId());

            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
