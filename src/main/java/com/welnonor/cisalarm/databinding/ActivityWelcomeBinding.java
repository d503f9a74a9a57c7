/*
 * Gives typed access to the one check box, protocol_cb, in the activity_welcome layout. Both
 * inflate overloads end in bind. bind returns an instance only if that check box is found under
 * the given view, and otherwise throws.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox protocolCb;

  /**
   * This constructor is private, and bind calls it only with a non-null check box.
   */
  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox protocolCb) {
    this.rootView = rootView;
    this.protocolCb = protocolCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. Attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, leaving this block always means protocol_cb is missing.
    missingId: {
      id = R.id.protocol_cb;
      CheckBox protocolCb = rootView.findViewById(id);
      if (protocolCb == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the bound view is not a LinearLayout.
      return new ActivityWelcomeBinding((LinearLayout) rootView, protocolCb);
    }
    // The id is converted to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
