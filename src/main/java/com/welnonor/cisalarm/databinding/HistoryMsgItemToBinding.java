/*
 * Binds the row laid out by history_msg_item_to, which has the same five child ids and types as
 * HistoryMsgItemFromBinding but a different layout file. bind tries ll_name, msg_img, msg_pannel,
 * msg_time and tv_author in that order. The first null ends the search and its resource name goes
 * into a NullPointerException, while success passes all five views to the private constructor.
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
import com.welnonor.cisalarm.view.RoundAngleImageView;

public final class HistoryMsgItemToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RoundAngleImageView msgImg;

  @NonNull
  public final LinearLayout msgPannel;

  @NonNull
  public final TextView msgTime;

  @NonNull
  public final TextView tvAuthor;

  /**
   * Private, so the only way in is through bind after every lookup has succeeded.
   */
  private HistoryMsgItemToBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llName,
      @NonNull RoundAngleImageView msgImg, @NonNull LinearLayout msgPannel,
      @NonNull TextView msgTime, @NonNull TextView tvAuthor) {
    this.rootView = rootView;
    this.llName = llName;
    this.msgImg = msgImg;
    this.msgPannel = msgPannel;
    this.msgTime = msgTime;
    this.tvAuthor = tvAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryMsgItemToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryMsgItemToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation targets history_msg_item_to; the ids looked up below must exist in that file,
    // whatever the sibling layout contains.
    View root = inflater.inflate(R.layout.history_msg_item_to, parent, false);
    // attachToParent true with a null parent fails here on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryMsgItemToBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.msg_img;
      RoundAngleImageView msgImg = rootView.findViewById(id);
      if (msgImg == null) {
        break missingId;
      }

      id = R.id.msg_pannel;
      LinearLayout msgPannel = rootView.findViewById(id);
      if (msgPannel == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = rootView.findViewById(id);
      if (msgTime == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type throws
      // ClassCastException at this point.
      return new HistoryMsgItemToBinding((LinearLayout) rootView, llName, msgImg, msgPannel,
          msgTime, tvAuthor);
    }
    // Reached only after a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
