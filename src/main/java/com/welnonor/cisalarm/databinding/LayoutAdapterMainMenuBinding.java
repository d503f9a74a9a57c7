/*
 * Binds the layout_adapter_main_menu layout to typed fields: a ConstraintLayout, an ImageView and
 * three TextViews under a LinearLayout root. inflate inflates the layout and passes the root to
 * bind. bind looks up each view by ID in a fixed order and builds the binding only when all five
 * are found. Otherwise it throws a NullPointerException naming the first missing ID. Fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class LayoutAdapterMainMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutAdapterMainMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivIcon, @NonNull TextView tvCount,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivIcon = ivIcon;
    this.tvCount = tvCount;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_* attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdapterMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false so that inflate
    // returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.layout_adapter_main_menu, parent, false);
    // Requires a non-null parent when true; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdapterMainMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    // The five lookups below stop at the first miss. With cl_item and tv_title both absent, only
    // cl_item is reported.
    missingId: {
      id = R.id.cl_item;
      // If cl_item resolves to a view that is not a ConstraintLayout, the implicit cast throws
      // ClassCastException instead of taking the break.
      ConstraintLayout clItem = rootView.findViewById(id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new LayoutAdapterMainMenuBinding((LinearLayout) rootView, clItem, ivIcon, tvCount,
          tvSubtitle, tvTitle);
    }
    // id is the first ID whose lookup returned null. The message reads like "Missing required view
    // with ID: com.welnonor.cisalarm:id/cl_item".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
