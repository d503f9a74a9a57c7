/*
 * Binds R.layout.layout_adapter_image, a LinearLayout root holding one SimpleDraweeView under
 * my_image_view, exposed as myImageView. inflate creates the root and passes it to bind. bind
 * throws, naming the id, if the view is absent, and otherwise wraps the pair through the private
 * constructor.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutAdapterImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SimpleDraweeView, so bind requires that class under my_image_view; loading images
   * into it is left to callers.
   */
  @NonNull
  public final SimpleDraweeView myImageView;

  private LayoutAdapterImageBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView myImageView) {
    this.rootView = rootView;
    this.myImageView = myImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdapterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_adapter_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdapterImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    missingId: {
      id = R.id.my_image_view;
      SimpleDraweeView myImageView = rootView.findViewById(id);
      if (myImageView == null) {
        break missingId;
      }

      return new LayoutAdapterImageBinding((LinearLayout) rootView, myImageView);
    }
    // Builds the message from the id's resource name, a string ending in id/my_image_view, which
    // is the only id this bind can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
