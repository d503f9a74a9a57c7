/*
 * Wraps the date picker dialog layout so callers get typed references to its five MPickerView
 * wheels, its title and its top and bottom cancel and confirm texts without repeated lookups. Both
 * inflate overloads end in bind, which resolves every child once and passes them to the private
 * constructor. A binding therefore exists only when every required view was found. The root must
 * be a LinearLayout, and llDialog is that same root rather than a separate child.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.datetimedialog.MPickerView;

public final class DialogDatePickerBinding implements ViewBinding {
  /**
   * Same object as llDialog; it is the view given to bind, cast to LinearLayout, and getRoot
   * returns it.
   */
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so llDialog == getRoot().
   */
  public final LinearLayout llDialog;

  public final LinearLayout llDialogBottom;

  public final MPickerView mpvDialogDay;

  public final MPickerView mpvDialogHour;

  public final MPickerView mpvDialogMinute;

  public final MPickerView mpvDialogMonth;

  public final MPickerView mpvDialogYear;

  public final TextView tvDialogBottomCancel;

  public final TextView tvDialogBottomConfirm;

  public final TextView tvDialogTitle;

  public final TextView tvDialogTopCancel;

  public final TextView tvDialogTopConfirm;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check.
   */
  private DialogDatePickerBinding(LinearLayout rootView, LinearLayout llDialog,
      LinearLayout llDialogBottom, MPickerView mpvDialogDay,
      MPickerView mpvDialogHour, MPickerView mpvDialogMinute,
      MPickerView mpvDialogMonth, MPickerView mpvDialogYear,
      TextView tvDialogBottomCancel, TextView tvDialogBottomConfirm,
      TextView tvDialogTitle, TextView tvDialogTopCancel,
      TextView tvDialogTopConfirm) {
    this.rootView = rootView;
    this.llDialog = llDialog;
    this.llDialogBottom = llDialogBottom;
    this.mpvDialogDay = mpvDialogDay;
    this.mpvDialogHour = mpvDialogHour;
    this.mpvDialogMinute = mpvDialogMinute;
    this.mpvDialogMonth = mpvDialogMonth;
    this.mpvDialogYear = mpvDialogYear;
    this.tvDialogBottomCancel = tvDialogBottomCancel;
    this.tvDialogBottomConfirm = tvDialogBottomConfirm;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogTopCancel = tvDialogTopCancel;
    this.tvDialogTopConfirm = tvDialogTopConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflated root comes back detached and gets no LayoutParams from a
   * container.
   */
  public static DialogDatePickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDatePickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply LayoutParams while this
    // method decides on attaching; attachToParent true needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDatePickerBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The root doubles as llDialog, so this cast throws ClassCastException before any lookup if
      // the layout root is not a LinearLayout.
      LinearLayout llDialog = (LinearLayout) rootView;

      // id is set before each lookup so that at a break it names the view that failed; if both
      // mpvDialogDay and mpvDialogYear were absent, the break after the day lookup fires with id
      // still R.id.mpvDialogDay, and only that name is reported.
      id = R.id.llDialogBottom;
      LinearLayout llDialogBottom = rootView.findViewById(id);
      if (llDialogBottom == null) {
        break missingId;
      }

      id = R.id.mpvDialogDay;
      MPickerView mpvDialogDay = rootView.findViewById(id);
      if (mpvDialogDay == null) {
        break missingId;
      }

      id = R.id.mpvDialogHour;
      MPickerView mpvDialogHour = rootView.findViewById(id);
      if (mpvDialogHour == null) {
        break missingId;
      }

      id = R.id.mpvDialogMinute;
      MPickerView mpvDialogMinute = rootView.findViewById(id);
      if (mpvDialogMinute == null) {
        break missingId;
      }

      id = R.id.mpvDialogMonth;
      MPickerView mpvDialogMonth = rootView.findViewById(id);
      if (mpvDialogMonth == null) {
        break missingId;
      }

      id = R.id.mpvDialogYear;
      MPickerView mpvDialogYear = rootView.findViewById(id);
      if (mpvDialogYear == null) {
        break missingId;
      }

      id = R.id.tvDialogBottomCancel;
      TextView tvDialogBottomCancel = rootView.findViewById(id);
      if (tvDialogBottomCancel == null) {
        break missingId;
      }

      id = R.id.tvDialogBottomConfirm;
      TextView tvDialogBottomConfirm = rootView.findViewById(id);
      if (tvDialogBottomConfirm == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvDialogTopCancel;
      TextView tvDialogTopCancel = rootView.findViewById(id);
      if (tvDialogTopCancel == null) {
        break missingId;
      }

      id = R.id.tvDialogTopConfirm;
      TextView tvDialogTopConfirm = rootView.findViewById(id);
      if (tvDialogTopConfirm == null) {
        break missingId;
      }

      return new DialogDatePickerBinding((LinearLayout) rootView, llDialog, llDialogBottom,
          mpvDialogDay, mpvDialogHour, mpvDialogMinute, mpvDialogMonth, mpvDialogYear,
          tvDialogBottomCancel, tvDialogBottomConfirm, tvDialogTitle, tvDialogTopCancel,
          tvDialogTopConfirm);
    }
    // Reached only through a break, with id holding the last ID tried; getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
