/*
 * Binds the layout_cont_item layout to four CustomLableEditText views under a LinearLayout root.
 * inflate inflates the layout and hands the root to bind. bind finds each of the four IDs in a
 * fixed order and builds the binding through the private constructor only when none is null. A
 * missing view ends bind with a NullPointerException carrying its resource name. The fields are
 * final, so the binding keeps references to the views it found and never looks them up again.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;

public final class LayoutContItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLableEditText cletContact;

  @NonNull
  public final CustomLableEditText cletCountid;

  @NonNull
  public final CustomLableEditText cletFtel1;

  @NonNull
  public final CustomLableEditText cletTel;

  private LayoutContItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLableEditText cletContact, @NonNull CustomLableEditText cletCountid,
      @NonNull CustomLableEditText cletFtel1, @NonNull CustomLableEditText cletTel) {
    this.rootView = rootView;
    this.cletContact = cletContact;
    this.cletCountid = cletCountid;
    this.cletFtel1 = cletFtel1;
    this.cletTel = cletTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes produce no layout params and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind expects; the parent
    // is passed only to build matching layout params.
    View root = inflater.inflate(R.layout.layout_cont_item, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    // The four lookups stop at the first null. With clet_countid and clet_tel both absent, only
    // clet_countid is named.
    missingId: {
      id = R.id.clet_contact;
      // The result is cast to CustomLableEditText; a view with this ID but of another class throws
      // ClassCastException instead of breaking out.
      CustomLableEditText cletContact = rootView.findViewById(id);
      if (cletContact == null) {
        break missingId;
      }

      id = R.id.clet_countid;
      CustomLableEditText cletCountid = rootView.findViewById(id);
      if (cletCountid == null) {
        break missingId;
      }

      id = R.id.clet_ftel1;
      CustomLableEditText cletFtel1 = rootView.findViewById(id);
      if (cletFtel1 == null) {
        break missingId;
      }

      id = R.id.clet_tel;
      CustomLableEditText cletTel = rootView.findViewById(id);
      if (cletTel == null) {
        break missingId;
      }

      return new LayoutContItemBinding((LinearLayout) rootView, cletContact, cletCountid, cletFtel1,
          cletTel);
    }
    // Yields a name like "com.welnonor.cisalarm:id/clet_countid" for the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
