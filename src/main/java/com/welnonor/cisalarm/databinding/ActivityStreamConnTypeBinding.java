/*
 * Gives typed access to the views of the activity_stream_conn_type layout: two text views used as
 * buttons, two result images, a list and two address labels. inflate creates the tree and hands it
 * to bind, or a caller can bind a tree it already has. bind finds each of the seven views by id
 * and stops at the first one that is missing.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityStreamConnTypeBinding implements ViewBinding {
  /**
   * getRoot returns this view. The seven public fields are views found by searching from it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnInnerTest;

  @NonNull
  public final TextView btnOuterTest;

  @NonNull
  public final ImageView imgInnerResult;

  @NonNull
  public final ImageView imgOuterResult;

  @NonNull
  public final ListView lvSel;

  @NonNull
  public final TextView tvInnerAddress;

  @NonNull
  public final TextView tvOuterAddress;

  /**
   * Only bind calls this, after all seven lookups returned non-null views.
   */
  private ActivityStreamConnTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnInnerTest, @NonNull TextView btnOuterTest,
      @NonNull ImageView imgInnerResult, @NonNull ImageView imgOuterResult,
      @NonNull ListView lvSel, @NonNull TextView tvInnerAddress,
      @NonNull TextView tvOuterAddress) {
    this.rootView = rootView;
    this.btnInnerTest = btnInnerTest;
    this.btnOuterTest = btnOuterTest;
    this.imgInnerResult = imgInnerResult;
    this.imgOuterResult = imgOuterResult;
    this.lvSel = lvSel;
    this.tvInnerAddress = tvInnerAddress;
    this.tvOuterAddress = tvOuterAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamConnTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamConnTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. The real attach happens in addView, which
    // throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_stream_conn_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamConnTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break it identifies the view
    // that failed. For example, a layout with no img_outer_result leaves id at
    // R.id.img_outer_result, and lv_sel and both address views are never looked up.
    missingId: {
      id = R.id.btn_inner_test;
      TextView btnInnerTest = rootView.findViewById(id);
      if (btnInnerTest == null) {
        break missingId;
      }

      id = R.id.btn_outer_test;
      TextView btnOuterTest = rootView.findViewById(id);
      if (btnOuterTest == null) {
        break missingId;
      }

      id = R.id.img_inner_result;
      ImageView imgInnerResult = rootView.findViewById(id);
      if (imgInnerResult == null) {
        break missingId;
      }

      id = R.id.img_outer_result;
      ImageView imgOuterResult = rootView.findViewById(id);
      if (imgOuterResult == null) {
        break missingId;
      }

      id = R.id.lv_sel;
      ListView lvSel = rootView.findViewById(id);
      if (lvSel == null) {
        break missingId;
      }

      id = R.id.tv_inner_address;
      TextView tvInnerAddress = rootView.findViewById(id);
      if (tvInnerAddress == null) {
        break missingId;
      }

      id = R.id.tv_outer_address;
      TextView tvOuterAddress = rootView.findViewById(id);
      if (tvOuterAddress == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout. Any other root type throws a
      // ClassCastException here, even when all children were found.
      return new ActivityStreamConnTypeBinding((LinearLayout) rootView, btnInnerTest, btnOuterTest,
          imgInnerResult, imgOuterResult, lvSel, tvInnerAddress, tvOuterAddress);
    }
    // getResourceName gives the package:id/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
