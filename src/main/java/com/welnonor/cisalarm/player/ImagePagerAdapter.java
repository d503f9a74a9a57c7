/*
 * Pages through a list of image nodes, one full-page view per node, each showing the image file at
 * that node's path. The ViewPager calls instantiateItem and destroyItem as pages come and go. The
 * page view itself is the key object that isViewFromObject compares.
 */
package com.welnonor.cisalarm.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.entity.Node;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Node> mList;
    private ViewPager mPager;

    public ImagePagerAdapter(Context context, ArrayList<Node> list, ViewPager pager) {
        this.mContext = context;
        this.mList = list;
        this.mPager = pager;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated against the pager for its layout params but not attached; the container adds it
        // below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_picture_dialog_show, mPager, false);
        ImageView iv = (ImageView) view.findViewById(R.id.pv_picture_dialog);
        Node node = mList.get(position);
        // Loads from a local file URI, so the node path must name a file on the device.
        iv.setImageURI(Uri.fromFile(new File(node.getPath())));
        container.addView(view);
        return view;
    }
}
