/*
 * Turns the portrait player fragment's layout into one object with a typed reference for each
 * required view. inflate builds the view tree from the layout resource and passes its root to
 * bind. bind looks up twenty-five child views by resource ID and hands them, with the root, to the
 * private constructor. Either path returns a fully populated binding or throws, so no instance
 * ever holds a missing view. Callers then reach views through the public final fields and the
 * whole tree through getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.player.VideoPlayer;
import com.welnonor.cisalarm.view.DirectionView;
import com.welnonor.cisalarm.view.GridViewTextView;
import com.welnonor.cisalarm.view.ZoomView;

/**
 * Each field is assigned once in the constructor and never reassigned, so a binding stays tied to
 * the view tree it was built from; binding a new tree needs a new instance.
 */
public final class FragmentDhplayerPortraitLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view is kept private and exposed only through getRoot; bind requires it
   * to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBofang;

  @NonNull
  public final ImageView btnDuijiang;

  @NonNull
  public final ImageView btnGaoqing;

  @NonNull
  public final ImageView btnJianting;

  @NonNull
  public final ImageView btnPaizhao;

  @NonNull
  public final ImageView btnYinliang;

  @NonNull
  public final LinearLayout centerBar;

  @NonNull
  public final RelativeLayout ctrlBar;

  @NonNull
  public final LinearLayout ctrlBarBottom;

  /**
   * Custom view classes are found the same way as platform widgets; if the view carrying this ID
   * has a different class, the assignment in bind throws ClassCastException instead of returning
   * null.
   */
  @NonNull
  public final DirectionView directionview;

  @NonNull
  public final ImageView leftImg;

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
  public final TextView tvPaizhao;

  @NonNull
  public final VideoPlayer videoPlayer;

  @NonNull
  public final TextView yuntai;

  @NonNull
  public final RelativeLayout yuntaiLayout;

  @NonNull
  public final ZoomView zoomView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and only stores references.
   */
  private FragmentDhplayerPortraitLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBofang, @NonNull ImageView btnDuijiang, @NonNull ImageView btnGaoqing,
      @NonNull ImageView btnJianting, @NonNull ImageView btnPaizhao, @NonNull ImageView btnYinliang,
      @NonNull LinearLayout centerBar, @NonNull RelativeLayout ctrlBar,
      @NonNull LinearLayout ctrlBarBottom, @NonNull DirectionView directionview,
      @NonNull ImageView leftImg, @NonNull LinearLayout llOtherRect,
      @NonNull RelativeLayout llPlayerRect, @NonNull ListView lvChannel,
      @NonNull GridViewTextView name, @NonNull ImageView quanpin, @NonNull RelativeLayout topBar,
      @NonNull TextView tvDuijiang, @NonNull TextView tvGaoqing, @NonNull TextView tvJianting,
      @NonNull TextView tvPaizhao, @NonNull VideoPlayer videoPlayer, @NonNull TextView yuntai,
      @NonNull RelativeLayout yuntaiLayout, @NonNull ZoomView zoomView) {
    this.rootView = rootView;
    this.btnBofang = btnBofang;
    this.btnDuijiang = btnDuijiang;
    this.btnGaoqing = btnGaoqing;
    this.btnJianting = btnJianting;
    this.btnPaizhao = btnPaizhao;
    this.btnYinliang = btnYinliang;
    this.centerBar = centerBar;
    this.ctrlBar = ctrlBar;
    this.ctrlBarBottom = ctrlBarBottom;
    this.directionview = directionview;
    this.leftImg = leftImg;
    this.llOtherRect = llOtherRect;
    this.llPlayerRect = llPlayerRect;
    this.lvChannel = lvChannel;
    this.name = name;
    this.quanpin = quanpin;
    this.topBar = topBar;
    this.tvDuijiang = tvDuijiang;
    this.tvGaoqing = tvGaoqing;
    this.tvJianting = tvJianting;
    this.tvPaizhao = tvPaizhao;
    this.videoPlayer = videoPlayer;
    this.yuntai = yuntai;
    this.yuntaiLayout = yuntaiLayout;
    this.zoomView = zoomView;
  }

  /**
   * Returns the same root object bind received, not a copy, so changes made through it show in the
   * live hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved against any
   * container and nothing is attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentDhplayerPortraitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDhplayerPortraitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's LayoutParams. attachToRoot is
    // always false so that inflate returns the layout's own top view rather than the parent;
    // attaching is then done below.
    View root = inflater.inflate(R.layout.fragment_dhplayer_portrait_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds all twenty-five IDs, so it can also wrap a tree inflated
   * elsewhere. findViewById searches rootView and its descendants; if an ID appears twice, the
   * view returned first is the one bound.
   */
  @NonNull
  public static FragmentDhplayerPortraitLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message then names.
    int id;
    // Lookups run in this fixed order, and the first one returning null breaks out and skips the
    // constructor, so only the first missing view is reported. For example, if btn_bofang exists
    // but btn_duijiang does not, id equals R.id.btn_duijiang at the break.
    missingId: {
      id = R.id.btn_bofang;
      ImageView btnBofang = rootView.findViewById(id);
      if (btnBofang == null) {
        break missingId;
      }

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

      id = R.id.btn_yinliang;
      ImageView btnYinliang = rootView.findViewById(id);
      if (btnYinliang == null) {
        break missingId;
      }

      id = R.id.center_bar;
      LinearLayout centerBar = rootView.findViewById(id);
      if (centerBar == null) {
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

      id = R.id.directionview;
      DirectionView directionview = rootView.findViewById(id);
      if (directionview == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = rootView.findViewById(id);
      if (leftImg == null) {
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

      id = R.id.tv_paizhao;
      TextView tvPaizhao = rootView.findViewById(id);
      if (tvPaizhao == null) {
        break missingId;
      }

      id = R.id.video_player;
      VideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.yuntai;
      TextView yuntai = rootView.findViewById(id);
      if (yuntai == null) {
        break missingId;
      }

      id = R.id.yuntaiLayout;
      RelativeLayout yuntaiLayout = rootView.findViewById(id);
      if (yuntaiLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-five references were
      // non-null.
      id = R.id.zoomView;
      ZoomView zoomView = rootView.findViewById(id);
      if (zoomView == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout; any other root
      // class throws ClassCastException here, after every lookup has passed.
      return new FragmentDhplayerPortraitLayoutBinding((LinearLayout) rootView, btnBofang,
          btnDuijiang, btnGaoqing, btnJianting, btnPaizhao, btnYinliang, centerBar, ctrlBar,
          ctrlBarBottom, directionview, leftImg, llOtherRect, llPlayerRect, lvChannel, name, quanpin,
          topBar, tvDuijiang, tvGaoqing, tvJianting, tvPaizhao, videoPlayer, yuntai, yuntaiLayout,
          zoomView);
    }
    // Reached only through a break; getResourceName turns the failed numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never hold a binding whose @NonNull fields are
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
