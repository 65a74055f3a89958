/*
 * A full-screen gallery: the launching intent supplies image URLs, matching titles and a start
 * index. One item view is inflated per URL up front, and the pager adapter hands out these same
 * views by position, loading each URL into the item's PhotoView when the page is created. A
 * counter and title line follow the selected page through showPage.
 */
package com.lordenor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syviZa.HackyViewPager;
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class Image_PagerAct extends BaseAct {
    private HackyViewPager mViewPager;
    private TextView topbar_centre;
    private ImageView topbar_left;
    private TextView tv_total;
    private TextView tv_title;
    private List<String> titleList = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    /**
     * One pre-inflated item view per URL, kept for the whole activity and reused whenever the
     * pager recreates a page.
     */
    private List<View> mList = new ArrayList<>();
    public Context context;
    private View view;
    private int index;
    private PhotoView photoView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        LayoutInflater inflater = getLayoutInflater();
        context = this;
        titleList = getIntent().getStringArrayListExtra("title");
        urlList = getIntent().getStringArrayListExtra("url");
        index = getIntent().getIntExtra("index", 0);
        // Requires the url extra; a missing list makes size() throw a NullPointerException here.
        for (int i = 0; i < urlList.size(); i++) {
            view = inflater.inflate(R.layout.yan_check_item, null);
            mList.add(view);
        }
        tv_title = (TextView) findViewById(R.id.title);
        tv_total = (TextView) findViewById(R.id.tv_total);
        topbar_centre = (TextView) findViewById(R.id.topbar_centre);
        topbar_centre.setText("案列图");
        mViewPager = (HackyViewPager) findViewById(R.id.hackPager);
        topbar_left = (ImageView) findViewById(R.id.topbar_left);

        topbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image_PagerAct.this.finish();
            }
        });
        // The adapter is attached only when titles exist, so without titles the pager stays empty;
        // showPage indexes titleList by pager position, so it needs at least as many titles as
        // URLs.
        if (titleList != null && titleList.size() > 0) {

            mViewPager.setAdapter(new SamplePagerAdapter());
            // The listener is added after setCurrentItem, so the first page's counter and title
            // are set by the direct showPage call.
            mViewPager.setCurrentItem(index);
            showPage(index);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showPage(position);
                }
            });

        }
    }

    /**
     * Shows the counter and title of the page on screen. The counter is the 0-based position, so
     * the first of 5 pages reads "0/5".
     */
    private void showPage(int position) {
        tv_total.setText(position + "/" + titleList.size());
        tv_title.setText(titleList.get(position));
    }

    public class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The image is loaded again into the item's PhotoView each time the page is created.
            photoView = (PhotoView) mList.get(position).findViewById(R.id.photoview);
            ImageLoader.getInstance().displayImage(urlList.get(position), photoView);
            // Removing first keeps addView from failing when the reused view is still attached to
            // the container.
            container.removeView(mList.get(position));
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mList, so the next instantiateItem for this position reuses it.
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the view itself, since instantiateItem returns the view as the
            // page key.
            return view == object;
        }
    }
}
