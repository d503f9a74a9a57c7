/*
 * Binds the activity_alarm_user_info layout: a LinearLayout root and sixteen descendants (three
 * ImageViews, six TextViews, four LinearLayouts and three ScrollListViews). Either inflate
 * overload builds the tree and passes its root to bind. bind looks up each id in alphabetical
 * order of id name and breaks out at the first absent one, then throws a NullPointerException
 * naming it. Only a complete set reaches the private constructor, so every public final field is
 * non-null on any instance. Nothing is mutated after construction.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.ScrollListView;

public final class ActivityAlarmUserInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its LinearLayout type is established by the cast at the end of
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, so the view with id btn_add_field must be an ImageView or subclass, or
   * bind throws ClassCastException on assignment.
   */
  @NonNull
  public final ImageView btnAddField;

  @NonNull
  public final ImageView btnRemoveField;

  @NonNull
  public final TextView filterBase;

  @NonNull
  public final TextView filterContact;

  @NonNull
  public final TextView filterZone;

  @NonNull
  public final ImageView ivAddmore;

  @NonNull
  public final LinearLayout llBaseInfo;

  @NonNull
  public final LinearLayout llCtrlPanel;

  @NonNull
  public final LinearLayout llCustomCtrl;

  @NonNull
  public final LinearLayout llCustomField;

  /**
   * ScrollListView comes from com.welnonor.cisalarm.view. All three list fields use it, so each of
   * lv_client, lv_contact and lv_zone must inflate to that class.
   */
  @NonNull
  public final ScrollListView lvClient;

  @NonNull
  public final ScrollListView lvContact;

  @NonNull
  public final ScrollListView lvZone;

  @NonNull
  public final TextView tvCapXy;

  @NonNull
  public final TextView tvQueryAlarm;

  @NonNull
  public final TextView tvTroubleReport;

  /**
   * Private, so bind is the only way to build an instance. Parameters follow the alphabetical
   * lookup order, and several of them share a type, so a swap here would compile unnoticed.
   */
  private ActivityAlarmUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAddField, @NonNull ImageView btnRemoveField,
      @NonNull TextView filterBase, @NonNull TextView filterContact, @NonNull TextView filterZone,
      @NonNull ImageView ivAddmore, @NonNull LinearLayout llBaseInfo,
      @NonNull LinearLayout llCtrlPanel, @NonNull LinearLayout llCustomCtrl,
      @NonNull LinearLayout llCustomField, @NonNull ScrollListView lvClient,
      @NonNull ScrollListView lvContact, @NonNull ScrollListView lvZone, @NonNull TextView tvCapXy,
      @NonNull TextView tvQueryAlarm, @NonNull TextView tvTroubleReport) {
    this.rootView = rootView;
    this.btnAddField = btnAddField;
    this.btnRemoveField = btnRemoveField;
    this.filterBase = filterBase;
    this.filterContact = filterContact;
    this.filterZone = filterZone;
    this.ivAddmore = ivAddmore;
    this.llBaseInfo = llBaseInfo;
    this.llCtrlPanel = llCtrlPanel;
    this.llCustomCtrl = llCustomCtrl;
    this.llCustomField = llCustomField;
    this.lvClient = lvClient;
    this.lvContact = lvContact;
    this.lvZone = lvZone;
    this.tvCapXy = tvCapXy;
    this.tvQueryAlarm = tvQueryAlarm;
    this.tvTroubleReport = tvTroubleReport;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the stored LinearLayout without further
   * lookups.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching waits for the check below,
    // and a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_alarm_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step first records the id it tries, so a break leaves id pointing at the absent view
      // for the message below.
      id = R.id.btn_add_field;
      ImageView btnAddField = rootView.findViewById(id);
      if (btnAddField == null) {
        break missingId;
      }

      id = R.id.btn_remove_field;
      ImageView btnRemoveField = rootView.findViewById(id);
      if (btnRemoveField == null) {
        break missingId;
      }

      id = R.id.filter_base;
      TextView filterBase = rootView.findViewById(id);
      if (filterBase == null) {
        break missingId;
      }

      id = R.id.filter_contact;
      TextView filterContact = rootView.findViewById(id);
      if (filterContact == null) {
        break missingId;
      }

      id = R.id.filter_zone;
      TextView filterZone = rootView.findViewById(id);
      if (filterZone == null) {
        break missingId;
      }

      id = R.id.iv_addmore;
      ImageView ivAddmore = rootView.findViewById(id);
      if (ivAddmore == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayout llBaseInfo = rootView.findViewById(id);
      if (llBaseInfo == null) {
        break missingId;
      }

      id = R.id.ll_ctrl_panel;
      LinearLayout llCtrlPanel = rootView.findViewById(id);
      if (llCtrlPanel == null) {
        break missingId;
      }

      id = R.id.ll_custom_ctrl;
      LinearLayout llCustomCtrl = rootView.findViewById(id);
      if (llCustomCtrl == null) {
        break missingId;
      }

      id = R.id.ll_custom_field;
      LinearLayout llCustomField = rootView.findViewById(id);
      if (llCustomField == null) {
        break missingId;
      }

      // The three ScrollListView lookups run back to back. If lv_client is missing, lv_contact and
      // lv_zone are never checked.
      id = R.id.lv_client;
      ScrollListView lvClient = rootView.findViewById(id);
      if (lvClient == null) {
        break missingId;
      }

      id = R.id.lv_contact;
      ScrollListView lvContact = rootView.findViewById(id);
      if (lvContact == null) {
        break missingId;
      }

      id = R.id.lv_zone;
      ScrollListView lvZone = rootView.findViewById(id);
      if (lvZone == null) {
        break missingId;
      }

      id = R.id.tv_cap_xy;
      TextView tvCapXy = rootView.findViewById(id);
      if (tvCapXy == null) {
        break missingId;
      }

      id = R.id.tv_query_alarm;
      TextView tvQueryAlarm = rootView.findViewById(id);
      if (tvQueryAlarm == null) {
        break missingId;
      }

      id = R.id.tv_trouble_report;
      TextView tvTroubleReport = rootView.findViewById(id);
      if (tvTroubleReport == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups succeed. The LinearLayout cast is the last check and
      // throws ClassCastException for any other root type.
      return new ActivityAlarmUserInfoBinding((LinearLayout) rootView, btnAddField, btnRemoveField,
          filterBase, filterContact, filterZone, ivAddmore, llBaseInfo, llCtrlPanel, llCustomCtrl,
          llCustomField, lvClient, lvContact, lvZone, tvCapXy, tvQueryAlarm, tvTroubleReport);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.welnonor.cisalarm:id/btn_add_field". Later missing views surface one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
