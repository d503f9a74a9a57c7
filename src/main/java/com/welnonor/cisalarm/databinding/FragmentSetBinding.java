/*
 * Holds direct references to the views of the fragment_set layout, so callers can reach its
 * checkboxes, text views and clickable rows without repeated lookups. Callers get an instance from
 * either inflate overload, which inflates the layout and hands the root to bind, or by calling
 * bind on a root that is already inflated. bind resolves each required ID beneath the root in a
 * fixed order and calls the private constructor only after every lookup succeeds, so each public
 * field of a built instance is non-null. A missing view ends construction with a
 * NullPointerException naming the first ID that failed, and a root that is not a LinearLayout
 * fails the cast in bind.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * Every field is final and set once by the constructor, which only bind calls, so an instance
 * never changes after it is built.
 */
public final class FragmentSetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its declared type is LinearLayout because bind casts
   * the root to that class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout aboutWelnonor;

  @NonNull
  public final CheckBox cbEnableGps;

  @NonNull
  public final CheckBox cbEnableLock;

  @NonNull
  public final CheckBox cbEnablePwd;

  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final ConstraintLayout clLock;

  @NonNull
  public final ConstraintLayout clPwd;

  @NonNull
  public final ConstraintLayout clearCache;

  /**
   * The six dividers are typed as plain View, so the binding offers no widget-specific methods on
   * them without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView largeLabel;

  @NonNull
  public final ConstraintLayout llBaseSet;

  @NonNull
  public final ConstraintLayout lockPwdSet;

  @NonNull
  public final ConstraintLayout loginPwd;

  @NonNull
  public final ConstraintLayout msgRing;

  @NonNull
  public final ConstraintLayout streamConnectType;

  @NonNull
  public final ConstraintLayout taskStatusFilter;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final ConstraintLayout userInfo;

  @NonNull
  public final ConstraintLayout videoConnectType;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * parameter order must match the argument order in the call at the end of bind, because many
   * parameters share a type and a swapped pair would still compile.
   */
  private FragmentSetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout aboutWelnonor, @NonNull CheckBox cbEnableGps,
      @NonNull CheckBox cbEnableLock, @NonNull CheckBox cbEnablePwd,
      @NonNull ConstraintLayout clLocation, @NonNull ConstraintLayout clLock,
      @NonNull ConstraintLayout clPwd, @NonNull ConstraintLayout clearCache,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull ImageView ivHead,
      @NonNull TextView largeLabel, @NonNull ConstraintLayout llBaseSet,
      @NonNull ConstraintLayout lockPwdSet, @NonNull ConstraintLayout loginPwd,
      @NonNull ConstraintLayout msgRing, @NonNull ConstraintLayout streamConnectType,
      @NonNull ConstraintLayout taskStatusFilter, @NonNull TextView tvCacheSize,
      @NonNull TextView tvUser, @NonNull ConstraintLayout userInfo,
      @NonNull ConstraintLayout videoConnectType) {
    this.rootView = rootView;
    this.aboutWelnonor = aboutWelnonor;
    this.cbEnableGps = cbEnableGps;
    this.cbEnableLock = cbEnableLock;
    this.cbEnablePwd = cbEnablePwd;
    this.clLocation = clLocation;
    this.clLock = clLock;
    this.clPwd = clPwd;
    this.clearCache = clearCache;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.ivHead = ivHead;
    this.largeLabel = largeLabel;
    this.llBaseSet = llBaseSet;
    this.lockPwdSet = lockPwdSet;
    this.loginPwd = loginPwd;
    this.msgRing = msgRing;
    this.streamConnectType = streamConnectType;
    this.taskStatusFilter = taskStatusFilter;
    this.tvCacheSize = tvCacheSize;
    this.tvUser = tvUser;
    this.userInfo = userInfo;
    this.videoConnectType = videoConnectType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, which is the root the ViewBinding interface
    // exposes to generic callers.
    return rootView;
  }

  @NonNull
  public static FragmentSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout parameters from a container and
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it, but attach is
    // always false here so that adding to the parent happens only in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_set, parent, false);
    // When attachToParent is true the caller must supply a parent; a null parent reaches addView
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails the exception propagates while the root
    // stays added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The labelled block lets each failed lookup break out with id still holding the ID just
    // tried; for example, if cb_enable_gps is absent, id stops at R.id.cb_enable_gps and none of
    // the later checks run.
    missingId: {
      id = R.id.about_welnonor;
      // findViewById is generic, so each assignment casts implicitly; a view found under an ID but
      // of another class throws ClassCastException here instead of taking the missing-view path.
      ConstraintLayout aboutWelnonor = rootView.findViewById(id);
      if (aboutWelnonor == null) {
        break missingId;
      }

      id = R.id.cb_enable_gps;
      CheckBox cbEnableGps = rootView.findViewById(id);
      if (cbEnableGps == null) {
        break missingId;
      }

      id = R.id.cb_enable_lock;
      CheckBox cbEnableLock = rootView.findViewById(id);
      if (cbEnableLock == null) {
        break missingId;
      }

      id = R.id.cb_enable_pwd;
      CheckBox cbEnablePwd = rootView.findViewById(id);
      if (cbEnablePwd == null) {
        break missingId;
      }

      id = R.id.cl_location;
      ConstraintLayout clLocation = rootView.findViewById(id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.cl_lock;
      ConstraintLayout clLock = rootView.findViewById(id);
      if (clLock == null) {
        break missingId;
      }

      id = R.id.cl_pwd;
      ConstraintLayout clPwd = rootView.findViewById(id);
      if (clPwd == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      ConstraintLayout clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      // Any view class satisfies these divider checks, since the variables are typed as View.
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.largeLabel;
      TextView largeLabel = rootView.findViewById(id);
      if (largeLabel == null) {
        break missingId;
      }

      id = R.id.ll_base_set;
      ConstraintLayout llBaseSet = rootView.findViewById(id);
      if (llBaseSet == null) {
        break missingId;
      }

      id = R.id.lock_pwd_set;
      ConstraintLayout lockPwdSet = rootView.findViewById(id);
      if (lockPwdSet == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      ConstraintLayout loginPwd = rootView.findViewById(id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.msg_ring;
      ConstraintLayout msgRing = rootView.findViewById(id);
      if (msgRing == null) {
        break missingId;
      }

      id = R.id.stream_connect_type;
      ConstraintLayout streamConnectType = rootView.findViewById(id);
      if (streamConnectType == null) {
        break missingId;
      }

      id = R.id.task_status_filter;
      ConstraintLayout taskStatusFilter = rootView.findViewById(id);
      if (taskStatusFilter == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = rootView.findViewById(id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.user_info;
      ConstraintLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.video_connect_type;
      ConstraintLayout videoConnectType = rootView.findViewById(id);
      if (videoConnectType == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; the cast still throws ClassCastException if
      // the root itself is not a LinearLayout.
      return new FragmentSetBinding((LinearLayout) rootView, aboutWelnonor, cbEnableGps, cbEnableLock,
          cbEnablePwd, clLocation, clLock, clPwd, clearCache, divider1, divider2, divider3,
          divider4, divider5, divider6, ivHead, largeLabel, llBaseSet, lockPwdSet, loginPwd, msgRing,
          streamConnectType, taskStatusFilter, tvCacheSize, tvUser, userInfo, videoConnectType);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing user text
    // view yields a message ending in id/tv_user rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the NonNull return of bind true, so a caller never receives a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
