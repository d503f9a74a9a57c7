/*
 * Binds the trouble report form: four EditTexts, a LinearLayout and a TextView under a
 * LinearLayout root. bind looks up each child in a fixed order and reuses one id variable, so when
 * a lookup returns null the labeled break leaves that id behind for the error message. Only after
 * all six views are found does it call the private constructor, so every public field is non-null
 * once a binding exists.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class FragmentTroubleReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etClientId;

  @NonNull
  public final EditText etClientName;

  @NonNull
  public final EditText etTroubleName;

  @NonNull
  public final EditText etTroubleNote;

  @NonNull
  public final LinearLayout llClientName;

  @NonNull
  public final TextView tvSubmit;

  private FragmentTroubleReportBinding(@NonNull LinearLayout rootView, @NonNull EditText etClientId,
      @NonNull EditText etClientName, @NonNull EditText etTroubleName,
      @NonNull EditText etTroubleNote, @NonNull LinearLayout llClientName,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etClientId = etClientId;
    this.etClientName = etClientName;
    this.etTroubleName = etTroubleName;
    this.etTroubleNote = etTroubleNote;
    this.llClientName = llClientName;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTroubleReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTroubleReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of this call; passing the parent with false lets the inflater
    // give the root layout parameters for that parent without adding it.
    View root = inflater.inflate(R.layout.fragment_trouble_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTroubleReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // The checks run in declaration order, so if both et_client_id and tv_submit were absent, only
    // et_client_id would be reported.
    missingId: {
      id = R.id.et_client_id;
      EditText etClientId = rootView.findViewById(id);
      if (etClientId == null) {
        break missingId;
      }

      id = R.id.et_client_name;
      EditText etClientName = rootView.findViewById(id);
      if (etClientName == null) {
        break missingId;
      }

      id = R.id.et_trouble_name;
      EditText etTroubleName = rootView.findViewById(id);
      if (etTroubleName == null) {
        break missingId;
      }

      id = R.id.et_trouble_note;
      EditText etTroubleNote = rootView.findViewById(id);
      if (etTroubleNote == null) {
        break missingId;
      }

      id = R.id.ll_client_name;
      LinearLayout llClientName = rootView.findViewById(id);
      if (llClientName == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must itself be a LinearLayout, or
      // the cast throws.
      return new FragmentTroubleReportBinding((LinearLayout) rootView, etClientId, etClientName,
          etTroubleName, etTroubleNote, llClientName, tvSubmit);
    }
    // id still holds the value set just before the failing lookup, for example
    // R.id.et_trouble_note when that EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
