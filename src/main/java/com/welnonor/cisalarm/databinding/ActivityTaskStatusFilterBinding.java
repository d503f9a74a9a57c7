/*
 * Gives typed access to the three check boxes of the activity_task_status_filter layout. inflate
 * produces the view tree and passes it to bind. bind resolves cb_doing, cb_done and cb_todo in
 * that order and throws on the first one it cannot find.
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

public final class ActivityTaskStatusFilterBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the view the three check boxes were looked up from.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDoing;

  @NonNull
  public final CheckBox cbDone;

  @NonNull
  public final CheckBox cbTodo;

  private ActivityTaskStatusFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbDoing, @NonNull CheckBox cbDone, @NonNull CheckBox cbTodo) {
    this.rootView = rootView;
    this.cbDoing = cbDoing;
    this.cbDone = cbDone;
    this.cbTodo = cbTodo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskStatusFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built with no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskStatusFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent is honoured by addView, not by the inflater, so it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_task_status_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskStatusFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If cb_done is missing, id keeps R.id.cb_done, cb_todo is never looked up, and the throw
    // below names cb_done.
    missingId: {
      id = R.id.cb_doing;
      CheckBox cbDoing = rootView.findViewById(id);
      if (cbDoing == null) {
        break missingId;
      }

      id = R.id.cb_done;
      CheckBox cbDone = rootView.findViewById(id);
      if (cbDone == null) {
        break missingId;
      }

      id = R.id.cb_todo;
      CheckBox cbTodo = rootView.findViewById(id);
      if (cbTodo == null) {
        break missingId;
      }

      // The bound view must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityTaskStatusFilterBinding((LinearLayout) rootView, cbDoing, cbDone, cbTodo);
    }
    // The id of the missing view is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
