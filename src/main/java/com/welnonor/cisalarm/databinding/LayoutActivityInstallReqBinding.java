/*
 * Binds R.layout.layout_activity_install_req, whose root must be a ScrollView, exposing its
 * EditTexts, LinearLayouts, TextViews, a CheckBox, an ImageView, a ScrollGridView and an included
 * title bar as final fields. Both inflate overloads pass the inflated root to bind. bind walks
 * thirty ids in the order listed, leaves at the first one not found and reports it by resource
 * name. The included title bar is not stored as a View: bind hands the found view to
 * TitleBarBinding.bind and keeps the nested binding, so its children are reached through
 * icludeTitle.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.ScrollGridView;

public final class LayoutActivityInstallReqBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; callers reach it through getRoot, which returns the same
   * object bind received.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout btnSelectPic;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etClientId;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etContactPhone;

  @NonNull
  public final EditText etInspectTimeEnd;

  @NonNull
  public final EditText etInspectTimeStart;

  @NonNull
  public final EditText etInspectorPhone;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final EditText etReporter;

  @NonNull
  public final EditText etReporterPhone;

  /**
   * ScrollGridView is the app's own view class, and bind requires the view under gv_pics to be of
   * that class.
   */
  @NonNull
  public final ScrollGridView gvPics;

  /**
   * Holds a nested binding rather than a View, so code reaches the title bar's children through
   * that object's own fields.
   */
  @NonNull
  public final TitleBarBinding icludeTitle;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llClientId;

  @NonNull
  public final LinearLayout llInspectTimeEnd;

  @NonNull
  public final LinearLayout llInspectTimeStart;

  @NonNull
  public final LinearLayout llInspectorPhone;

  @NonNull
  public final LinearLayout llPanelPic;

  @NonNull
  public final LinearLayout llReporter;

  @NonNull
  public final LinearLayout llReporterPhone;

  @NonNull
  public final CheckBox picCb;

  @NonNull
  public final TextView tvLableAddress;

  @NonNull
  public final TextView tvLableContact;

  @NonNull
  public final TextView tvLableName;

  @NonNull
  public final TextView tvLablePhone;

  @NonNull
  public final TextView tvLableReporter;

  @NonNull
  public final TextView tvLableReporterPhone;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Takes views already checked by bind, in the same order as the lookups; since it is private and
   * only bind calls it, no field can hold null. Changing the parameter order here requires
   * matching the argument list at the return in bind, because many neighbouring parameters share a
   * type and a swap would still compile.
   */
  private LayoutActivityInstallReqBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnSelectPic, @NonNull EditText etAddress,
      @NonNull EditText etClientId, @NonNull EditText etContact, @NonNull EditText etContactPhone,
      @NonNull EditText etInspectTimeEnd, @NonNull EditText etInspectTimeStart,
      @NonNull EditText etInspectorPhone, @NonNull EditText etName, @NonNull EditText etNote,
      @NonNull EditText etReporter, @NonNull EditText etReporterPhone,
      @NonNull ScrollGridView gvPics, @NonNull TitleBarBinding icludeTitle,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llClientId,
      @NonNull LinearLayout llInspectTimeEnd, @NonNull LinearLayout llInspectTimeStart,
      @NonNull LinearLayout llInspectorPhone, @NonNull LinearLayout llPanelPic,
      @NonNull LinearLayout llReporter, @NonNull LinearLayout llReporterPhone,
      @NonNull CheckBox picCb, @NonNull TextView tvLableAddress, @NonNull TextView tvLableContact,
      @NonNull TextView tvLableName, @NonNull TextView tvLablePhone,
      @NonNull TextView tvLableReporter, @NonNull TextView tvLableReporterPhone,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.btnSelectPic = btnSelectPic;
    this.etAddress = etAddress;
    this.etClientId = etClientId;
    this.etContact = etContact;
    this.etContactPhone = etContactPhone;
    this.etInspectTimeEnd = etInspectTimeEnd;
    this.etInspectTimeStart = etInspectTimeStart;
    this.etInspectorPhone = etInspectorPhone;
    this.etName = etName;
    this.etNote = etNote;
    this.etReporter = etReporter;
    this.etReporterPhone = etReporterPhone;
    this.gvPics = gvPics;
    this.icludeTitle = icludeTitle;
    this.ivSearch = ivSearch;
    this.llClientId = llClientId;
    this.llInspectTimeEnd = llInspectTimeEnd;
    this.llInspectTimeStart = llInspectTimeStart;
    this.llInspectorPhone = llInspectorPhone;
    this.llPanelPic = llPanelPic;
    this.llReporter = llReporter;
    this.llReporterPhone = llReporterPhone;
    this.picCb = picCb;
    this.tvLableAddress = tvLableAddress;
    this.tvLableContact = tvLableContact;
    this.tvLableName = tvLableName;
    this.tvLablePhone = tvLablePhone;
    this.tvLableReporter = tvLableReporter;
    this.tvLableReporterPhone = tvLableReporterPhone;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Narrows ViewBinding's View return to ScrollView, so callers can use scrolling methods without
   * a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityInstallReqBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container; the
    // three-argument form is for a view placed in a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityInstallReqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the ScrollView itself. With attachToRoot
    // true, LayoutInflater would return the parent, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.layout_activity_install_req, parent, false);
    // Attaching after inflation adds the root once and still lets bind work on the root directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityInstallReqBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming exactly the view that
    // was missing. Lookups run in a fixed order and the first miss wins: with et_note and
    // tv_submit both absent, the message names et_note.
    missingId: {
      id = R.id.btn_select_pic;
      LinearLayout btnSelectPic = rootView.findViewById(id);
      if (btnSelectPic == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = rootView.findViewById(id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_client_id;
      EditText etClientId = rootView.findViewById(id);
      if (etClientId == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = rootView.findViewById(id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_contact_phone;
      EditText etContactPhone = rootView.findViewById(id);
      if (etContactPhone == null) {
        break missingId;
      }

      id = R.id.et_inspect_time_end;
      EditText etInspectTimeEnd = rootView.findViewById(id);
      if (etInspectTimeEnd == null) {
        break missingId;
      }

      id = R.id.et_inspect_time_start;
      EditText etInspectTimeStart = rootView.findViewById(id);
      if (etInspectTimeStart == null) {
        break missingId;
      }

      id = R.id.et_inspector_phone;
      EditText etInspectorPhone = rootView.findViewById(id);
      if (etInspectorPhone == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = rootView.findViewById(id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.et_reporter;
      EditText etReporter = rootView.findViewById(id);
      if (etReporter == null) {
        break missingId;
      }

      id = R.id.et_reporter_phone;
      EditText etReporterPhone = rootView.findViewById(id);
      if (etReporterPhone == null) {
        break missingId;
      }

      id = R.id.gv_pics;
      ScrollGridView gvPics = rootView.findViewById(id);
      if (gvPics == null) {
        break missingId;
      }

      id = R.id.iclude_title;
      // The include's id is searched like any other; once found, the included root is handed on
      // instead of being stored directly.
      View icludeTitle = rootView.findViewById(id);
      if (icludeTitle == null) {
        break missingId;
      }
      // The included layout is bound before the remaining lookups, so an exception from
      // TitleBarBinding.bind leaves this method before later ids such as iv_search are checked.
      TitleBarBinding binding_icludeTitle = TitleBarBinding.bind(icludeTitle);

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_client_id;
      LinearLayout llClientId = rootView.findViewById(id);
      if (llClientId == null) {
        break missingId;
      }

      id = R.id.ll_inspect_time_end;
      LinearLayout llInspectTimeEnd = rootView.findViewById(id);
      if (llInspectTimeEnd == null) {
        break missingId;
      }

      id = R.id.ll_inspect_time_start;
      LinearLayout llInspectTimeStart = rootView.findViewById(id);
      if (llInspectTimeStart == null) {
        break missingId;
      }

      id = R.id.ll_inspector_phone;
      LinearLayout llInspectorPhone = rootView.findViewById(id);
      if (llInspectorPhone == null) {
        break missingId;
      }

      id = R.id.ll_panel_pic;
      LinearLayout llPanelPic = rootView.findViewById(id);
      if (llPanelPic == null) {
        break missingId;
      }

      id = R.id.ll_reporter;
      LinearLayout llReporter = rootView.findViewById(id);
      if (llReporter == null) {
        break missingId;
      }

      id = R.id.ll_reporter_phone;
      LinearLayout llReporterPhone = rootView.findViewById(id);
      if (llReporterPhone == null) {
        break missingId;
      }

      id = R.id.pic_cb;
      CheckBox picCb = rootView.findViewById(id);
      if (picCb == null) {
        break missingId;
      }

      id = R.id.tv_lable_address;
      TextView tvLableAddress = rootView.findViewById(id);
      if (tvLableAddress == null) {
        break missingId;
      }

      id = R.id.tv_lable_contact;
      TextView tvLableContact = rootView.findViewById(id);
      if (tvLableContact == null) {
        break missingId;
      }

      id = R.id.tv_lable_name;
      TextView tvLableName = rootView.findViewById(id);
      if (tvLableName == null) {
        break missingId;
      }

      id = R.id.tv_lable_phone;
      TextView tvLablePhone = rootView.findViewById(id);
      if (tvLablePhone == null) {
        break missingId;
      }

      id = R.id.tv_lable_reporter;
      TextView tvLableReporter = rootView.findViewById(id);
      if (tvLableReporter == null) {
        break missingId;
      }

      id = R.id.tv_lable_reporter_phone;
      TextView tvLableReporterPhone = rootView.findViewById(id);
      if (tvLableReporterPhone == null) {
        break missingId;
      }

      // Last lookup; getting past it means all thirty ids were found.
      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all lookups, so a wrong root type surfaces as
      // ClassCastException and only when no child id is missing.
      return new LayoutActivityInstallReqBinding((ScrollView) rootView, btnSelectPic, etAddress,
          etClientId, etContact, etContactPhone, etInspectTimeEnd, etInspectTimeStart,
          etInspectorPhone, etName, etNote, etReporter, etReporterPhone, gvPics,
          binding_icludeTitle, ivSearch, llClientId, llInspectTimeEnd, llInspectTimeStart,
          llInspectorPhone, llPanelPic, llReporter, llReporterPhone, picCb, tvLableAddress,
          tvLableContact, tvLableName, tvLablePhone, tvLableReporter, tvLableReporterPhone,
          tvSubmit);
    }
    // getResourceName turns the saved id into a package:id/entry string, such as one ending in
    // id/et_note. The label and this String share the name missingId without clashing, since Java
    // keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw int, so the failing id is readable
    // in a stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
