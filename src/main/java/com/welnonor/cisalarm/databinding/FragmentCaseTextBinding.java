/*
 * Binds the case text fragment layout under a LinearLayout root. It covers the arrive, relay and
 * submit controls drawn as TextViews, a note field, a picture grid and picker, two RecyclerView
 * levels, a status image and text, and several panels and labels. Both inflate overloads end in
 * one pass of bind over twenty-one IDs, after which the private constructor stores every
 * reference. Any absent ID aborts that pass with a NullPointerException naming it, so no partly
 * bound instance can exist.
 */
package com.welnonor.cisalarm.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.ScrollGridView;

public final class FragmentCaseTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Typed as TextView, not Button, so the layout's btn_arrive view must be a TextView or subclass;
   * the same holds for btnRelay and btnSubmit.
   */
  public final TextView btnArrive;

  public final TextView btnRelay;

  /**
   * A LinearLayout despite the btn prefix, so it has no text APIs; the layout must declare
   * btn_select_pic as a LinearLayout or subclass.
   */
  public final LinearLayout btnSelectPic;

  public final TextView btnSubmit;

  public final EditText edtNote;

  public final FrameLayout flBg;

  public final ScrollGridView gvPics;

  public final ImageView imgTaskStatus;

  public final LinearLayout llButton;

  public final LinearLayout llDevicePannel;

  public final LinearLayout llFinishPanel;

  public final LinearLayout llPanelPic;

  /**
   * This binding sets no adapter or LayoutManager on either RecyclerView, and a RecyclerView shows
   * nothing without both.
   */
  public final RecyclerView rvFirstLevel;

  public final RecyclerView rvSecondLevel;

  /**
   * Each field name follows its layout ID, textView1 and textView11 through textView15, and bind
   * looks them up in that order.
   */
  public final TextView textView1;

  public final TextView textView11;

  public final TextView textView12;

  public final TextView textView13;

  public final TextView textView14;

  public final TextView textView15;

  public final TextView tvStatus;

  private FragmentCaseTextBinding(LinearLayout rootView, TextView btnArrive,
      TextView btnRelay, LinearLayout btnSelectPic, TextView btnSubmit,
      EditText edtNote, FrameLayout flBg, ScrollGridView gvPics,
      ImageView imgTaskStatus, LinearLayout llButton,
      LinearLayout llDevicePannel, LinearLayout llFinishPanel,
      LinearLayout llPanelPic, RecyclerView rvFirstLevel,
      RecyclerView rvSecondLevel, TextView textView1, TextView textView11,
      TextView textView12, TextView textView13, TextView textView14,
      TextView textView15, TextView tvStatus) {
    this.rootView = rootView;
    this.btnArrive = btnArrive;
    this.btnRelay = btnRelay;
    this.btnSelectPic = btnSelectPic;
    this.btnSubmit = btnSubmit;
    this.edtNote = edtNote;
    this.flBg = flBg;
    this.gvPics = gvPics;
    this.imgTaskStatus = imgTaskStatus;
    this.llButton = llButton;
    this.llDevicePannel = llDevicePannel;
    this.llFinishPanel = llFinishPanel;
    this.llPanelPic = llPanelPic;
    this.rvFirstLevel = rvFirstLevel;
    this.rvSecondLevel = rvSecondLevel;
    this.textView1 = textView1;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.tvStatus = tvStatus;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCaseTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCaseTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only supplies
    // LayoutParams and addView below does the attaching; a true flag with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.fragment_case_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCaseTextBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in field order, and the first null jumps to missingId with id naming it. With
      // btn_relay and tv_status both absent, the message reports btn_relay, because it is the
      // second of twenty-one checks and tv_status is the last.
      id = R.id.btn_arrive;
      TextView btnArrive = rootView.findViewById(id);
      if (btnArrive == null) {
        break missingId;
      }

      id = R.id.btn_relay;
      TextView btnRelay = rootView.findViewById(id);
      if (btnRelay == null) {
        break missingId;
      }

      id = R.id.btn_select_pic;
      LinearLayout btnSelectPic = rootView.findViewById(id);
      if (btnSelectPic == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edt_note;
      EditText edtNote = rootView.findViewById(id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.fl_bg;
      FrameLayout flBg = rootView.findViewById(id);
      if (flBg == null) {
        break missingId;
      }

      // findViewById is generic, so a view of the wrong class under gv_pics throws
      // ClassCastException at this assignment rather than reaching the null check.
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

      id = R.id.ll_button;
      LinearLayout llButton = rootView.findViewById(id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.ll_device_pannel;
      LinearLayout llDevicePannel = rootView.findViewById(id);
      if (llDevicePannel == null) {
        break missingId;
      }

      id = R.id.ll_finish_panel;
      LinearLayout llFinishPanel = rootView.findViewById(id);
      if (llFinishPanel == null) {
        break missingId;
      }

      id = R.id.ll_panel_pic;
      LinearLayout llPanelPic = rootView.findViewById(id);
      if (llPanelPic == null) {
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

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the root cast comes last, so a
      // root that is not a LinearLayout fails only after every child was found.
      return new FragmentCaseTextBinding((LinearLayout) rootView, btnArrive, btnRelay, btnSelectPic,
          btnSubmit, edtNote, flBg, gvPics, imgTaskStatus, llButton, llDevicePannel, llFinishPanel,
          llPanelPic, rvFirstLevel, rvSecondLevel, textView1, textView11, textView12, textView13,
          textView14, textView15, tvStatus);
    }
    // The labelled block is left only by a break, so this line always runs with id set to the
    // absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
