/*
 * Binds the version_check_popup_window layout: three clickable-looking TextViews, a ProgressBar,
 * two more TextViews and two plain View dividers, all under a LinearLayout root. inflate hands the
 * tree to bind. bind resolves all eight children in declaration order. The first one not found
 * aborts the lookups, and bind throws a NullPointerException with that child's resource name.
 * Callers reach the popup's root through getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class VersionCheckPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although named like buttons, btnNegative, btnPositive and btnYinyongbao are typed as TextView,
   * so bind accepts any TextView subclass under those IDs.
   */
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView btnYinyongbao;

  @NonNull
  public final ProgressBar pgbDownload;

  @NonNull
  public final TextView tvDownloadPos;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two divider fields are typed as plain View, so any view class with these IDs satisfies
   * bind.
   */
  @NonNull
  public final View viewSplitVertical1;

  @NonNull
  public final View viewSplitVertical2;

  /**
   * Only bind calls this, passing the root and eight children that were all found.
   */
  private VersionCheckPopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNegative, @NonNull TextView btnPositive, @NonNull TextView btnYinyongbao,
      @NonNull ProgressBar pgbDownload, @NonNull TextView tvDownloadPos, @NonNull TextView tvTitle,
      @NonNull View viewSplitVertical1, @NonNull View viewSplitVertical2) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.btnYinyongbao = btnYinyongbao;
    this.pgbDownload = pgbDownload;
    this.tvDownloadPos = tvDownloadPos;
    this.tvTitle = tvTitle;
    this.viewSplitVertical1 = viewSplitVertical1;
    this.viewSplitVertical2 = viewSplitVertical2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionCheckPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the popup root is detached and lacks parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionCheckPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses the parent only for layout params. The addView below does the
    // attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.version_check_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionCheckPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the eight lookups, so a break leaves the ID of the first missing
    // child. For example, if both dividers are absent, view_split_vertical_1 is reported.
    missingId: {
      id = R.id.btn_negative;
      TextView btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.btn_yinyongbao;
      TextView btnYinyongbao = rootView.findViewById(id);
      if (btnYinyongbao == null) {
        break missingId;
      }

      id = R.id.pgb_download;
      // The ProgressBar type is inferred from the assignment; a view of another class under this
      // ID causes a cast error rather than a missing-view error.
      ProgressBar pgbDownload = rootView.findViewById(id);
      if (pgbDownload == null) {
        break missingId;
      }

      id = R.id.tv_download_pos;
      TextView tvDownloadPos = rootView.findViewById(id);
      if (tvDownloadPos == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_split_vertical_1;
      View viewSplitVertical1 = rootView.findViewById(id);
      if (viewSplitVertical1 == null) {
        break missingId;
      }

      id = R.id.view_split_vertical_2;
      View viewSplitVertical2 = rootView.findViewById(id);
      if (viewSplitVertical2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root cast then throws if the layout's top
      // element is not a LinearLayout.
      return new VersionCheckPopupWindowBinding((LinearLayout) rootView, btnNegative, btnPositive,
          btnYinyongbao, pgbDownload, tvDownloadPos, tvTitle, viewSplitVertical1,
          viewSplitVertical2);
    }
    // Only a break leads here. The ID's resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
