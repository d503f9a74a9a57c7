/*
 * Typed access to the history list header: an arrow ImageView, a ProgressBar and a tips TextView
 * in a LinearLayout root. inflate creates the view, optionally attaches it to a parent and hands
 * it to bind. bind does the three lookups in order and constructs the binding only if none of them
 * returns null.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class HistoryMsgItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headArrowImageView;

  @NonNull
  public final ProgressBar headProgressBar;

  @NonNull
  public final TextView headTipsTextView;

  private HistoryMsgItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headArrowImageView, @NonNull ProgressBar headProgressBar,
      @NonNull TextView headTipsTextView) {
    this.rootView = rootView;
    this.headArrowImageView = headArrowImageView;
    this.headProgressBar = headProgressBar;
    this.headTipsTextView = headTipsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryMsgItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent supplies layout parameters, and nothing is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryMsgItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_msg_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryMsgItemHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // The labeled block lets every failed lookup share one exit; the reporting code after it runs
    // only on such a break, because success returns from inside.
    missingId: {
      id = R.id.head_arrowImageView;
      ImageView headArrowImageView = rootView.findViewById(id);
      if (headArrowImageView == null) {
        break missingId;
      }

      id = R.id.head_progressBar;
      ProgressBar headProgressBar = rootView.findViewById(id);
      if (headProgressBar == null) {
        break missingId;
      }

      id = R.id.head_tipsTextView;
      TextView headTipsTextView = rootView.findViewById(id);
      if (headTipsTextView == null) {
        break missingId;
      }

      // All three references are non-null here, matching the NonNull fields the constructor fills.
      return new HistoryMsgItemHeaderBinding((LinearLayout) rootView, headArrowImageView,
          headProgressBar, headTipsTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception points
    // to, say, head_progressBar instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
