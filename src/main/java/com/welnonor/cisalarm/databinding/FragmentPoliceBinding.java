/*
 * Binds fragment_police, a LinearLayout root holding four TextViews, a LinearLayout and a
 * ListView, to public fields. The inflate overloads produce the tree and pass it to bind. bind
 * resolves the six views in the order filter_accepted, filter_all, filter_assigned,
 * filter_finished, llayout_title, lv_task. It builds the binding only when all six are present.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class FragmentPoliceBinding implements ViewBinding {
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

  @NonNull
  public final ListView lvTask;

  /**
   * Called only from bind after its null checks, so each field of a returned binding refers to a
   * view that was found in the tree.
   */
  private FragmentPoliceBinding(@NonNull LinearLayout rootView, @NonNull TextView filterAccepted,
      @NonNull TextView filterAll, @NonNull TextView filterAssigned,
      @NonNull TextView filterFinished, @NonNull LinearLayout llayoutTitle,
      @NonNull ListView lvTask) {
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
  public static FragmentPoliceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoliceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_police, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root has already been added to the parent, so a lookup failure
    // leaves the inflated views attached there.
    return bind(root);
  }

  @NonNull
  public static FragmentPoliceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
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

      // llayout_title is fetched as a LinearLayout; any other class under this ID fails the
      // assignment with ClassCastException instead of producing the missing-view message.
      id = R.id.llayout_title;
      LinearLayout llayoutTitle = rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.lv_task;
      ListView lvTask = rootView.findViewById(id);
      if (lvTask == null) {
        break missingId;
      }

      return new FragmentPoliceBinding((LinearLayout) rootView, filterAccepted, filterAll,
          filterAssigned, filterFinished, llayoutTitle, lvTask);
    }
    // Example: with lv_task absent, five lookups succeed, and the sixth breaks out with id equal
    // to R.id.lv_task; the thrown NullPointerException then carries its package:id/lv_task name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
