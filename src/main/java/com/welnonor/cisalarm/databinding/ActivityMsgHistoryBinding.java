/*
 * Gives typed access to the 23 views of the activity_msg_history layout, among them a
 * CustomListView, a GridViewTextView, buttons, an edit text and several linear layouts. inflate
 * builds the tree from the layout and passes its root to bind, which searches for every view by ID
 * and then builds one object holding them with the root. A single missing ID stops the search and
 * raises NullPointerException naming it, so a caller either gets every field non-null or no object
 * at all.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomListView;
import com.welnonor.cisalarm.view.GridViewTextView;

public final class ActivityMsgHistoryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout alarmPannel;

  public final ImageView btnBack;

  public final ImageView btnGroup;

  public final TextView btnInfo;

  public final Button btnSendMsg;

  public final Button btnShowCmd;

  public final EditText edtSendMsg;

  public final Button expandControl;

  public final GridView gvZone;

  public final CustomListView histroyMsgList;

  public final ImageView infoClose;

  public final LinearLayout infoLayout;

  public final TextView infoText;

  public final ImageView ivDevStatus;

  public final GridViewTextView pageTitle;

  public final LinearLayout subpartPanel;

  public final TextView tvStatus;

  public final TextView tvSubtitle;

  public final TextView unreadCntTip;

  /**
   * Typed as plain View, so whatever class the layout puts under view_div is accepted.
   */
  public final View viewDiv;

  public final LinearLayout viewExpand;

  public final LinearLayout viewPickPic;

  public final LinearLayout viewTakePhoto;

  /**
   * Takes the root plus 23 views in the same order as the call at the end of bind; parameters of
   * one type, such as the many LinearLayouts, would be swapped silently if that order changed.
   */
  private ActivityMsgHistoryBinding(LinearLayout rootView,
      LinearLayout alarmPannel, ImageView btnBack, ImageView btnGroup,
      TextView btnInfo, Button btnSendMsg, Button btnShowCmd,
      EditText edtSendMsg, Button expandControl, GridView gvZone,
      CustomListView histroyMsgList, ImageView infoClose,
      LinearLayout infoLayout, TextView infoText, ImageView ivDevStatus,
      GridViewTextView pageTitle, LinearLayout subpartPanel,
      TextView tvStatus, TextView tvSubtitle, TextView unreadCntTip,
      View viewDiv, LinearLayout viewExpand, LinearLayout viewPickPic,
      LinearLayout viewTakePhoto) {
    this.rootView = rootView;
    this.alarmPannel = alarmPannel;
    this.btnBack = btnBack;
    this.btnGroup = btnGroup;
    this.btnInfo = btnInfo;
    this.btnSendMsg = btnSendMsg;
    this.btnShowCmd = btnShowCmd;
    this.edtSendMsg = edtSendMsg;
    this.expandControl = expandControl;
    this.gvZone = gvZone;
    this.histroyMsgList = histroyMsgList;
    this.infoClose = infoClose;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.ivDevStatus = ivDevStatus;
    this.pageTitle = pageTitle;
    this.subpartPanel = subpartPanel;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.unreadCntTip = unreadCntTip;
    this.viewDiv = viewDiv;
    this.viewExpand = viewExpand;
    this.viewPickPic = viewPickPic;
    this.viewTakePhoto = viewTakePhoto;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMsgHistoryBinding inflate(LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no parent-derived layout parameters
    // and is not attached.
    return inflate(inflater, null, false);
  }

  public static ActivityMsgHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout's root, not the parent, which is what
    // bind expects; the parent, if given, only lends layout parameters.
    View root = inflater.inflate(R.layout.activity_msg_history, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMsgHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      // IDs are searched in alphabetical order of their names, alarm_pannel through
      // view_take_photo, so when several are missing the one first in that order is reported.
      id = R.id.alarm_pannel;
      LinearLayout alarmPannel = rootView.findViewById(id);
      if (alarmPannel == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_group;
      ImageView btnGroup = rootView.findViewById(id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_info;
      // btn_info is bound as a TextView, so any TextView subclass under that ID fits.
      TextView btnInfo = rootView.findViewById(id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_send_msg;
      Button btnSendMsg = rootView.findViewById(id);
      if (btnSendMsg == null) {
        break missingId;
      }

      id = R.id.btn_show_cmd;
      Button btnShowCmd = rootView.findViewById(id);
      if (btnShowCmd == null) {
        break missingId;
      }

      id = R.id.edt_send_msg;
      EditText edtSendMsg = rootView.findViewById(id);
      if (edtSendMsg == null) {
        break missingId;
      }

      id = R.id.expand_control;
      Button expandControl = rootView.findViewById(id);
      if (expandControl == null) {
        break missingId;
      }

      id = R.id.gv_zone;
      GridView gvZone = rootView.findViewById(id);
      if (gvZone == null) {
        break missingId;
      }

      id = R.id.histroy_msg_list;
      // findViewById casts to the variable's type, so a view under histroy_msg_list that is not a
      // CustomListView throws ClassCastException here rather than reaching the missing-view path.
      CustomListView histroyMsgList = rootView.findViewById(id);
      if (histroyMsgList == null) {
        break missingId;
      }

      id = R.id.info_close;
      ImageView infoClose = rootView.findViewById(id);
      if (infoClose == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.iv_dev_status;
      ImageView ivDevStatus = rootView.findViewById(id);
      if (ivDevStatus == null) {
        break missingId;
      }

      id = R.id.page_title;
      // pageTitle is looked up as a GridViewTextView, with the same class check as
      // histroy_msg_list above.
      GridViewTextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.subpart_panel;
      LinearLayout subpartPanel = rootView.findViewById(id);
      if (subpartPanel == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.unread_cnt_tip;
      TextView unreadCntTip = rootView.findViewById(id);
      if (unreadCntTip == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      id = R.id.view_expand;
      LinearLayout viewExpand = rootView.findViewById(id);
      if (viewExpand == null) {
        break missingId;
      }

      id = R.id.view_pick_pic;
      LinearLayout viewPickPic = rootView.findViewById(id);
      if (viewPickPic == null) {
        break missingId;
      }

      id = R.id.view_take_photo;
      LinearLayout viewTakePhoto = rootView.findViewById(id);
      if (viewTakePhoto == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeeded; the root must itself be a LinearLayout or
      // this cast throws ClassCastException.
      return new ActivityMsgHistoryBinding((LinearLayout) rootView, alarmPannel, btnBack, btnGroup,
          btnInfo, btnSendMsg, btnShowCmd, edtSendMsg, expandControl, gvZone, histroyMsgList,
          infoClose, infoLayout, infoText, ivDevStatus, pageTitle, subpartPanel, tvStatus,
          tvSubtitle, unreadCntTip, viewDiv, viewExpand, viewPickPic, viewTakePhoto);
    }
    // After a break, id still holds the ID that failed, and getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
