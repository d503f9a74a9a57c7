/*
 * Binds the title_bar layout, whose children include a project GridViewTextView, two images, a
 * RelativeLayout and two text views. Of its seven public fields, six come from findViewById;
 * titleBar is the root itself, so it is the same object that getRoot returns. inflate hands the
 * view tree to bind. bind fails with the name of the first missing ID.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.GridViewTextView;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridViewTextView bottomTitle;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView rightText;

  /**
   * Holds the same LinearLayout as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView topTitle;

  private TitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull GridViewTextView bottomTitle, @NonNull ImageView leftImg,
      @NonNull ImageView rightImg, @NonNull RelativeLayout rightLayout,
      @NonNull TextView rightText, @NonNull LinearLayout titleBar, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
    this.leftImg = leftImg;
    this.rightImg = rightImg;
    this.rightLayout = rightLayout;
    this.rightText = rightText;
    this.titleBar = titleBar;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params. Attachment happens only through
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first child missing in this order:
    // bottom_title, left_img, right_img, right_layout, right_text, top_title.
    missingId: {
      id = R.id.bottom_title;
      // The GridViewTextView type is inferred from the assignment; a different view class under
      // this ID gives a cast error, not a missing-view error.
      GridViewTextView bottomTitle = rootView.findViewById(id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = rootView.findViewById(id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImg = rootView.findViewById(id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.right_layout;
      RelativeLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // titleBar is taken from the root instead of being looked up. This cast runs before
      // top_title is checked, so a non-LinearLayout root fails here with a ClassCastException.
      LinearLayout titleBar = (LinearLayout) rootView;

      id = R.id.top_title;
      TextView topTitle = rootView.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as titleBar.
      return new TitleBarBinding((LinearLayout) rootView, bottomTitle, leftImg, rightImg,
          rightLayout, rightText, titleBar, topTitle);
    }
    // Only a break gets here. The ID's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
