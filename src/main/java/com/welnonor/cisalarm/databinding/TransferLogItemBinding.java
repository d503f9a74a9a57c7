/*
 * Binds the transfer_log_item layout to its two text views, Itemtext and Itemtitle, under a
 * LinearLayout root. inflate delegates to bind. bind finds both views or throws with the name of
 * the absent one.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class TransferLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The capitalised field names match the layout IDs R.id.Itemtext and R.id.Itemtitle.
   */
  @NonNull
  public final TextView Itemtext;

  @NonNull
  public final TextView Itemtitle;

  private TransferLogItemBinding(@NonNull LinearLayout rootView, @NonNull TextView Itemtext,
      @NonNull TextView Itemtitle) {
    this.rootView = rootView;
    this.Itemtext = Itemtext;
    this.Itemtitle = Itemtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives layout params but no attachment. Only the explicit
    // addView attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.transfer_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferLogItemBinding bind(@NonNull View rootView) {
    int id;
    // Itemtext is checked first, so if both views are missing the error names Itemtext.
    missingId: {
      id = R.id.Itemtext;
      TextView Itemtext = rootView.findViewById(id);
      if (Itemtext == null) {
        break missingId;
      }

      id = R.id.Itemtitle;
      TextView Itemtitle = rootView.findViewById(id);
      if (Itemtitle == null) {
        break missingId;
      }

      return new TransferLogItemBinding((LinearLayout) rootView, Itemtext, Itemtitle);
    }
    // Reached only through a break. The missing ID's resource name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
