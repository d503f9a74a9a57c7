/*
 * Exposes the msg_bar layout, a LinearLayout root that doubles as the message panel, along with
 * its close image and message text view. Like the other bindings it builds the tree in inflate and
 * validates the required ids in bind.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class MsgBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so changing its visibility affects the whole bar.
   */
  @NonNull
  public final LinearLayout panelTmsg;

  @NonNull
  public final ImageView tmsgClose;

  @NonNull
  public final TextView tvThingsMsg;

  private MsgBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout panelTmsg,
      @NonNull ImageView tmsgClose, @NonNull TextView tvThingsMsg) {
    this.rootView = rootView;
    this.panelTmsg = panelTmsg;
    this.tmsgClose = tmsgClose;
    this.tvThingsMsg = tvThingsMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgBarBinding bind(@NonNull View rootView) {
    // The root cast happens up front, so a root of another type fails before the two lookups run.
    LinearLayout panelTmsg = (LinearLayout) rootView;

    int id;
    missingId: {
      // If tmsg_close is absent the method stops here and tv_things_msg is not searched.
      id = R.id.tmsg_close;
      ImageView tmsgClose = rootView.findViewById(id);
      if (tmsgClose == null) {
        break missingId;
      }

      id = R.id.tv_things_msg;
      TextView tvThingsMsg = rootView.findViewById(id);
      if (tvThingsMsg == null) {
        break missingId;
      }

      return new MsgBarBinding((LinearLayout) rootView, panelTmsg, tmsgClose, tvThingsMsg);
    }
    // Reached only by a break, with id set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
