package com.welnonor.cisalarm.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.databinding.FragmentMenuBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home menu (menu 16): one entry per menu page of CisHomeActivity. A click switches to that page
 * when the user holds its right, otherwise a toast tells that the right is missing.
 */
public class MainFragment extends CisBaseFragment {

    private FragmentMenuBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMenuBinding.inflate(inflater, container, false);
        initView(mBinding.getRoot());
        initData();
        return mBinding.getRoot();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTitleView.setText(getString(R.string.center_name));
        // This is the page every back leads to, so it has no back button itself.
        rootView.findViewById(R.id.left_img).setVisibility(View.GONE);

        // The tag of each entry is its index in CisHomeActivity's menu list.
        setMenu(mBinding.menuLogin, 0);
        setMenu(mBinding.menuDevice, 1);
        setMenu(mBinding.menuQuery, 2);
        setMenu(mBinding.menuPolice, 3);
        setMenu(mBinding.menuInspect, 4);
        setMenu(mBinding.menuFix, 5);
        setMenu(mBinding.menuInstall, 6);
        setMenu(mBinding.menuUninstall, 7);
        setMenu(mBinding.menuStopMachine, 8);
        setMenu(mBinding.menuStartMachine, 9);
        setMenu(mBinding.menuRepaire, 10);
        setMenu(mBinding.menuContact, 11);
        setMenu(mBinding.menuToolbox, 12);
        setMenu(mBinding.menuSet, 13);
        setMenu(mBinding.menuReport, 14);
        setMenu(mBinding.menuWeb, 15);
        setMenu(mBinding.menuMain, 16);
        setMenu(mBinding.menuInspectNew, 17);
    }

    private void setMenu(View menu, int menuItem) {
        menu.setTag(menuItem);
        menu.setOnClickListener(this);
    }

    /**
     * Operation version 6 repairs on the fix page (5) and inspects on the inspect page (4); older
     * versions do both as install tasks (10 and 17), as CisHomeActivity.onNewIntent does. The ad
     * page (15) is offered only when the profile brought an ad, whose title names the entry.
     */
    @Override
    protected void initData() {
        boolean version6 = mBinder.isOperateVersion6();
        mBinding.menuFix.setVisibility(version6 ? View.VISIBLE : View.GONE);
        mBinding.menuInspect.setVisibility(version6 ? View.VISIBLE : View.GONE);
        mBinding.menuRepaire.setVisibility(version6 ? View.GONE : View.VISIBLE);
        mBinding.menuInspectNew.setVisibility(version6 ? View.GONE : View.VISIBLE);

        JSONObject ad = mBinder.getAd();
        String adTitle = null;
        if (ad != null) {
            try {
                adTitle = ad.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mBinding.tvAdTitle.setText(adTitle);
        mBinding.tvAdTitle.setVisibility(adTitle != null ? View.VISIBLE : View.GONE);
        mBinding.menuWeb.setVisibility(adTitle != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            // the message bar
            super.onClick(v);
            return;
        }
        int menuItem = (Integer) tag;
        if (CisHomeActivity.enableRightAtMenu(menuItem)) {
            ((CisHomeActivity) getActivity()).changeMenuItem(menuItem);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
