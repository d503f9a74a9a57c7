/*
 * Shows the images of the "urlList" extra in a swipeable pager, opening at the "focus" index.
 * Every page is a PhotoView that the shared SD-card image cache fills from its URL. The title
 * shows the current position out of the total, and it changes on each page selection. The save
 * button looks up the cached local file of the current page and inserts it into the system image
 * store. A toast reports success, or failure at any step.
 */
package com.welnonor.cisalarm.message;

import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.util.CacheManager;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.ImagePagerAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

//点击图片后大图显示界面
public class ImageShowActivity extends CisBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * A single static cache serves two purposes: it loads each page's image, and it later maps a
     * URL to its local file path when saving.
     */
    public static final ImageSDCardCache IMAGE_SD_CACHE = CacheManager.getImageSDCardCache();

    private ArrayList<String> mUrlList;//图片的url列表
    private ArrayList<View> mImageViewList;//图片的view列表

    private ViewPager mViewPager;
    private ImagePagerAdapter mAdapter;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_show);
        initView();
        initData();
    }

    protected void initView() {
        super.initView();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        ImageView imgSrv = (ImageView) findViewById(R.id.img_save);
        mTitleView.setText(this.getString(R.string.picture_scaner));
        imgSrv.setOnClickListener(this);
    }

    protected void initData() {
        // 初始化数据
        Bundle extras = getIntent().getExtras();
        mUrlList = extras.getStringArrayList("urlList");// 图片链接列表
        int focus = extras.getInt("focus");// 焦点下标

        mImageViewList = new ArrayList<View>();

        // All page views are built up front, one per URL, in list order, so pager positions match
        // indices in mUrlList.
        for (int i = 0; i < mUrlList.size(); i++) {
            PhotoView tempView = new PhotoView(this);
            PhotoViewAttacher attacher = new PhotoViewAttacher(tempView);
            // The attacher's display matrix is reset to identity before the image is loaded.
            Matrix displayMatrix = attacher.getDisplayMatrix();
            displayMatrix.reset();
            IMAGE_SD_CACHE.get(mUrlList.get(i), tempView);
            mImageViewList.add(tempView);
        }

        // The adapter receives the finished view list, so the pager has exactly as many pages as
        // there are URLs.
        mAdapter = new ImagePagerAdapter(mImageViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        mViewPager.setCurrentItem(focus);
        // page_info takes a 1-based position and the total; for example, focus 0 with 3 images
        // gives 1 and 3.
        mTitleView.setText(String.format(getString(R.string.page_info), Integer.valueOf(focus + 1), Integer.valueOf(mImageViewList.size())));

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Same 1-based arithmetic as at start: selecting index 2 of 5 shows 3 and 5.
        mTitleView.setText(String.format(getString(R.string.page_info), Integer.valueOf(i + 1), Integer.valueOf(mImageViewList.size())));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_save:
                int currentIndex = mViewPager.getCurrentItem();
                String tempFileUrl = mUrlList.get(mViewPager.getCurrentItem());
                // An empty URL has no cached file to save, so the save ends with a failure toast.
                if (tempFileUrl == null || tempFileUrl.isEmpty()) {
                    showToast(getString(R.string.save_picture_failure));
                    return;
                }
                // The URL is turned into the cache's local file path; null or empty means this
                // image is not on disk.
                tempFileUrl = IMAGE_SD_CACHE.getImagePath(tempFileUrl);

                if (tempFileUrl == null || tempFileUrl.isEmpty()) {
                    showToast(getString(R.string.save_picture_failure));
                    return;
                }
                File tempFile = new File(tempFileUrl);
                // The cache may return a path whose file no longer exists, and that is also
                // reported as a failure.
                if (!tempFile.exists()) {
                    showToast(getString(R.string.save_picture_failure));
                    return;
                }

                boolean isSuccess = true;

                try {
                    // insertImage returns null when the insert fails. A thrown exception is
                    // treated the same way, so either case gives a failure toast.
                    if (MediaStore.Images.Media.insertImage(this.getContentResolver(), tempFileUrl, "title", "description") == null) {
                        isSuccess = false;
                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    ex.printStackTrace();
                }

                if (isSuccess) {
                    showToast(getString(R.string.save_in_system));
                } else {
                    showToast(getString(R.string.save_picture_failure));
                }
                break;
        }

    }

}
