/*
 * Gives typed access to the views of the activity_record_player layout. inflate builds the layout
 * and then calls bind; bind can also be called on a tree that was inflated elsewhere. bind looks
 * up nine child views by id and throws if any of them is absent. Once built, an instance never
 * changes, and each public field points at a view inside the tree that getRoot returns.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityRecordPlayerBinding implements ViewBinding {
  /**
   * This is the same LinearLayout that bind searched for the child views, so each field below is a
   * descendant of it or the view itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnFast;

  @NonNull
  public final ImageView btnPause;

  @NonNull
  public final ImageView btnSlow;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final LinearLayout moreConnectType;

  @NonNull
  public final SeekBar sbSpeed;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final SurfaceView viewPlayWindow;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field can hold
   * null.
   */
  private ActivityRecordPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCapture, @NonNull ImageView btnFast, @NonNull ImageView btnPause,
      @NonNull ImageView btnSlow, @NonNull ImageView btnStop,
      @NonNull LinearLayout moreConnectType, @NonNull SeekBar sbSpeed, @NonNull TextView textView1,
      @NonNull SurfaceView viewPlayWindow) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnFast = btnFast;
    this.btnPause = btnPause;
    this.btnSlow = btnSlow;
    this.btnStop = btnStop;
    this.moreConnectType = moreConnectType;
    this.sbSpeed = sbSpeed;
    this.textView1 = textView1;
    this.viewPlayWindow = viewPlayWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by addView below, so passing attachToParent as true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_record_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves id naming the first view that was not found,
    // and the later lookups are skipped. For example, if btn_fast is absent, id still holds
    // R.id.btn_fast when control reaches the throw.
    missingId: {
      id = R.id.btn_capture;
      ImageView btnCapture = rootView.findViewById(id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_fast;
      ImageView btnFast = rootView.findViewById(id);
      if (btnFast == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ImageView btnPause = rootView.findViewById(id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_slow;
      ImageView btnSlow = rootView.findViewById(id);
      if (btnSlow == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageView btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.more_connect_type;
      LinearLayout moreConnectType = rootView.findViewById(id);
      if (moreConnectType == null) {
        break missingId;
      }

      id = R.id.sb_speed;
      SeekBar sbSpeed = rootView.findViewById(id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.view_PlayWindow;
      SurfaceView viewPlayWindow = rootView.findViewById(id);
      if (viewPlayWindow == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups found a view. The cast throws a
      // ClassCastException if the bound view itself is not a LinearLayout.
      return new ActivityRecordPlayerBinding((LinearLayout) rootView, btnCapture, btnFast, btnPause,
          btnSlow, btnStop, moreConnectType, sbSpeed, textView1, viewPlayWindow);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "...: <package>:id/btn_fast".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
