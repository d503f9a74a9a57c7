/*
 * Builds one form for six kinds of device requests (install, relocation, stop, resume, repair,
 * inspection) and submits it in two network stages. initView reads the menu index from
 * CisHomeActivity.mCurrentMenu and shows, hides or unlocks fields for that kind. initData can
 * switch the index to repair when the activity is started with extras. A client number that is
 * typed, scanned or passed in is looked up by searchClient, which fills the form and sets the
 * mIsUserContain and mIsStop flags that later gate submission. On submit, onClick and submitReport
 * validate the form, ImageUpload posts compressed pictures and collects the returned file ids into
 * mFIdList, and checkUpload then uploadLoad build the final request URL from the fields, the ids
 * and the looked-up client attributes.
 */
package com.welnonor.cisalarm.install;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.databinding.LayoutActivityInstallReqBinding;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.helpper.ImageHelper;
import com.welnonor.cisalarm.scanner.CaptureActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.CisInputFilter;
import com.welnonor.cisalarm.view.datetimedialog.MDatePickerDialog;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备2 （安装 移机 停机 复机 维修 巡检）
 */
public class InstallReqActivity extends CisBaseActivity implements View.OnClickListener {

    /**
     * Generated view binding, inflated in onCreate; every view access in this class goes through
     * it, so it must exist before initView runs.
     */
    private LayoutActivityInstallReqBinding mViewBinding;
    /**
     * Request kind: 6 install, 7 relocation, 8 stop, 9 resume, 10 repair, 17 inspection. Any other
     * value gets the repair layout in initView but no type parameter in uploadLoad.
     */
    private int mMenuIndex;
    /**
     * Set true only after searchClient reads every expected key from a 200 response; a JSON error
     * or another status code sets it false. submitReport refuses every kind except install while
     * it is false.
     */
    private boolean mIsUserContain = false;
    /**
     * True when the looked-up client's status text equals the stopped value; only a resume request
     * (index 9) requires it.
     */
    private boolean mIsStop = false;
    /**
     * Request codes passed to startActivityForResult and dispatched on in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int SCAN_QR = 2;
    /**
     * Used only for the multipart picture upload; the lookup and the final request go through
     * ThingsSDK.
     */
    private OkHttpClient mOkHttpClient;
    private PictureAdapter mAdapter;
    /**
     * Picked image paths, shared by reference with mAdapter, so the list is changed in place and
     * then notifyDataSetChanged is called.
     */
    private ArrayList<String> mPicsData;
    /**
     * File ids parsed from the upload reply, then joined by uploadLoad into the fids parameter.
     */
    private ArrayList<String> mFIdList;
    /**
     * Copied from CisHomeActivity.mSvrBinder in initData; supplies the file-server address, the
     * user name and the things id used in the two submission stages.
     */
    private CaService.ServiceBinder mBinder = null;
    /**
     * Client attributes copied from the last successful lookup and forwarded verbatim as URL
     * parameters in uploadLoad.
     */
    private String mType, mType2, mType3;
    private String mArea, mGrp, mBoxTel, mSMSNo;
    /**
     * Default strings for the two time pickers; they are set once here and never updated, so a
     * picker always opens at these values.
     */
    private String mCurrentTime, mCurrentEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated and set as content before initView, which reads views through the binding.
        mViewBinding = LayoutActivityInstallReqBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        initView();
        // initData runs after initView, so its switch of mMenuIndex to repair changes the
        // validation and the submitted type, but not the layout initView already chose.
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The right title icon opens the QR scanner (the R.id.right_img case in onClick); the
        // install layout hides it below.
        mViewBinding.icludeTitle.rightImg.setImageResource(R.mipmap.scan);

        mViewBinding.icludeTitle.rightImg.setVisibility(View.VISIBLE);
        mViewBinding.icludeTitle.rightImg.setOnClickListener(this);
        mViewBinding.ivSearch.setOnClickListener(this);
        mViewBinding.btnSelectPic.setOnClickListener(this);
        mViewBinding.tvSubmit.setOnClickListener(this);

        //检查时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        // Seconds come from the literal in the pattern, so a clock reading of 14:37:52 gives
        // 14:37:00.
        mCurrentTime = sdf.format(new Date());
        mViewBinding.etInspectTimeStart.setText(mCurrentTime);
        mViewBinding.etInspectTimeStart.setOnClickListener(this);

        // Hour and minute are literals too, so the end default is today at 23:59:00 whatever the
        // current time is.
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd 23:59:00");
        mCurrentEndTime = sdfEnd.format(new Date());
        mViewBinding.etInspectTimeEnd.setText(mCurrentEndTime);
        mViewBinding.etInspectTimeEnd.setOnClickListener(this);

        mViewBinding.etNote.setFilters(new InputFilter[]{new CisInputFilter(100)});

        // Static index set by the home screen; the switch below chooses the title and visible rows
        // from it.
        mMenuIndex = CisHomeActivity.mCurrentMenu;

        String title = "";
        switch (mMenuIndex) {
            // Inspection shows the inspector phone, the client id and both time rows that
            // uploadLoad sends as beginTime and endTime.
            case 17:
                title = getString(R.string.title_new_inspect_request);
                mViewBinding.llInspectorPhone.setVisibility(View.VISIBLE);
                mViewBinding.llClientId.setVisibility(View.VISIBLE);
                mViewBinding.llInspectTimeStart.setVisibility(View.VISIBLE);
                mViewBinding.llInspectTimeEnd.setVisibility(View.VISIBLE);
                break;

            // Install has no client id row and no scanner, so no lookup can fill the form; name,
            // address, contact and phone become editable and are marked required.
            case 6:
                title = getString(R.string.title_new_install_request);
                mViewBinding.llClientId.setVisibility(View.GONE);
                mViewBinding.icludeTitle.rightImg.setVisibility(View.INVISIBLE);
                mViewBinding.tvLableName.setText("*用户名称");
                mViewBinding.etName.setEnabled(true);
                mViewBinding.tvLableAddress.setText("*用户地址");
                mViewBinding.etAddress.setEnabled(true);
                mViewBinding.tvLableContact.setText("*负责人");
                mViewBinding.etContact.setEnabled(true);
                mViewBinding.tvLablePhone.setText("*负责人电话");
                mViewBinding.etContactPhone.setEnabled(true);
                break;
            // Relocation keeps the client id for lookup and also unlocks the four fields, so
            // looked-up values can be edited before submitting.
            case 7:
                title = getString(R.string.title_new_uninstall_request);
                mViewBinding.llClientId.setVisibility(View.VISIBLE);
                mViewBinding.tvLableName.setText("*用户名称");
                mViewBinding.etName.setEnabled(true);
                mViewBinding.tvLableAddress.setText("*用户地址");
                mViewBinding.etAddress.setEnabled(true);
                mViewBinding.tvLableContact.setText("*负责人");
                mViewBinding.etContact.setEnabled(true);
                mViewBinding.tvLablePhone.setText("*负责人电话");
                mViewBinding.etContactPhone.setEnabled(true);
                break;
            // Stop and resume only add the client id row; every other field keeps its layout
            // state.
            case 8:
                title = getString(R.string.title_new_stop_machine_request);
                mViewBinding.llClientId.setVisibility(View.VISIBLE);
                break;
            case 9:
                title = getString(R.string.title_new_start_machine_request);
                mViewBinding.llClientId.setVisibility(View.VISIBLE);
                break;
            // Every other index, including repair, shows the reporter rows, but uploadLoad sends
            // reporter data only for index 10.
            default:
                title = getString(R.string.title_new_repaire_request);
                mViewBinding.llClientId.setVisibility(View.VISIBLE);
                mViewBinding.llReporter.setVisibility(View.VISIBLE);
                mViewBinding.llReporterPhone.setVisibility(View.VISIBLE);
                break;
        }
        mTitleView.setText(title);
    }

    @Override
    protected void initData() {
        mOkHttpClient = new OkHttpClient();
        mPicsData = new ArrayList<>();
        mFIdList = new ArrayList<>();
        mBinder = CisHomeActivity.mSvrBinder;
        // The adapter holds the same list object as mPicsData, which is why later updates clear
        // and refill it rather than replacing it.
        mAdapter = new PictureAdapter(this, mPicsData);
        mViewBinding.gvPics.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        // Any extras at all switch the kind to repair, even when client_id is absent.
        if (bundle != null) {
            mMenuIndex = 10;//设置报修
            String addId = bundle.getString("client_id");
            if (addId != null) {
                mViewBinding.etClientId.setText(addId);
                // Left-pads with zeros to eight characters, so "123" becomes "00000123"; longer
                // ids pass unchanged. submitReport accepts only exactly eight characters for kinds
                // other than install.
                while (addId.length() < 8)
                    addId = new StringBuffer().append("0").append(addId).toString();//以字符串的形式返回字符串缓冲区中的数据

                mViewBinding.etClientId.setText(addId);
                searchClient(addId);
            }
        }
    }

    /*点击事件*/
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_search://查询
                // Same zero padding as in initData; an empty field becomes "00000000" and is still
                // searched.
                String clientId = mViewBinding.etClientId.getText().toString().trim();
                while (clientId.length() < 8)
                    clientId = new StringBuffer().append("0").append(clientId).toString();//以字符串的形式返回字符串缓冲区中的数据
                mViewBinding.etClientId.setText(clientId);
                searchClient(clientId);
                break;
            case R.id.et_inspect_time_start://选择检查时间段
                // The picker opens at the initial default, not at the text now in the field.
                selectDateTime(mViewBinding.etInspectTimeStart, mCurrentTime);
                break;
            case R.id.et_inspect_time_end://选择检查时间段
                selectDateTime(mViewBinding.etInspectTimeEnd, mCurrentEndTime);
                break;
            case R.id.btn_select_pic://选择图片
                // Rejects only when more than six paths are held; the selector below is itself
                // capped at six.
                if (mPicsData.size() > 6) {
                    showToast(getString(R.string.max_pic_size));
                    return;
                }
                Intent intent = new Intent(InstallReqActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 设置模式 (多选)
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mPicsData != null && mPicsData.size() > 0) {
                    intent.putExtra("default_list", mPicsData);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.tv_submit://提交
                // Disabled first so repeated taps cannot start a second submission; every exit
                // before the network calls must re-enable it.
                mViewBinding.tvSubmit.setClickable(false);
                // Kinds tied to an existing client need a successful lookup here; install and
                // inspection skip this check, though submitReport still demands a lookup for
                // inspection.
                if (mMenuIndex == 7 || mMenuIndex == 8 || mMenuIndex == 9 || mMenuIndex == 10) {
                    if (!mIsUserContain) {
                        ToastUtils.show(this, "不存在该用户，请重新录入用户");
                        mViewBinding.tvSubmit.setClickable(true);
                        return;
                    }
                }
                // Resume is accepted only when the lookup reported the stopped status.
                if (mMenuIndex == 9) {//复机
                    if (!mIsStop) {
                        ToastUtils.show(this, "目前该用户暂时不处于停机状态，无法复机");
                        mViewBinding.tvSubmit.setClickable(true);
                        return;
                    }
                }
                submitReport();
                break;
            case R.id.right_img:
                Intent i = new Intent(InstallReqActivity.this, CaptureActivity.class);
                // The scanner returns a "result" string that onActivityResult splits to get the
                // client id.
                startActivityForResult(i, SCAN_QR);
                break;
            default:
                break;
        }
    }

    /**
     * 选择时间
     *
     * @param defaultDate
     */
    private void selectDateTime(EditText editText, String defaultDate) {
        // The default is parsed only to check its format and the parsed date is thrown away; a
        // string that does not match yyyy-MM-dd HH:mm:ss returns without opening the dialog. The
        // defaults from initView end in :00 and so pass.
        String stringDate = defaultDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(stringDate);
        } catch (ParseException e) {
            System.out.println(e.toString());
            return;
        }
        MDatePickerDialog d = new MDatePickerDialog.Builder(this)
                .setSupportTime(true)
                .setTwelveHour(false)
                .setDefaultDateTime(defaultDate)
                .setCanceledTouchOutside(false)
                .setOnDateResultListener(new MDatePickerDialog.OnDateResultListener() {
                    @Override
                    public void onDateResult(long millis) {
                        Calendar date = Calendar.getInstance();
                        date.setTimeInMillis(millis);

                        // Formats the picked instant with the same yyyy-MM-dd HH:mm:ss pattern, so
                        // the field text matches what uploadLoad sends as beginTime and endTime.
                        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
                        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");

                        editText.setText(sdf.format(new Date(millis)));
                    }
                })
                .build();
        d.show();
    }

    //查询客户信息
    private void searchClient(String userid) {
        // The progress dialog is hidden in the callback whatever the status code is.
        showDialog("正在查询...");
        ThingsSDK.RequestEx(".", "/acw/query?type=client&id=" + userid, "",
                new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int code, int requestId, String body, String tag) {
                        // Posts to the UI thread before touching views or the flags that onClick
                        // and submitReport read.
                        InstallReqActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if (code == 200) {
                                    try {
                                        // Any missing key throws before mIsUserContain is set, so
                                        // a JSON error marks the client as not found.
                                        JSONObject result = new JSONObject(body).getJSONObject("result").getJSONObject("client");
                                        mViewBinding.etName.setText(result.getString("名称"));
                                        mViewBinding.etAddress.setText(result.getString("地址"));
                                        mViewBinding.etContact.setText(result.getString("负责人"));
                                        mViewBinding.etContactPhone.setText(result.getString("负责人电话"));
                                        String status = result.getString("用户状态");
                                        mType = result.getString("用户类型");
                                        mType2 = result.getString("用户类型1");
                                        mType3 = result.getString("用户类型2");
                                        mArea = result.getString("所属区域");
                                        mGrp = result.getString("组");
                                        mBoxTel = result.getString("主机电话");
                                        mSMSNo = result.getString("短信号码");
                                        // Any status other than the exact stopped text clears the
                                        // flag, so a later resume request is refused.
                                        mIsStop = (status.equals("停用"));
                                        mIsUserContain = true;
                                    } catch (JSONException e) {
                                        mIsUserContain = false;
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Only the hints are cleared here; text filled in by an
                                    // earlier successful lookup stays in the fields.
                                    mIsUserContain = false;
                                    showToast("暂无该用户");
                                    mViewBinding.etName.setHint("");
                                    mViewBinding.etAddress.setHint("");
                                    mViewBinding.etContact.setHint("");
                                    mViewBinding.etContactPhone.setHint("");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the pictures and client id unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Replaces the whole list with the selector's result, which already includes
                    // the preselected paths passed in onClick.
                    mPicsData.clear();
                    mPicsData.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;

                case SCAN_QR:
                    Bundle bundle = data.getExtras();
                    String scanResults = bundle.getString("result");
                    // Expects a comma-separated payload whose second item is the client id, so
                    // "x,00000123" yields "00000123". The id is searched as it is, without the
                    // zero padding applied to typed ids.
                    String[] group = scanResults.split(",");
                    if (group.length > 1 && group[0] != null && group[1] != null) {
                        mViewBinding.etClientId.setText(group[1]);
                        searchClient(group[1]);
                    }
                    break;

                default:
            }
        }
    }

    private void submitReport() {
        // Kinds other than install need exactly eight characters after trimming, which the padding
        // in onClick and initData produces for shorter ids.
        if (mMenuIndex != 6 && !(mViewBinding.etClientId.getText().toString().trim().length() == 8)) {
            ToastUtils.show(this, "请录入用户编号");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        //巡检申请
        if (mMenuIndex == 17) {
            // Both inspection times must be non-empty; their order is not compared.
            if (TextUtils.isEmpty(mViewBinding.etInspectTimeStart.getText().toString().trim()) || TextUtils.isEmpty(mViewBinding.etInspectTimeEnd.getText().toString().trim())) {
                ToastUtils.show(this, "请选择巡检时间");
                mViewBinding.tvSubmit.setClickable(true);
                return;
            }
        }

        // Every kind except install needs a successful lookup, which also provides the type, area
        // and phone values sent by uploadLoad.
        if ((mMenuIndex != 6) && !mIsUserContain) {
            ToastUtils.show(this, "请先关联用户信息");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        // Name, address, contact and contact phone are required only for install and relocation,
        // the two layouts that make them editable.
        if (((mMenuIndex == 6) || (mMenuIndex == 7)) && TextUtils.isEmpty(mViewBinding.etName.getText().toString().trim())) {
            ToastUtils.show(this, "请录入用户名称");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        if (((mMenuIndex == 6) || (mMenuIndex == 7)) && TextUtils.isEmpty(mViewBinding.etAddress.getText().toString().trim())) {
            ToastUtils.show(this, "请录入地址");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        if (((mMenuIndex == 6) || (mMenuIndex == 7)) && TextUtils.isEmpty(mViewBinding.etContact.getText().toString().trim())) {
            ToastUtils.show(this, "请录负责人");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        if (((mMenuIndex == 6) || (mMenuIndex == 7)) && TextUtils.isEmpty(mViewBinding.etContactPhone.getText().toString().trim())) {
            ToastUtils.show(this, "请录入负责人电话");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        // At least one picture is required, so ImageUpload is never reached with an empty list.
        if (mPicsData.size() <= 0) {
            ToastUtils.show(this, "请选择图片");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }
        // The note must contain non-blank text; checkUpload sends it untrimmed.
        if (TextUtils.isEmpty(mViewBinding.etNote.getText().toString().trim())) {
            ToastUtils.show(this, "请录入备注");
            mViewBinding.tvSubmit.setClickable(true);
            return;
        }

        //上传图片 信息
        ImageUpload();

    }

    /**
     * First submission stage: compresses each picked image, posts all of them in one multipart
     * form under the field name img, and on a parsable reply hands off to checkUpload.
     */
    private void ImageUpload() {

        showDialog("");
        // The file-server address comes from the service binder, so mBinder must already be set by
        // initData.
        String url = mBinder.getFsAddress() + "/file/upload";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The HD checkbox chooses the larger compression arguments 1200, 1200, 90 instead of 600,
        // 600, 70.
        boolean isChecked = mViewBinding.picCb.isChecked();
        boolean hasPart = false;
        for (int i = 0; i < mPicsData.size(); i++) {
            String path = mPicsData.get(i);
            File file;
            if (isChecked)//如果是高清模式
            {
                file = ImageHelper.getCompressedLocalImageFile(path, 1200, 1200, 90);
            } else {
                file = ImageHelper.getCompressedLocalImageFile(path, 600, 600, 70);
            }
            // Images that compress to null are skipped and the upload goes ahead with the rest; it
            // stops below only when none produced a file.
            if (file != null) {
                builder.addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
                hasPart = true;
            }
        }

        if (!hasPart) {
            hideDialog();
            mViewBinding.tvSubmit.setClickable(true);
            ToastUtils.show(this, "上传图片失败");
            return;
        }

        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        final Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once and OkHttp calls back on a background thread, so each view
        // change below is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                InstallReqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        mViewBinding.tvSubmit.setClickable(true);
                        ToastUtils.show(InstallReqActivity.this, "上传图片失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Expects a JSON array of objects with a fid key; [{"fid":"a"},{"fid":"b"}]
                    // fills mFIdList with a and b. Any other body throws and ends in the catch
                    // below.
                    String fIds = response.body().string();
                    JSONArray array = new JSONArray(fIds);
                    // Cleared first, so ids from an earlier attempt are not sent again.
                    mFIdList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        String fid = jsonObject.getString("fid");
                        mFIdList.add(fid);
                    }
                    // Continues to the second stage while the progress dialog is still showing;
                    // uploadLoad's callback hides it.
                    checkUpload();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    InstallReqActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            mViewBinding.tvSubmit.setClickable(true);
                            ToastUtils.show(InstallReqActivity.this, "上传图片失败");
                        }
                    });
                }
            }
        });
    }

    private void checkUpload() {

        String clientId = mViewBinding.etClientId.getText().toString().trim();
        // Free-text fields go through CisHelper.urlEncodeMatchJs before being put into the query
        // string; the client id and the phone numbers are used as typed.
        String clientName = CisHelper.urlEncodeMatchJs(mViewBinding.etName.getText().toString().trim());
        String address = CisHelper.urlEncodeMatchJs(mViewBinding.etAddress.getText().toString().trim());
        String contact = CisHelper.urlEncodeMatchJs(mViewBinding.etContact.getText().toString().trim());
        String contactNumber = mViewBinding.etContactPhone.getText().toString().trim();
        // Unlike the other fields, the note is not trimmed.
        String report = CisHelper.urlEncodeMatchJs(mViewBinding.etNote.getText().toString());
        String reporter = CisHelper.urlEncodeMatchJs(mViewBinding.etReporter.getText().toString().trim());
        String reporterNumber = mViewBinding.etReporterPhone.getText().toString().trim();
        String inspectorNumber = mViewBinding.etInspectorPhone.getText().toString().trim();

        uploadLoad(clientId, clientName, address, contact, contactNumber, reporter, reporterNumber, report, inspectorNumber);
    }

    private void uploadLoad(String clientId, String clientName, String address, String contact, String contactNumber, String reporter, String reporterNumber, String report, String inspectorNumber) {
        // ArrayList.toString gives the bracketed, comma-and-space form, so ids a and b become "[a,
        // b]", which goes into fids as it is.
        String fIds = mFIdList.toString();
        String userName = mBinder.getUserName();
        String thingsId = mBinder.getThingsId();

        // Base query shared by all kinds. The cases below add the type and, when checkRight
        // returns true for the matching list name, add the current user as patroler.
        String url = "/acm/req-dev-new?clientId=" + clientId + "&name=" + clientName + "&address=" + address + "&contact=" + contact + "&contactNumber=" + contactNumber + "&type1=" + mType + "&type2=" + mType2 + "&type3=" + mType3 + "&area=" + mArea + "&grp=" + mGrp + "&boxTel=" + mBoxTel + "&smsNo=" + mSMSNo + "&note=" + report + "&fids=" + fIds + "&username=" + userName;
        switch (mMenuIndex) {
            case 6://装机
                url += "&type=装机";
                if (CisHomeActivity.mSvrBinder.checkRight("装机列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                break;
            case 7://移机
                url += "&type=移机";
                if (CisHomeActivity.mSvrBinder.checkRight("移机列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                break;
            case 8://停机
                url += "&type=停机";
                if (CisHomeActivity.mSvrBinder.checkRight("停机列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                break;
            case 9://复机
                url += "&type=复机";
                if (CisHomeActivity.mSvrBinder.checkRight("复机列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                break;
            case 10://报修
                url += "&type=报修";
                // Reporter name and number are sent only for repair.
                url += "&reporter=" + reporter + "&reporterNumber=" + reporterNumber;
                if (CisHomeActivity.mSvrBinder.checkRight("维修列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                break;
            case 17://巡检
                String beginTime = mViewBinding.etInspectTimeStart.getText().toString().trim();
                String endTime = mViewBinding.etInspectTimeEnd.getText().toString().trim();
                // Times are inserted as the yyyy-MM-dd HH:mm:ss text read from the two fields.
                url += "&beginTime=" + beginTime + "&endTime=" + endTime + "&type=巡检";
                if (CisHomeActivity.mSvrBinder.checkRight("巡检列表")) {
                    url += "&patroler=" + userName + "&patrolerid=" + thingsId;
                }
                url += "&inspectorNumber=" + inspectorNumber;
                break;
            // Any other index sends the base query with no type parameter.
            default:
                break;
        }

        // Second stage goes through ThingsSDK, not through the OkHttp client used for the images.
        ThingsSDK.RequestEx(".", url, "",
                new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int code, int requestId, String body, String tag) {
                        InstallReqActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-enabled before either outcome, since the screen closes in
                                // both cases.
                                mViewBinding.tvSubmit.setClickable(true);
                                // Success and failure both finish the activity; only success sets
                                // RESULT_OK for the caller.
                                if (code == 200) {
                                    hideDialog();
                                    showToast("提交申请成功");
                                    Intent data = new Intent();
                                    InstallReqActivity.this.setResult(RESULT_OK, data);
                                    InstallReqActivity.this.finish();
                                } else {
                                    hideDialog();
                                    showToast("提交申请失败");
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

}
