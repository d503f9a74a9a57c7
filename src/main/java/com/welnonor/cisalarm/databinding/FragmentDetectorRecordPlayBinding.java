/*
 * Holds typed references to the fifteen views of the fragment_detector_record_play layout, next to
 * its LinearLayout root: four ImageViews, five TextViews, three RelativeLayouts, one FrameLayout,
 * one ListView and one ISeekBar. Both inflate overloads end in bind. bind resolves each id in turn
 * and then either returns a fully populated object or throws. Every field is final and is checked
 * before construction, so a returned binding never holds a null view.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.welnonor.cisalarm.R;
import com.welnonor.detector.view.ISeekBar;

public final class FragmentDetectorRecordPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout flDetectorRecordPlay;

  @NonNull
  public final ImageView ivDetectorRecordPlayFull;

  @NonNull
  public final ImageView ivDetectorRecordPlayPlay;

  @NonNull
  public final ImageView ivDetectorRecordPlayVoice;

  @NonNull
  public final ListView lvDetectorRecordPlay;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RelativeLayout rlDetectorRecordPlay;

  @NonNull
  public final RelativeLayout rlDetectorRecordPlaySeek;

  @NonNull
  public final ISeekBar sbDetectorRecordPlay;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvDetectorRecordPlayEnd;

  @NonNull
  public final TextView tvDetectorRecordPlaySpeed;

  @NonNull
  public final TextView tvDetectorRecordPlayStart;

  @NonNull
  public final TextView tvDetectorRecordPlayTip;

  /**
   * The constructor is private, so bind is the only way to get an instance, and the non-null
   * guarantee on every field rests on bind's checks.
   */
  private FragmentDetectorRecordPlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull FrameLayout flDetectorRecordPlay,
      @NonNull ImageView ivDetectorRecordPlayFull, @NonNull ImageView ivDetectorRecordPlayPlay,
      @NonNull ImageView ivDetectorRecordPlayVoice, @NonNull ListView lvDetectorRecordPlay,
      @NonNull TextView pageTitle, @NonNull RelativeLayout rlDetectorRecordPlay,
      @NonNull RelativeLayout rlDetectorRecordPlaySeek, @NonNull ISeekBar sbDetectorRecordPlay,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvDetectorRecordPlayEnd,
      @NonNull TextView tvDetectorRecordPlaySpeed, @NonNull TextView tvDetectorRecordPlayStart,
      @NonNull TextView tvDetectorRecordPlayTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.flDetectorRecordPlay = flDetectorRecordPlay;
    this.ivDetectorRecordPlayFull = ivDetectorRecordPlayFull;
    this.ivDetectorRecordPlayPlay = ivDetectorRecordPlayPlay;
    this.ivDetectorRecordPlayVoice = ivDetectorRecordPlayVoice;
    this.lvDetectorRecordPlay = lvDetectorRecordPlay;
    this.pageTitle = pageTitle;
    this.rlDetectorRecordPlay = rlDetectorRecordPlay;
    this.rlDetectorRecordPlaySeek = rlDetectorRecordPlaySeek;
    this.sbDetectorRecordPlay = sbDetectorRecordPlay;
    this.toolbar = toolbar;
    this.tvDetectorRecordPlayEnd = tvDetectorRecordPlayEnd;
    this.tvDetectorRecordPlaySpeed = tvDetectorRecordPlaySpeed;
    this.tvDetectorRecordPlayStart = tvDetectorRecordPlayStart;
    this.tvDetectorRecordPlayTip = tvDetectorRecordPlayTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetectorRecordPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is not attached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectorRecordPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only so that it can build layout params for the root. Attaching
    // is left to the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_detector_record_play, parent, false);
    // Attaching happens before bind. If a required view is missing, the exception is thrown after
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetectorRecordPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks follow this fixed sequence. With btn_back present but both
      // fl_detector_record_play and toolbar absent, id is R.id.fl_detector_record_play at the
      // break, so that name is reported and toolbar is never looked up.
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fl_detector_record_play;
      FrameLayout flDetectorRecordPlay = rootView.findViewById(id);
      if (flDetectorRecordPlay == null) {
        break missingId;
      }

      id = R.id.iv_detector_record_play_full;
      ImageView ivDetectorRecordPlayFull = rootView.findViewById(id);
      if (ivDetectorRecordPlayFull == null) {
        break missingId;
      }

      id = R.id.iv_detector_record_play_play;
      ImageView ivDetectorRecordPlayPlay = rootView.findViewById(id);
      if (ivDetectorRecordPlayPlay == null) {
        break missingId;
      }

      id = R.id.iv_detector_record_play_voice;
      ImageView ivDetectorRecordPlayVoice = rootView.findViewById(id);
      if (ivDetectorRecordPlayVoice == null) {
        break missingId;
      }

      id = R.id.lv_detector_record_play;
      ListView lvDetectorRecordPlay = rootView.findViewById(id);
      if (lvDetectorRecordPlay == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.rl_detector_record_play;
      RelativeLayout rlDetectorRecordPlay = rootView.findViewById(id);
      if (rlDetectorRecordPlay == null) {
        break missingId;
      }

      id = R.id.rl_detector_record_play_seek;
      RelativeLayout rlDetectorRecordPlaySeek = rootView.findViewById(id);
      if (rlDetectorRecordPlaySeek == null) {
        break missingId;
      }

      // findViewById returns whatever view carries this id, and the assignment to ISeekBar casts
      // it. A view of another class under sb_detector_record_play therefore throws
      // ClassCastException here rather than taking the missing-view path.
      id = R.id.sb_detector_record_play;
      ISeekBar sbDetectorRecordPlay = rootView.findViewById(id);
      if (sbDetectorRecordPlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_detector_record_play_end;
      TextView tvDetectorRecordPlayEnd = rootView.findViewById(id);
      if (tvDetectorRecordPlayEnd == null) {
        break missingId;
      }

      id = R.id.tv_detector_record_play_speed;
      TextView tvDetectorRecordPlaySpeed = rootView.findViewById(id);
      if (tvDetectorRecordPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_detector_record_play_start;
      TextView tvDetectorRecordPlayStart = rootView.findViewById(id);
      if (tvDetectorRecordPlayStart == null) {
        break missingId;
      }

      id = R.id.tv_detector_record_play_tip;
      TextView tvDetectorRecordPlayTip = rootView.findViewById(id);
      if (tvDetectorRecordPlayTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all fifteen lookups succeed, so a root of
      // another type is caught last, by a ClassCastException.
      return new FragmentDetectorRecordPlayBinding((LinearLayout) rootView, btnBack,
          flDetectorRecordPlay, ivDetectorRecordPlayFull, ivDetectorRecordPlayPlay,
          ivDetectorRecordPlayVoice, lvDetectorRecordPlay, pageTitle, rlDetectorRecordPlay,
          rlDetectorRecordPlaySeek, sbDetectorRecordPlay, toolbar, tvDetectorRecordPlayEnd,
          tvDetectorRecordPlaySpeed, tvDetectorRecordPlayStart, tvDetectorRecordPlayTip);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
