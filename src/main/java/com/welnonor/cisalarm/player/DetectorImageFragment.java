/*
 * Shows the pictures of one detector alarm as a swipeable full-size pager, a horizontal thumbnail
 * strip and a position counter. onCreate reads the alarm and the node list from the arguments,
 * initView wires both adapters to that same list, thumbnail taps move the pager, and page changes
 * update the counter.
 */
package com.welnonor.cisalarm.player;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.cisalarm.view.PhotoViewPager;
import com.welnonor.detector.entity.Node;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DetectorImageFragment extends CisBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Argument keys: LIST holds an ArrayList of Node and MSGOBJECT a StreamPushInfo; both must be
     * set, because onCreate reads them with no null checks.
     */
    public static final String LIST = "LIST";
    public static final String MSGOBJECT = "MSGOBJECT";
    private ImageView mBackImgView;

    private TextView mInfoTv;
    private TextView mPhotpTipTv;
    private PhotoViewPager mPhotoViewPager;
    private RecyclerView mRecyclerView;

    private ImagePagerAdapter mImagePagerAdapter;
    private PhotoGalleryAdapter mGalleryAdapter;

    private StreamPushInfo mMsgObject;
    private ArrayList<Node> mCurrentList;
    private long mAlarmTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mMsgObject = (StreamPushInfo) bundle.getSerializable(MSGOBJECT);
        mCurrentList = (ArrayList<Node>) bundle.getSerializable(LIST);
        // The alarm time arrives as a string and is handed to the thumbnail adapter as a long; a
        // missing or non-numeric value throws NumberFormatException here.
        mAlarmTime = Long.parseLong(mMsgObject.getT_alarm());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detector_image, container, false);
        initView(root);
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        mInfoTv = (TextView) root.findViewById(R.id.tv_detector_image_info);
        mPhotpTipTv = (TextView) root.findViewById(R.id.tv_detector_image_tip);
        mPhotoViewPager = (PhotoViewPager) root.findViewById(R.id.pv_detector_image);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv_detector_image_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mTitleView.setText(getString(R.string.title_picture_review));
        // The counter starts on the first picture; afterwards onPageSelected rewrites it as
        // position + 1 over the list size, so page 0 of 5 shows "1/5".
        mPhotpTipTv.setText("1/" + mCurrentList.size());

        // Both adapters share mCurrentList, so a thumbnail position is also the matching pager
        // index.
        mGalleryAdapter = new PhotoGalleryAdapter(getContext(), mCurrentList, mAlarmTime, new PhotoGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPhotoViewPager.setCurrentItem(position);
            }
        });
        mRecyclerView.setAdapter(mGalleryAdapter);

        mImagePagerAdapter = new ImagePagerAdapter(getContext(), mCurrentList, mPhotoViewPager);
        mPhotoViewPager.setAdapter(mImagePagerAdapter);
        // The page index is an index into mCurrentList, which keeps the counter in step; the
        // thumbnail strip is not scrolled when the page changes.
        mPhotoViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPhotpTipTv.setText((position + 1) + "/" + mCurrentList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for the base class; a click on left_img closes the whole host
        // activity, not just this fragment.
        if (v.getId() == R.id.left_img) {
            getActivity().finish();
        }
    }
}
