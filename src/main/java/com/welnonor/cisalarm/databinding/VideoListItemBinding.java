/*
 * Holds typed references to the root of the video_list_item layout and its single channel_name
 * text view. The one-argument inflate delegates to the three-argument form with no parent, which
 * inflates, optionally attaches, and then hands the tree to bind for the id lookup.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class VideoListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  private VideoListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView channelName) {
    this.rootView = rootView;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so the parent only supplies layout params. When attachToParent is
    // true, the root is added by the explicit addView below.
    View root = inflater.inflate(R.layout.video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = (TextView) rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new VideoListItemBinding((LinearLayout) rootView, channelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
