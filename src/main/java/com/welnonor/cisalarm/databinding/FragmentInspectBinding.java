/*
 * Binds the inspect fragment's layout to typed fields for four filter TextViews, a title
 * LinearLayout and a task list. It uses the same six IDs as FragmentFixBinding, but here lv_task
 * must be a PullToRefreshListView. inflate creates the tree and forwards the root to bind. bind
 * resolves each ID in order and builds the binding only if all six are found, otherwise it throws
 * naming the first missing one.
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
import com.welnonor.cisalarm.view.PullToRefreshListView;

public final class FragmentInspectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterAccepted;

  @NonNull
  public final TextView filterAll;

  @NonNull
  public final TextView filterAssigned;

  @NonNull
  public final TextView filterFinished;

  @NonNull
  public final LinearLayout llayoutTitle;

  /**
   * If the view with ID lv_task is not a PullToRefreshListView, the assignment in bind throws
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final PullToRefreshListView lvTask;

  private FragmentInspectBinding(@NonNull LinearLayout rootView, @NonNull TextView filterAccepted,
      @NonNull TextView filterAll, @NonNull TextView filterAssigned,
      @NonNull TextView filterFinished, @NonNull LinearLayout llayoutTitle,
      @NonNull PullToRefreshListView lvTask) {
    this.rootView = rootView;
    this.filterAccepted = filterAccepted;
    this.filterAll = filterAll;
    this.filterAssigned = filterAssigned;
    this.filterFinished = filterFinished;
    this.llayoutTitle = llayoutTitle;
    this.lvTask = lvTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the layout's own view; the parent only
    // supplies LayoutParams, and attaching happens below on request.
    View root = inflater.inflate(R.layout.fragment_inspect, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the first view not found; for
    // example, a layout missing filter_finished stops with id equal to R.id.filter_finished and
    // never looks up llayout_title.
    missingId: {
      id = R.id.filter_accepted;
      TextView filterAccepted = rootView.findViewById(id);
      if (filterAccepted == null) {
        break missingId;
      }

      id = R.id.filter_all;
      TextView filterAll = rootView.findViewById(id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filter_assigned;
      TextView filterAssigned = rootView.findViewById(id);
      if (filterAssigned == null) {
        break missingId;
      }

      id = R.id.filter_finished;
      TextView filterFinished = rootView.findViewById(id);
      if (filterFinished == null) {
        break missingId;
      }

      id = R.id.llayout_title;
      LinearLayout llayoutTitle = rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.lv_task;
      PullToRefreshListView lvTask = rootView.findViewById(id);
      if (lvTask == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new FragmentInspectBinding((LinearLayout) rootView, filterAccepted, filterAll,
          filterAssigned, filterFinished, llayoutTitle, lvTask);
    }
    // getResourceName gives the failed ID's full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
