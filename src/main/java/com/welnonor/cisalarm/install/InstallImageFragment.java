/*
 * Shows a grid of images attached to a load record. When the view is created, and again each time
 * the fragment is unhidden, it queries the record's image list through ThingsSDK. Each returned
 * PSId becomes a file-server URL, and the new list replaces the adapter's shared list on the UI
 * thread. The process name comes from the TYPE argument and the business name from the home
 * activity's menu. Tapping an image opens ImageShowActivity with every URL and the tapped index.
 */
package com.welnonor.cisalarm.install;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.message.ImageShowActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallImageFragment extends Fragment {
    private GridView mGridview;
    private CaService.ServiceBinder mBinder = null;
    private ProgressDialog mDialog;
    private int mMenuIndex = 6;
    private String mLoadId, mType;
    /**
     * Backing list of the adapter and the list handed to the viewer; it is only cleared and
     * refilled in place, so the adapter keeps the same object.
     */
    private ArrayList<String> mImages;
    private ImageGalleryAdapter mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_image, container, false);
        mMenuIndex = CisHomeActivity.mCurrentMenu;
        // Arguments must carry LOADID and TYPE; a null TYPE would make the string switch in
        // reqDetail throw.
        mLoadId = getArguments().getString("LOADID");
        mType = getArguments().getString("TYPE");
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Re-queries on every reveal, so images added meanwhile appear; hiding does nothing.
        reqDetail();
    }

    private void initView(View view)
    {
        mGridview = (GridView)view.findViewById(R.id.gridview);
    }

    private void initData()
    {
        // Read once here; reqDetail depends on it being non-null for the file-server address.
        mBinder = CisHomeActivity.mSvrBinder;
        mImages = new ArrayList<String>();
        mAdapter = new ImageGalleryAdapter(getActivity(), mImages, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's Integer tag is taken as the image index and becomes the viewer's
                // starting position.
                int tag = (Integer) v.getTag();
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putStringArrayList("urlList", mImages);
                b.putInt("focus", tag);
                intent.setClass(getActivity(), ImageShowActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
            }
        });
        mGridview.setAdapter(mAdapter);
        reqDetail();
    }

    private void reqDetail()
    {
        showDialog("");
        // Built before the request so the callback can prefix each PSId: the address, then
        // "/file/", then the PSId.
        final String url = mBinder.getFsAddress() + "/file/";
        String s = "";
        // A TYPE not listed leaves the process name empty; the two survey types share one name, as
        // do the three test types.
        switch (mType) {
            case "reqInstall":
                s = "申请";
                break;
            case "install":
                s = "装机流程";
                break;
            case "inspect":
                s = "巡检流程";
                break;
            case "stop":
                s = "停机流程";
                break;
            case "run":
                s = "复机流程";
                break;
            case "shifting":
                s = "移机流程";
                break;
            case "trouble":
                s = "报修流程";
                break;
            case "surs-ld":
            case "surs-rm":
                s = "勘查现场流程";
                break;
            case "test-ld":
            case "test-rm":
            case "test-rn":
                s = "测试流程";
                break;
        }
        String type = "巡检";
        // menu 17 always keeps the default business name
        if (mMenuIndex != 17) {
            switch (mMenuIndex) {
                case 6:
                    type = "装机";
                    break;
                case 7:
                    type = "移机";
                    break;
                case 8:
                    type = "停机";
                    break;
                case 9:
                    type = "复机";
                    break;
                case 10:
                    type = "报修";
                    break;
                // Other menus keep the default name, except that a trouble TYPE takes the same
                // name as menu 10.
                default:
                    if (mType.equals("trouble"))
                        type = "报修";
                    break;
            }
        }
        ThingsSDK.RequestEx(".", "/acm/image-query?loadId="+mLoadId+"&processName="+s+"&businessName="+type, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int i, int i1, String result, String s) {
                // Dismissed before the result is checked, so an empty response closes the dialog
                // but leaves the shown images unchanged.
                hideDialog();
                if (!TextUtils.isEmpty(result)) {
                    final ArrayList<String> loaded = new ArrayList<String>();
                    try {
                        JSONObject jobj = new JSONObject(result);
                        // The images field is a string holding a JSON array, so it is parsed a
                        // second time; on a parse error, URLs gathered before the failure are
                        // still shown.
                        String images = jobj.getString("images");
                        JSONArray array =  new JSONArray(images);
                        for (int n = 0; n < array.length(); n++) {
                            JSONObject obj = (JSONObject)array.get(n);
                            String psid = obj.getString("PSId");
                            loaded.add(url + psid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Skipped when detached, as there is no activity to post the update to.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImages.clear();
                                mImages.addAll(loaded);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    public void showDialog(String title) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // isDestroyed exists only from API 17, so older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (getActivity().isDestroyed())
                return;
        }
        // Closes any earlier dialog first, so repeated queries never stack dialogs.
        hideDialog();
        mDialog = new ProgressDialog(getActivity(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mDialog.setTitle(title);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
