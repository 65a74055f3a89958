/*
 * Pages through acceptance records named by install numbers, which come in the intent extra "id".
 * Paging starts at the "index" extra. Each page is an ImageDetailFrag2 when a "title" list is
 * supplied, otherwise an ImageDetailFragment. The indicator shows the current page and the total
 * as the user swipes.
 */
package com.syviZa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity  {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    /**
     * Filled from the intent in onCreate, replacing these empty lists. Either may become null if
     * the extra is missing.
     */
    private List<String> idList = new ArrayList<String>();
    private  List<String> titleList = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);


        pagerPosition= getIntent().getIntExtra("index",0);
        idList=getIntent().getStringArrayListExtra("id");
           titleList=getIntent().getStringArrayListExtra("title");
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The index is shown one-based. Index 0 with five ids gives the format arguments 1 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, pagerPosition + 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                CharSequence text = getString(R.string.viewpager_indicator, pos + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });

        // The index is not checked against the page count here.
        mPager.setCurrentItem(pagerPosition);

    }

    /**
     * Reused by every destroyItem call to hold that call's removal.
     */
    FragmentTransaction transaction;
    FragmentManager manager;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用父类，不保存View的状态

    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With no "id" extra the pager has zero pages.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String installNo=idList.get(position);
            Log.v("ImagePagerAdapter ====",installNo);
            // When titles are given, titleList must be at least as long as idList. Each page
            // takes the title at its own index.
            if( titleList!=null){
                String title=titleList.get(position);
                return ImageDetailFrag2.newInstance(installNo, title);
            }
            return ImageDetailFragment.newInstance(installNo);
        }

        /**
         * 先移除这个Fragment，再交给父类销毁
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            /**
             * 要销毁的fragment
             */
         Fragment fragment = (Fragment) object;
            transaction =fragment.getFragmentManager().beginTransaction();
            // commit() schedules the removal and does not run it at once.
            transaction.remove(fragment).commit();
            super.destroyItem(container, position, object);
        }
    }
}
