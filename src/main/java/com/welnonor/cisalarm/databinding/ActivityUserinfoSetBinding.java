/*
 * Gives typed access to the three text views of the activity_userinfo_set layout. inflate builds
 * the tree and then calls bind. bind looks up my_loginid, my_thingsid and my_username in that
 * order and throws on the first one it cannot find.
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

public final class ActivityUserinfoSetBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the view that bind searched.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myLoginid;

  @NonNull
  public final TextView myThingsid;

  @NonNull
  public final TextView myUsername;

  /**
   * This constructor is private, so every instance comes from bind with all three fields non-null.
   */
  private ActivityUserinfoSetBinding(@NonNull LinearLayout rootView, @NonNull TextView myLoginid,
      @NonNull TextView myThingsid, @NonNull TextView myUsername) {
    this.rootView = rootView;
    this.myLoginid = myLoginid;
    this.myThingsid = myThingsid;
    this.myUsername = myUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserinfoSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserinfoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only takes effect through addView below, and a true value with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_userinfo_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserinfoSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If my_thingsid is absent, id still holds R.id.my_thingsid when the break leaves the block,
    // and my_username is never searched.
    missingId: {
      id = R.id.my_loginid;
      TextView myLoginid = rootView.findViewById(id);
      if (myLoginid == null) {
        break missingId;
      }

      id = R.id.my_thingsid;
      TextView myThingsid = rootView.findViewById(id);
      if (myThingsid == null) {
        break missingId;
      }

      id = R.id.my_username;
      TextView myUsername = rootView.findViewById(id);
      if (myUsername == null) {
        break missingId;
      }

      // The bound view must be a LinearLayout, or the cast throws a ClassCastException.
      return new ActivityUserinfoSetBinding((LinearLayout) rootView, myLoginid, myThingsid,
          myUsername);
    }
    // The missing id is converted to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
