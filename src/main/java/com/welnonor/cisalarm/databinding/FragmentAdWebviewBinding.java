/*
 * Binds the ad web page fragment layout, whose root is a RelativeLayout. It exposes the WebView,
 * its progress bar, the back, forward and refresh icons, and the title and page-control rows.
 * Callers inflate or bind once, then reach each view through the final fields instead of searching
 * the tree again. bind checks the seven IDs in field-declaration order and stops at the first one
 * not found.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welnonor.cisalarm.R;

public final class FragmentAdWebviewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the other roots in these bindings, so getRoot's return type
   * and the cast in bind both depend on the layout keeping a RelativeLayout root.
   */
  private final RelativeLayout rootView;

  public final ImageView ivBack;

  public final ImageView ivForward;

  public final ImageView ivRefresh;

  public final LinearLayout llPageControl;

  public final LinearLayout llTitle;

  public final ProgressBar progressBar;

  public final WebView wvAdpage;

  private FragmentAdWebviewBinding(RelativeLayout rootView, ImageView ivBack,
      ImageView ivForward, ImageView ivRefresh,
      LinearLayout llPageControl, LinearLayout llTitle,
      ProgressBar progressBar, WebView wvAdpage) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivForward = ivForward;
    this.ivRefresh = ivRefresh;
    this.llPageControl = llPageControl;
    this.llTitle = llTitle;
    this.progressBar = progressBar;
    this.wvAdpage = wvAdpage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentAdWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses attachToRoot false and addView is called separately; inflating with true and
   * then calling addView would add the same view twice.
   */
  public static FragmentAdWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAdWebviewBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = rootView.findViewById(id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_page_control;
      LinearLayout llPageControl = rootView.findViewById(id);
      if (llPageControl == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      // This is the only camel-case ID among these lookups; the layout's ID must match
      // R.id.progressBar exactly, or bind throws here.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wv_adpage;
      WebView wvAdpage = rootView.findViewById(id);
      if (wvAdpage == null) {
        break missingId;
      }

      return new FragmentAdWebviewBinding((RelativeLayout) rootView, ivBack, ivForward, ivRefresh,
          llPageControl, llTitle, progressBar, wvAdpage);
    }
    // id still holds the failed lookup's ID, for example R.id.wv_adpage when only the WebView is
    // absent, since all six earlier checks passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
