/*
 * Inflates the fragment_jybackplayer_layout layout, or wraps an existing root, and exposes its
 * views with IDs as final fields: one FrameLayout, six ImageViews, one ISeekBar and three
 * TextViews. Control runs from either inflate overload into bind. bind checks every ID in
 * sequence, then either builds the binding or throws a NullPointerException naming the first
 * missing ID. No static state is kept, and each call to bind does fresh lookups on the root it is
 * given.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.view.ISeekBar;

/**
 * A view binding class for the layout resource {@code fragment_jybackplayer_layout}.
 *
 * <p>The view binding class contains fields that reference
 * all views that have an ID in the layout file, and has a static {@code inflate()}
 * method that inflates the layout and returns a new view binding instance.
 */
public final class FragmentJybackplayerLayoutBinding implements ViewBinding {
  /**
   * Handed out by getRoot. bind casts the given view to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAlarmLog;

  @NonNull
  public final ImageView ivAlarmLogWindow;

  @NonNull
  public final ImageView ivDetectorPlayControlCycle;

  @NonNull
  public final ImageView ivDetectorPlayControlFile;

  @NonNull
  public final ImageView ivDetectorPlayControlNext;

  @NonNull
  public final ImageView ivDetectorPlayControlPlay;

  @NonNull
  public final ImageView ivDetectorPlayControlPrevious;

  /**
   * Typed as the imported ISeekBar class. The view with this ID must be that class or a subclass
   * of it for bind's cast to succeed.
   */
  @NonNull
  public final ISeekBar sbDetectorPlayControl;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvDetectorPlayControlTimeEnd;

  @NonNull
  public final TextView tvDetectorPlayControlTimeStart;

  /**
   * Only bind calls this, after every argument has been null-checked; the references are stored as
   * given.
   */
  private FragmentJybackplayerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAlarmLog, @NonNull ImageView ivAlarmLogWindow,
      @NonNull ImageView ivDetectorPlayControlCycle, @NonNull ImageView ivDetectorPlayControlFile,
      @NonNull ImageView ivDetectorPlayControlNext, @NonNull ImageView ivDetectorPlayControlPlay,
      @NonNull ImageView ivDetectorPlayControlPrevious, @NonNull ISeekBar sbDetectorPlayControl,
      @NonNull TextView tvCache, @NonNull TextView tvDetectorPlayControlTimeEnd,
      @NonNull TextView tvDetectorPlayControlTimeStart) {
    this.rootView = rootView;
    this.flAlarmLog = flAlarmLog;
    this.ivAlarmLogWindow = ivAlarmLogWindow;
    this.ivDetectorPlayControlCycle = ivDetectorPlayControlCycle;
    this.ivDetectorPlayControlFile = ivDetectorPlayControlFile;
    this.ivDetectorPlayControlNext = ivDetectorPlayControlNext;
    this.ivDetectorPlayControlPlay = ivDetectorPlayControlPlay;
    this.ivDetectorPlayControlPrevious = ivDetectorPlayControlPrevious;
    this.sbDetectorPlayControl = sbDetectorPlayControl;
    this.tvCache = tvCache;
    this.tvDetectorPlayControlTimeEnd = tvDetectorPlayControlTimeEnd;
    this.tvDetectorPlayControlTimeStart = tvDetectorPlayControlTimeStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJybackplayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJybackplayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the new root rather than parent, and
    // bind can search that root directly.
    View root = inflater.inflate(R.layout.fragment_jybackplayer_layout, parent, false);
    // Attaching requires a non-null parent. The root is added before binding, so it remains in
    // parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJybackplayerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookup order decides which ID is named when more than one view is missing.
    missingId: {
      id = R.id.fl_alarm_log;
      FrameLayout flAlarmLog = (FrameLayout) rootView.findViewById(id);
      if (flAlarmLog == null) {
        break missingId;
      }

      id = R.id.iv_alarm_log_window;
      ImageView ivAlarmLogWindow = (ImageView) rootView.findViewById(id);
      if (ivAlarmLogWindow == null) {
        break missingId;
      }

      id = R.id.iv_detector_play_control_cycle;
      ImageView ivDetectorPlayControlCycle = (ImageView) rootView.findViewById(id);
      if (ivDetectorPlayControlCycle == null) {
        break missingId;
      }

      id = R.id.iv_detector_play_control_file;
      ImageView ivDetectorPlayControlFile = (ImageView) rootView.findViewById(id);
      if (ivDetectorPlayControlFile == null) {
        break missingId;
      }

      id = R.id.iv_detector_play_control_next;
      ImageView ivDetectorPlayControlNext = (ImageView) rootView.findViewById(id);
      if (ivDetectorPlayControlNext == null) {
        break missingId;
      }

      id = R.id.iv_detector_play_control_play;
      ImageView ivDetectorPlayControlPlay = (ImageView) rootView.findViewById(id);
      if (ivDetectorPlayControlPlay == null) {
        break missingId;
      }

      id = R.id.iv_detector_play_control_previous;
      ImageView ivDetectorPlayControlPrevious = (ImageView) rootView.findViewById(id);
      if (ivDetectorPlayControlPrevious == null) {
        break missingId;
      }

      // A view found with this ID whose class is not ISeekBar makes the cast throw before the null
      // check runs.
      id = R.id.sb_detector_play_control;
      ISeekBar sbDetectorPlayControl = (ISeekBar) rootView.findViewById(id);
      if (sbDetectorPlayControl == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = (TextView) rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_detector_play_control_time_end;
      TextView tvDetectorPlayControlTimeEnd = (TextView) rootView.findViewById(id);
      if (tvDetectorPlayControlTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_detector_play_control_time_start;
      TextView tvDetectorPlayControlTimeStart = (TextView) rootView.findViewById(id);
      if (tvDetectorPlayControlTimeStart == null) {
        // This is the final check, and passing it is the only way to reach the constructor call.
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share the ImageView or
      // TextView type, so a swap would still compile yet bind a field to the wrong view.
      return new FragmentJybackplayerLayoutBinding((LinearLayout) rootView, flAlarmLog,
          ivAlarmLogWindow, ivDetectorPlayControlCycle, ivDetectorPlayControlFile,
          ivDetectorPlayControlNext, ivDetectorPlayControlPlay, ivDetectorPlayControlPrevious,
          sbDetectorPlayControl, tvCache, tvDetectorPlayControlTimeEnd,
          tvDetectorPlayControlTimeStart);
    }
    // Reached only via a break. For example, if every view before tv_cache was found and tv_cache
    // was not, id holds R.id.tv_cache and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
