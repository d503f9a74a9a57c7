/*
 * Binds the dialog_data_time_pick layout, a ScrollView holding a text view, a DatePicker and a
 * TimePicker, to typed fields. An inflate overload builds the tree, bind finds the three children
 * in order, and callers reach the scrolling container through getRoot, typed as ScrollView.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class DialogDataTimePickBinding implements ViewBinding {
  /**
   * Stored as ScrollView, unlike the LinearLayout roots of the list rows, because bind casts the
   * layout's root to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final DatePicker dialogDatePicker;

  @NonNull
  public final TimePicker dialogTimePicker;

  private DialogDataTimePickBinding(@NonNull ScrollView rootView,
      @NonNull TextView dialogConfirm, @NonNull DatePicker dialogDatePicker,
      @NonNull TimePicker dialogTimePicker) {
    this.rootView = rootView;
    this.dialogConfirm = dialogConfirm;
    this.dialogDatePicker = dialogDatePicker;
    this.dialogTimePicker = dialogTimePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataTimePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDataTimePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout parameters; addView below runs solely when attachToParent is true
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_data_time_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataTimePickBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent child with id left on it; a layout missing
    // dialog_date_picker fails naming it, and dialog_time_picker is not searched.
    missingId: {
      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_date_picker;
      DatePicker dialogDatePicker = rootView.findViewById(id);
      if (dialogDatePicker == null) {
        break missingId;
      }

      id = R.id.dialog_time_picker;
      TimePicker dialogTimePicker = rootView.findViewById(id);
      if (dialogTimePicker == null) {
        break missingId;
      }

      return new DialogDataTimePickBinding((ScrollView) rootView, dialogConfirm, dialogDatePicker,
          dialogTimePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
