/*
 * Binds the group chat fragment's layout to typed fields for its alarm panel, send and command
 * buttons, message list, input box, expand button and its expand, pick-picture and take-photo
 * containers. inflate creates the tree from the layout resource and hands the root to bind. bind
 * resolves nine IDs in order. It calls the private constructor only if every lookup succeeds,
 * otherwise it throws with the name of the first missing ID. After that, callers use the final
 * fields and getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomListView;

public final class FragmentGroupChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmPannel;

  @NonNull
  public final Button btnSendMsg;

  @NonNull
  public final Button btnShowCmd;

  /**
   * The assignment in bind requires the view with this ID to be a CustomListView; a plain ListView
   * under the same ID throws ClassCastException there rather than yielding null.
   */
  @NonNull
  public final CustomListView chatList;

  @NonNull
  public final EditText edtSendMsg;

  @NonNull
  public final Button expandControl;

  @NonNull
  public final LinearLayout viewExpand;

  @NonNull
  public final LinearLayout viewPickPic;

  @NonNull
  public final LinearLayout viewTakePhoto;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that all nine
   * arguments are non-null.
   */
  private FragmentGroupChatBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmPannel, @NonNull Button btnSendMsg, @NonNull Button btnShowCmd,
      @NonNull CustomListView chatList, @NonNull EditText edtSendMsg,
      @NonNull Button expandControl, @NonNull LinearLayout viewExpand,
      @NonNull LinearLayout viewPickPic, @NonNull LinearLayout viewTakePhoto) {
    this.rootView = rootView;
    this.alarmPannel = alarmPannel;
    this.btnSendMsg = btnSendMsg;
    this.btnShowCmd = btnShowCmd;
    this.chatList = chatList;
    this.edtSendMsg = edtSendMsg;
    this.expandControl = expandControl;
    this.viewExpand = viewExpand;
    this.viewPickPic = viewPickPic;
    this.viewTakePhoto = viewTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root; the parent, if any,
    // only shapes its LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_group_chat, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view raises its exception even though root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGroupChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the failing view; for
    // example, a layout without edt_send_msg stops with id equal to R.id.edt_send_msg and never
    // looks up expand_control or the later IDs.
    missingId: {
      id = R.id.alarm_pannel;
      LinearLayout alarmPannel = rootView.findViewById(id);
      if (alarmPannel == null) {
        break missingId;
      }

      id = R.id.btn_send_msg;
      Button btnSendMsg = rootView.findViewById(id);
      if (btnSendMsg == null) {
        break missingId;
      }

      id = R.id.btn_show_cmd;
      Button btnShowCmd = rootView.findViewById(id);
      if (btnShowCmd == null) {
        break missingId;
      }

      id = R.id.chat_list;
      CustomListView chatList = rootView.findViewById(id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.edt_send_msg;
      EditText edtSendMsg = rootView.findViewById(id);
      if (edtSendMsg == null) {
        break missingId;
      }

      id = R.id.expand_control;
      Button expandControl = rootView.findViewById(id);
      if (expandControl == null) {
        break missingId;
      }

      id = R.id.view_expand;
      LinearLayout viewExpand = rootView.findViewById(id);
      if (viewExpand == null) {
        break missingId;
      }

      id = R.id.view_pick_pic;
      LinearLayout viewPickPic = rootView.findViewById(id);
      if (viewPickPic == null) {
        break missingId;
      }

      id = R.id.view_take_photo;
      LinearLayout viewTakePhoto = rootView.findViewById(id);
      if (viewTakePhoto == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new FragmentGroupChatBinding((LinearLayout) rootView, alarmPannel, btnSendMsg,
          btnShowCmd, chatList, edtSendMsg, expandControl, viewExpand, viewPickPic, viewTakePhoto);
    }
    // Turns the failed ID into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
