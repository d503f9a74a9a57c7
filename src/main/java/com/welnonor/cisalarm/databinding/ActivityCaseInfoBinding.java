/*
 * Holds direct references to the views of the activity_case_info layout, so callers can reach them
 * without doing their own lookups. Either inflate overload turns the layout into a view tree and
 * passes its root to bind. bind looks up each required child by ID and builds an instance only
 * when all thirteen are present. The root must be a LinearLayout because bind casts it, and
 * getRoot returns that same object. A missing child stops bind at the first absent ID and raises
 * NullPointerException, so an instance never holds a null field.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_case_info</code> file.</p>
 */
public final class ActivityCaseInfoBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout. Callers reach it through getRoot, which overrides the
   * ViewBinding method with this narrower return type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once in the constructor. Because bind constructs only
   * after each lookup succeeds, none of them holds null.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgAnjian;

  @NonNull
  public final ImageView imgDitu;

  @NonNull
  public final ImageView imgQunzu;

  @NonNull
  public final ImageView imgShipin;

  @NonNull
  public final LinearLayout llAnjian;

  @NonNull
  public final LinearLayout llDitu;

  @NonNull
  public final LinearLayout llQunzu;

  @NonNull
  public final LinearLayout llShipin;

  @NonNull
  public final TextView txtAnjian;

  @NonNull
  public final TextView txtDitu;

  @NonNull
  public final TextView txtQunzu;

  @NonNull
  public final TextView txtShipin;

  /**
   * Private, so bind is the only way in. bind supplies views it has already checked, in the same
   * order as the fields.
   */
  private ActivityCaseInfoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView imgAnjian, @NonNull ImageView imgDitu, @NonNull ImageView imgQunzu,
      @NonNull ImageView imgShipin, @NonNull LinearLayout llAnjian, @NonNull LinearLayout llDitu,
      @NonNull LinearLayout llQunzu, @NonNull LinearLayout llShipin, @NonNull TextView txtAnjian,
      @NonNull TextView txtDitu, @NonNull TextView txtQunzu, @NonNull TextView txtShipin) {
    this.rootView = rootView;
    this.container = container;
    this.imgAnjian = imgAnjian;
    this.imgDitu = imgDitu;
    this.imgQunzu = imgQunzu;
    this.imgShipin = imgShipin;
    this.llAnjian = llAnjian;
    this.llDitu = llDitu;
    this.llQunzu = llQunzu;
    this.llShipin = llShipin;
    this.txtAnjian = txtAnjian;
    this.txtDitu = txtDitu;
    this.txtQunzu = txtQunzu;
    this.txtShipin = txtShipin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a parent and stays
   * unattached until the caller places it.
   */
  @NonNull
  public static ActivityCaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is
    // passed only so the root's layout attributes are resolved against it, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_case_info, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so a layout that lacks a
    // required child fails here too.
    return bind(root);
  }

  @NonNull
  public static ActivityCaseInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup leave through one break to the shared error
    // path, and id always holds the ID last tried. For example, if container is found but
    // img_anjian is not, the block exits with id equal to R.id.img_anjian.
    missingId: {
      id = R.id.container;
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // the view with this ID has another type, which is a different failure from a missing view.
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent only the first in this
      // order is named in the exception.
      id = R.id.img_anjian;
      ImageView imgAnjian = (ImageView) rootView.findViewById(id);
      if (imgAnjian == null) {
        break missingId;
      }

      id = R.id.img_ditu;
      ImageView imgDitu = (ImageView) rootView.findViewById(id);
      if (imgDitu == null) {
        break missingId;
      }

      id = R.id.img_qunzu;
      ImageView imgQunzu = (ImageView) rootView.findViewById(id);
      if (imgQunzu == null) {
        break missingId;
      }

      id = R.id.img_shipin;
      ImageView imgShipin = (ImageView) rootView.findViewById(id);
      if (imgShipin == null) {
        break missingId;
      }

      id = R.id.ll_anjian;
      LinearLayout llAnjian = (LinearLayout) rootView.findViewById(id);
      if (llAnjian == null) {
        break missingId;
      }

      id = R.id.ll_ditu;
      LinearLayout llDitu = (LinearLayout) rootView.findViewById(id);
      if (llDitu == null) {
        break missingId;
      }

      id = R.id.ll_qunzu;
      LinearLayout llQunzu = (LinearLayout) rootView.findViewById(id);
      if (llQunzu == null) {
        break missingId;
      }

      id = R.id.ll_shipin;
      LinearLayout llShipin = (LinearLayout) rootView.findViewById(id);
      if (llShipin == null) {
        break missingId;
      }

      id = R.id.txt_anjian;
      TextView txtAnjian = (TextView) rootView.findViewById(id);
      if (txtAnjian == null) {
        break missingId;
      }

      id = R.id.txt_ditu;
      TextView txtDitu = (TextView) rootView.findViewById(id);
      if (txtDitu == null) {
        break missingId;
      }

      id = R.id.txt_qunzu;
      TextView txtQunzu = (TextView) rootView.findViewById(id);
      if (txtQunzu == null) {
        break missingId;
      }

      id = R.id.txt_shipin;
      TextView txtShipin = (TextView) rootView.findViewById(id);
      if (txtShipin == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityCaseInfoBinding((LinearLayout) rootView, container, imgAnjian, imgDitu,
          imgQunzu, imgShipin, llAnjian, llDitu, llQunzu, llShipin, txtAnjian, txtDitu, txtQunzu,
          txtShipin);
    }
    // Reached only through a break. The fully qualified name, such as
    // "com.welnonor.cisalarm:id/container", identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Because both inflate overloads end in bind, this exception also surfaces from inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
