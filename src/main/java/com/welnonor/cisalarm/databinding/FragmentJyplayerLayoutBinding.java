/*
 * Binds the views of the fragment_jyplayer_layout layout to typed fields so callers can reach them
 * without doing their own lookups. Both inflate overloads end in bind, which resolves twenty
 * required children of a LinearLayout root by ID. bind then hands those views, together with the
 * root, to the private constructor. An instance exists only when every one of those views was
 * found; otherwise bind throws before any object is built. The fields are final and set once, so
 * the binding mirrors the view tree as it stood when bind ran.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.GridViewTextView;

public final class FragmentJyplayerLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, only
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDuijiang;

  @NonNull
  public final ImageView btnGaoqing;

  @NonNull
  public final ImageView btnJianting;

  @NonNull
  public final ImageView btnPaizhao;

  @NonNull
  public final RelativeLayout ctrlBar;

  @NonNull
  public final LinearLayout ctrlBarBottom;

  @NonNull
  public final FrameLayout flPlayStream;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final LinearLayout llLoadding;

  @NonNull
  public final LinearLayout llOtherRect;

  @NonNull
  public final RelativeLayout llPlayerRect;

  @NonNull
  public final ListView lvChannel;

  @NonNull
  public final GridViewTextView name;

  @NonNull
  public final ImageView quanpin;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvDuijiang;

  @NonNull
  public final TextView tvGaoqing;

  @NonNull
  public final TextView tvJianting;

  @NonNull
  public final TextView tvLoadTitle;

  @NonNull
  public final TextView tvPaizhao;

  /**
   * Private, so bind is the only way to build an instance; it stores the references and does no
   * checking of its own, relying on bind having already rejected nulls.
   */
  private FragmentJyplayerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDuijiang,
      @NonNull ImageView btnGaoqing, @NonNull ImageView btnJianting, @NonNull ImageView btnPaizhao,
      @NonNull RelativeLayout ctrlBar, @NonNull LinearLayout ctrlBarBottom,
      @NonNull FrameLayout flPlayStream, @NonNull ImageView leftImg, @NonNull LinearLayout llLoadding,
      @NonNull LinearLayout llOtherRect, @NonNull RelativeLayout llPlayerRect,
      @NonNull ListView lvChannel, @NonNull GridViewTextView name, @NonNull ImageView quanpin,
      @NonNull RelativeLayout topBar, @NonNull TextView tvDuijiang, @NonNull TextView tvGaoqing,
      @NonNull TextView tvJianting, @NonNull TextView tvLoadTitle, @NonNull TextView tvPaizhao) {
    this.rootView = rootView;
    this.btnDuijiang = btnDuijiang;
    this.btnGaoqing = btnGaoqing;
    this.btnJianting = btnJianting;
    this.btnPaizhao = btnPaizhao;
    this.ctrlBar = ctrlBar;
    this.ctrlBarBottom = ctrlBarBottom;
    this.flPlayStream = flPlayStream;
    this.leftImg = leftImg;
    this.llLoadding = llLoadding;
    this.llOtherRect = llOtherRect;
    this.llPlayerRect = llPlayerRect;
    this.lvChannel = lvChannel;
    this.name = name;
    this.quanpin = quanpin;
    this.topBar = topBar;
    this.tvDuijiang = tvDuijiang;
    this.tvGaoqing = tvGaoqing;
    this.tvJianting = tvJianting;
    this.tvLoadTitle = tvLoadTitle;
    this.tvPaizhao = tvPaizhao;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's own layout_ attributes have no parent to be resolved
   * against, and the caller must size the view when adding it.
   */
  @NonNull
  public static FragmentJyplayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJyplayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attachment it would return the parent
    // instead of the root that bind needs; the parent, when given, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_jyplayer_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing view is reported even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentJyplayerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below while id still holds the ID that failed.
    missingId: {
      id = R.id.btn_duijiang;
      ImageView btnDuijiang = rootView.findViewById(id);
      if (btnDuijiang == null) {
        break missingId;
      }

      id = R.id.btn_gaoqing;
      ImageView btnGaoqing = rootView.findViewById(id);
      if (btnGaoqing == null) {
        break missingId;
      }

      id = R.id.btn_jianting;
      ImageView btnJianting = rootView.findViewById(id);
      if (btnJianting == null) {
        break missingId;
      }

      id = R.id.btn_paizhao;
      ImageView btnPaizhao = rootView.findViewById(id);
      if (btnPaizhao == null) {
        break missingId;
      }

      id = R.id.ctrl_bar;
      RelativeLayout ctrlBar = rootView.findViewById(id);
      if (ctrlBar == null) {
        break missingId;
      }

      id = R.id.ctrl_bar_bottom;
      LinearLayout ctrlBarBottom = rootView.findViewById(id);
      if (ctrlBarBottom == null) {
        break missingId;
      }

      id = R.id.fl_play_stream;
      FrameLayout flPlayStream = rootView.findViewById(id);
      if (flPlayStream == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = rootView.findViewById(id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.ll_loadding;
      LinearLayout llLoadding = rootView.findViewById(id);
      if (llLoadding == null) {
        break missingId;
      }

      id = R.id.ll_other_rect;
      LinearLayout llOtherRect = rootView.findViewById(id);
      if (llOtherRect == null) {
        break missingId;
      }

      id = R.id.ll_player_rect;
      RelativeLayout llPlayerRect = rootView.findViewById(id);
      if (llPlayerRect == null) {
        break missingId;
      }

      id = R.id.lv_channel;
      ListView lvChannel = rootView.findViewById(id);
      if (lvChannel == null) {
        break missingId;
      }

      // findViewById is generic, so a view with this ID but a class other than GridViewTextView
      // fails with ClassCastException at this assignment instead of being reported as missing.
      id = R.id.name;
      GridViewTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.quanpin;
      ImageView quanpin = rootView.findViewById(id);
      if (quanpin == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_duijiang;
      TextView tvDuijiang = rootView.findViewById(id);
      if (tvDuijiang == null) {
        break missingId;
      }

      id = R.id.tv_gaoqing;
      TextView tvGaoqing = rootView.findViewById(id);
      if (tvGaoqing == null) {
        break missingId;
      }

      id = R.id.tv_jianting;
      TextView tvJianting = rootView.findViewById(id);
      if (tvJianting == null) {
        break missingId;
      }

      id = R.id.tv_load_title;
      TextView tvLoadTitle = rootView.findViewById(id);
      if (tvLoadTitle == null) {
        break missingId;
      }

      id = R.id.tv_paizhao;
      TextView tvPaizhao = rootView.findViewById(id);
      if (tvPaizhao == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here, after all twenty lookups have succeeded.
      return new FragmentJyplayerLayoutBinding((LinearLayout) rootView, btnDuijiang, btnGaoqing,
          btnJianting, btnPaizhao, ctrlBar, ctrlBarBottom, flPlayStream, leftImg, llLoadding,
          llOtherRect, llPlayerRect, lvChannel, name, quanpin, topBar, tvDuijiang, tvGaoqing,
          tvJianting, tvLoadTitle, tvPaizhao);
    }
    // Example: if btn_gaoqing is absent, the first lookup passes, id is set to R.id.btn_gaoqing,
    // and the null check breaks out; the message then ends with that resource's full name in
    // package:id/btn_gaoqing form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
