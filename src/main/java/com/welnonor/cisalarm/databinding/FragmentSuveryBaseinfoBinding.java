/*
 * Turns the fragment_suvery_baseinfo layout into one object that holds a direct, typed reference
 * to each view with an id that the code uses. A caller either inflates the layout through one of
 * the inflate overloads or passes an already inflated tree to bind. Both routes end in bind, which
 * looks up every required id under the root once and either builds the holder or throws naming the
 * first id it could not find. After that the fragment reads the public final fields instead of
 * calling findViewById again, and getRoot hands back the top-level LinearLayout for returning from
 * the fragment or attaching elsewhere.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.ScrollGridView;

/**
 * Immutable holder: every field is final and set once in the private constructor, so a reference
 * taken from an instance stays valid for as long as that inflated tree lives.
 */
public final class FragmentSuveryBaseinfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot so the ViewBinding contract has a single way to
   * reach the top of the tree; its type is fixed to LinearLayout by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddSign;

  @NonNull
  public final LinearLayout btnSelectPic;

  @NonNull
  public final ConstraintLayout clSign;

  /**
   * Editable note field; it is the same view instance that lives in the layout, so reading or
   * changing its text here changes what the user sees.
   */
  @NonNull
  public final EditText edtNote;

  /**
   * Typed as the project's own ScrollGridView rather than a framework grid, so the view under
   * gv_pics must be that class or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ScrollGridView gvPics;

  @NonNull
  public final ImageView imgTaskStatus;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final ImageView ivStatusBg;

  @NonNull
  public final LinearLayout llBaseInfo;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final ConstraintLayout llDevicePannel;

  @NonNull
  public final LinearLayout llFinish;

  @NonNull
  public final ConstraintLayout llNote;

  @NonNull
  public final ConstraintLayout llPicPanel;

  @NonNull
  public final RelativeLayout llTab;

  @NonNull
  public final CheckBox picCb;

  @NonNull
  public final RadioButton rbAccept;

  @NonNull
  public final RadioButton rbReject;

  /**
   * The two radio buttons below are looked up separately from this group, so code can read the
   * group's checked id or touch each button directly.
   */
  @NonNull
  public final RadioGroup rgResult;

  /**
   * The two RecyclerViews are only located here; adapters and layout managers must be set by the
   * caller before they show anything.
   */
  @NonNull
  public final RecyclerView rvFirstLevel;

  @NonNull
  public final RecyclerView rvSecondLevel;

  /**
   * Name follows the layout id textView1 exactly, since each field name mirrors its resource id.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvArrive;

  @NonNull
  public final TextView tvArriveTime;

  @NonNull
  public final TextView tvAssignTime;

  @NonNull
  public final TextView tvBaseInfo;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactNumber;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFinishTime;

  @NonNull
  public final TextView tvNewUserId;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvNoteLabel;

  @NonNull
  public final TextView tvOldInfo;

  @NonNull
  public final TextView tvReceiveTime;

  @NonNull
  public final TextView tvReqId;

  @NonNull
  public final TextView tvReqTime;

  @NonNull
  public final TextView tvSignLabel;

  @NonNull
  public final TextView tvSurveyPeople;

  @NonNull
  public final TextView tvTaskId;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTransStatus;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserInfo;

  private FragmentSuveryBaseinfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddSign, @NonNull LinearLayout btnSelectPic,
      @NonNull ConstraintLayout clSign, @NonNull EditText edtNote, @NonNull ScrollGridView gvPics,
      @NonNull ImageView imgTaskStatus, @NonNull ImageView ivSign, @NonNull ImageView ivStatusBg,
      @NonNull LinearLayout llBaseInfo, @NonNull LinearLayout llButton,
      @NonNull ConstraintLayout llDevicePannel, @NonNull LinearLayout llFinish,
      @NonNull ConstraintLayout llNote, @NonNull ConstraintLayout llPicPanel,
      @NonNull RelativeLayout llTab, @NonNull CheckBox picCb, @NonNull RadioButton rbAccept,
      @NonNull RadioButton rbReject, @NonNull RadioGroup rgResult,
      @NonNull RecyclerView rvFirstLevel, @NonNull RecyclerView rvSecondLevel,
      @NonNull TextView textView1, @NonNull TextView tvAccept, @NonNull TextView tvAddress,
      @NonNull TextView tvArrive, @NonNull TextView tvArriveTime, @NonNull TextView tvAssignTime,
      @NonNull TextView tvBaseInfo, @NonNull TextView tvContact, @NonNull TextView tvContactNumber,
      @NonNull TextView tvContent, @NonNull TextView tvDetailName, @NonNull TextView tvFinish,
      @NonNull TextView tvFinishTime, @NonNull TextView tvNewUserId, @NonNull TextView tvNote,
      @NonNull TextView tvNoteLabel, @NonNull TextView tvOldInfo, @NonNull TextView tvReceiveTime,
      @NonNull TextView tvReqId, @NonNull TextView tvReqTime, @NonNull TextView tvSignLabel,
      @NonNull TextView tvSurveyPeople, @NonNull TextView tvTaskId, @NonNull TextView tvTitle,
      @NonNull TextView tvTransStatus, @NonNull TextView tvTransfer, @NonNull TextView tvUserId,
      @NonNull TextView tvUserInfo) {
    // Plain assignments in parameter order; the argument list in bind must keep the same order
    // because many neighbouring parameters share a type and a swap would still compile.
    this.rootView = rootView;
    this.btnAddSign = btnAddSign;
    this.btnSelectPic = btnSelectPic;
    this.clSign = clSign;
    this.edtNote = edtNote;
    this.gvPics = gvPics;
    this.imgTaskStatus = imgTaskStatus;
    this.ivSign = ivSign;
    this.ivStatusBg = ivStatusBg;
    this.llBaseInfo = llBaseInfo;
    this.llButton = llButton;
    this.llDevicePannel = llDevicePannel;
    this.llFinish = llFinish;
    this.llNote = llNote;
    this.llPicPanel = llPicPanel;
    this.llTab = llTab;
    this.picCb = picCb;
    this.rbAccept = rbAccept;
    this.rbReject = rbReject;
    this.rgResult = rgResult;
    this.rvFirstLevel = rvFirstLevel;
    this.rvSecondLevel = rvSecondLevel;
    this.textView1 = textView1;
    this.tvAccept = tvAccept;
    this.tvAddress = tvAddress;
    this.tvArrive = tvArrive;
    this.tvArriveTime = tvArriveTime;
    this.tvAssignTime = tvAssignTime;
    this.tvBaseInfo = tvBaseInfo;
    this.tvContact = tvContact;
    this.tvContactNumber = tvContactNumber;
    this.tvContent = tvContent;
    this.tvDetailName = tvDetailName;
    this.tvFinish = tvFinish;
    this.tvFinishTime = tvFinishTime;
    this.tvNewUserId = tvNewUserId;
    this.tvNote = tvNote;
    this.tvNoteLabel = tvNoteLabel;
    this.tvOldInfo = tvOldInfo;
    this.tvReceiveTime = tvReceiveTime;
    this.tvReqId = tvReqId;
    this.tvReqTime = tvReqTime;
    this.tvSignLabel = tvSignLabel;
    this.tvSurveyPeople = tvSurveyPeople;
    this.tvTaskId = tvTaskId;
    this.tvTitle = tvTitle;
    this.tvTransStatus = tvTransStatus;
    this.tvTransfer = tvTransfer;
    this.tvUserId = tvUserId;
    this.tvUserInfo = tvUserInfo;
  }

  /**
   * Returns the same LinearLayout that bind received, so callers can hand it to the framework as
   * the fragment's content view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent is known: the layout is inflated without a parent and
   * stays detached, so its root gets no layout params from any container.
   */
  @NonNull
  public static FragmentSuveryBaseinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false keeps the three-argument version from ever touching parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must be non-null, because the view is added to
   * it directly with parent.addView.
   */
  @NonNull
  public static FragmentSuveryBaseinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false even when a parent is given: the parent still
    // supplies layout params for the root, but LayoutInflater returns the layout's own root
    // instead of the parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.fragment_suvery_baseinfo, parent, false);
    // Attaching by hand after inflation gives the same end result as attachToRoot true while
    // keeping root pointing at the inflated layout rather than the container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths converge here, so lookup rules and error reporting are the same whether
    // the tree was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Works on any tree that holds the layout's ids, for example one inflated by a fragment or
   * included in another layout, provided rootView itself is a LinearLayout.
   */
  @NonNull
  public static FragmentSuveryBaseinfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message after the block reads.
    int id;
    // Labeled block used as a single exit for every failed lookup: each missing view breaks out to
    // the shared error code below, and a full success returns from inside, so control only reaches
    // the code after the block on failure.
    missingId: {
      // The pattern repeats for each view: set id first, then search, then break on null. Setting
      // id before the search is what lets the error report the right name. For example, if
      // btn_add_sign is found but btn_select_pic is not, id equals R.id.btn_select_pic at the
      // break and that is the name reported.
      id = R.id.btn_add_sign;
      LinearLayout btnAddSign = rootView.findViewById(id);
      if (btnAddSign == null) {
        break missingId;
      }

      id = R.id.btn_select_pic;
      LinearLayout btnSelectPic = rootView.findViewById(id);
      if (btnSelectPic == null) {
        break missingId;
      }

      id = R.id.cl_sign;
      ConstraintLayout clSign = rootView.findViewById(id);
      if (clSign == null) {
        break missingId;
      }

      id = R.id.edt_note;
      EditText edtNote = rootView.findViewById(id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.gv_pics;
      ScrollGridView gvPics = rootView.findViewById(id);
      if (gvPics == null) {
        break missingId;
      }

      id = R.id.img_task_status;
      ImageView imgTaskStatus = rootView.findViewById(id);
      if (imgTaskStatus == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.iv_status_bg;
      ImageView ivStatusBg = rootView.findViewById(id);
      if (ivStatusBg == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayout llBaseInfo = rootView.findViewById(id);
      if (llBaseInfo == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = rootView.findViewById(id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.ll_device_pannel;
      ConstraintLayout llDevicePannel = rootView.findViewById(id);
      if (llDevicePannel == null) {
        break missingId;
      }

      id = R.id.ll_finish;
      LinearLayout llFinish = rootView.findViewById(id);
      if (llFinish == null) {
        break missingId;
      }

      id = R.id.ll_note;
      ConstraintLayout llNote = rootView.findViewById(id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.ll_pic_panel;
      ConstraintLayout llPicPanel = rootView.findViewById(id);
      if (llPicPanel == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      RelativeLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.pic_cb;
      CheckBox picCb = rootView.findViewById(id);
      if (picCb == null) {
        break missingId;
      }

      id = R.id.rb_accept;
      RadioButton rbAccept = rootView.findViewById(id);
      if (rbAccept == null) {
        break missingId;
      }

      id = R.id.rb_reject;
      RadioButton rbReject = rootView.findViewById(id);
      if (rbReject == null) {
        break missingId;
      }

      id = R.id.rg_result;
      RadioGroup rgResult = rootView.findViewById(id);
      if (rgResult == null) {
        break missingId;
      }

      id = R.id.rv_first_level;
      RecyclerView rvFirstLevel = rootView.findViewById(id);
      if (rvFirstLevel == null) {
        break missingId;
      }

      id = R.id.rv_second_level;
      RecyclerView rvSecondLevel = rootView.findViewById(id);
      if (rvSecondLevel == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_arrive;
      TextView tvArrive = rootView.findViewById(id);
      if (tvArrive == null) {
        break missingId;
      }

      id = R.id.tv_arrive_time;
      TextView tvArriveTime = rootView.findViewById(id);
      if (tvArriveTime == null) {
        break missingId;
      }

      id = R.id.tv_assign_time;
      TextView tvAssignTime = rootView.findViewById(id);
      if (tvAssignTime == null) {
        break missingId;
      }

      id = R.id.tv_base_info;
      TextView tvBaseInfo = rootView.findViewById(id);
      if (tvBaseInfo == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_number;
      TextView tvContactNumber = rootView.findViewById(id);
      if (tvContactNumber == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = rootView.findViewById(id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_finish_time;
      TextView tvFinishTime = rootView.findViewById(id);
      if (tvFinishTime == null) {
        break missingId;
      }

      id = R.id.tv_new_user_id;
      TextView tvNewUserId = rootView.findViewById(id);
      if (tvNewUserId == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = rootView.findViewById(id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_note_label;
      TextView tvNoteLabel = rootView.findViewById(id);
      if (tvNoteLabel == null) {
        break missingId;
      }

      id = R.id.tv_old_info;
      TextView tvOldInfo = rootView.findViewById(id);
      if (tvOldInfo == null) {
        break missingId;
      }

      id = R.id.tv_receive_time;
      TextView tvReceiveTime = rootView.findViewById(id);
      if (tvReceiveTime == null) {
        break missingId;
      }

      id = R.id.tv_req_id;
      TextView tvReqId = rootView.findViewById(id);
      if (tvReqId == null) {
        break missingId;
      }

      id = R.id.tv_req_time;
      TextView tvReqTime = rootView.findViewById(id);
      if (tvReqTime == null) {
        break missingId;
      }

      id = R.id.tv_sign_label;
      TextView tvSignLabel = rootView.findViewById(id);
      if (tvSignLabel == null) {
        break missingId;
      }

      id = R.id.tv_survey_people;
      TextView tvSurveyPeople = rootView.findViewById(id);
      if (tvSurveyPeople == null) {
        break missingId;
      }

      id = R.id.tv_task_id;
      TextView tvTaskId = rootView.findViewById(id);
      if (tvTaskId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trans_status;
      TextView tvTransStatus = rootView.findViewById(id);
      if (tvTransStatus == null) {
        break missingId;
      }

      id = R.id.tv_transfer;
      TextView tvTransfer = rootView.findViewById(id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = rootView.findViewById(id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the root is a LinearLayout and
      // throws ClassCastException otherwise. A view found by id can be the root itself, since
      // findViewById also checks the view it is called on.
      return new FragmentSuveryBaseinfoBinding((LinearLayout) rootView, btnAddSign, btnSelectPic,
          clSign, edtNote, gvPics, imgTaskStatus, ivSign, ivStatusBg, llBaseInfo, llButton,
          llDevicePannel, llFinish, llNote, llPicPanel, llTab, picCb, rbAccept, rbReject, rgResult,
          rvFirstLevel, rvSecondLevel, textView1, tvAccept, tvAddress, tvArrive, tvArriveTime,
          tvAssignTime, tvBaseInfo, tvContact, tvContactNumber, tvContent, tvDetailName, tvFinish,
          tvFinishTime, tvNewUserId, tvNote, tvNoteLabel, tvOldInfo, tvReceiveTime, tvReqId,
          tvReqTime, tvSignLabel, tvSurveyPeople, tvTaskId, tvTitle, tvTransStatus, tvTransfer,
          tvUserId, tvUserInfo);
    }
    // Converts the numeric id back to its full resource name in the package:type/entry form so the
    // failure message names the view rather than printing an integer. Only the first missing id is
    // reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here keeps a half-built holder from ever existing. The message is prefixed with
    // a fixed text and the resource name, so the log shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
