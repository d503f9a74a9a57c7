/*
 * Pages a fixed list of caller-built views in a ViewPager: each page's view is added to the
 * container when created and removed when destroyed, and the view itself serves as the page key,
 * so isViewFromObject is a plain identity check.
 */
package com.welnonor.cisalarm.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<View> mImageList;

    public ImagePagerAdapter(ArrayList<View> data){
        mImageList = data;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageList.get(position), 0);
        return mImageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
