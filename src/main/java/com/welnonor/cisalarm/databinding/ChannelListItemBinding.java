/*
 * Binds the channel_list_item row, a LinearLayout with a button, an image view and a text view, to
 * typed fields. Inflation produces the row, bind resolves btn_passaway, ch_img and ch_name in that
 * order, and a missing child stops the process with an exception naming its resource.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ChannelListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPassaway;

  @NonNull
  public final ImageView chImg;

  @NonNull
  public final TextView chName;

  private ChannelListItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnPassaway,
      @NonNull ImageView chImg, @NonNull TextView chName) {
    this.rootView = rootView;
    this.btnPassaway = btnPassaway;
    this.chImg = chImg;
    this.chName = chName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; only the attachToParent flag below triggers addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break leaves it on the missing view; a layout
    // without ch_img fails with that name even though btn_passaway was found.
    missingId: {
      id = R.id.btn_passaway;
      Button btnPassaway = rootView.findViewById(id);
      if (btnPassaway == null) {
        break missingId;
      }

      id = R.id.ch_img;
      ImageView chImg = rootView.findViewById(id);
      if (chImg == null) {
        break missingId;
      }

      id = R.id.ch_name;
      TextView chName = rootView.findViewById(id);
      if (chName == null) {
        break missingId;
      }

      return new ChannelListItemBinding((LinearLayout) rootView, btnPassaway, chImg, chName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
