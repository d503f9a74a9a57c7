/*
 * Binds the alarm_user_info_item layout, a LinearLayout row with a check box, a text view, an
 * editable text field and a spinner, to typed public fields. An inflate overload builds the row,
 * bind resolves the four children, and the constructor stores them for the caller.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class AlarmUserInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbModify;

  @NonNull
  public final TextView tvKey;

  /**
   * Although named like the text view above, this field holds an EditText, so its content is
   * editable.
   */
  @NonNull
  public final EditText tvValue;

  @NonNull
  public final Spinner typeSpinner;

  private AlarmUserInfoItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbModify,
      @NonNull TextView tvKey, @NonNull EditText tvValue, @NonNull Spinner typeSpinner) {
    this.rootView = rootView;
    this.cbModify = cbModify;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmUserInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmUserInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach by itself; when attachToParent is true the row is added to parent
    // afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.alarm_user_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmUserInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // A miss at any lookup breaks out here with id still set to that lookup's ID; for example, a
    // layout lacking type_spinner passes the first three checks and fails reporting type_spinner.
    missingId: {
      id = R.id.cb_modify;
      CheckBox cbModify = rootView.findViewById(id);
      if (cbModify == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value;
      EditText tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      Spinner typeSpinner = rootView.findViewById(id);
      if (typeSpinner == null) {
        break missingId;
      }

      return new AlarmUserInfoItemBinding((LinearLayout) rootView, cbModify, tvKey, tvValue,
          typeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
