/*
 * Binds the activity_install_detail layout, a LinearLayout root holding a FrameLayout, seven
 * ImageViews, six LinearLayouts and six TextViews, which callers use through the public fields.
 * Both inflate overloads build the tree and hand its root to bind. bind resolves the twenty
 * children one by one in a fixed order and leaves the labelled block at the first missing one. The
 * private constructor is called only after every lookup passes, so a returned instance has no null
 * field. A missing child instead raises NullPointerException naming that child's resource ID, and
 * a root that is not a LinearLayout makes the final cast fail.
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

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_install_detail</code> file.</p>
 */
public final class ActivityInstallDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All twenty public view fields are final and assigned once by the constructor, from views that
   * bind has already found.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgDitu;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgInstallReq;

  @NonNull
  public final ImageView imgQunzu;

  @NonNull
  public final ImageView imgShipin;

  @NonNull
  public final ImageView imgTransLog;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llDitu;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llInstallReq;

  @NonNull
  public final LinearLayout llQunzu;

  @NonNull
  public final LinearLayout llShipin;

  @NonNull
  public final LinearLayout llTransLog;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvInstallReq;

  @NonNull
  public final TextView tvTransLog;

  @NonNull
  public final TextView txtDitu;

  @NonNull
  public final TextView txtQunzu;

  @NonNull
  public final TextView txtShipin;

  /**
   * The parameter order matches the field order and the argument order in bind. Since many
   * parameters share a type, swapping two would still compile but would wire the wrong views.
   */
  private ActivityInstallDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imgDitu, @NonNull ImageView imgImage,
      @NonNull ImageView imgInstallReq, @NonNull ImageView imgQunzu, @NonNull ImageView imgShipin,
      @NonNull ImageView imgTransLog, @NonNull ImageView ivMore, @NonNull LinearLayout llDitu,
      @NonNull LinearLayout llImage, @NonNull LinearLayout llInstallReq,
      @NonNull LinearLayout llQunzu, @NonNull LinearLayout llShipin, @NonNull LinearLayout llTransLog,
      @NonNull TextView tvImage, @NonNull TextView tvInstallReq, @NonNull TextView tvTransLog,
      @NonNull TextView txtDitu, @NonNull TextView txtQunzu, @NonNull TextView txtShipin) {
    this.rootView = rootView;
    this.container = container;
    this.imgDitu = imgDitu;
    this.imgImage = imgImage;
    this.imgInstallReq = imgInstallReq;
    this.imgQunzu = imgQunzu;
    this.imgShipin = imgShipin;
    this.imgTransLog = imgTransLog;
    this.ivMore = ivMore;
    this.llDitu = llDitu;
    this.llImage = llImage;
    this.llInstallReq = llInstallReq;
    this.llQunzu = llQunzu;
    this.llShipin = llShipin;
    this.llTransLog = llTransLog;
    this.tvImage = tvImage;
    this.tvInstallReq = tvInstallReq;
    this.tvTransLog = tvTransLog;
    this.txtDitu = txtDitu;
    this.txtQunzu = txtQunzu;
    this.txtShipin = txtShipin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout attributes against it. The false
    // argument keeps inflate returning the new root itself, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_install_detail, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was not found. For
    // example, with container and img_ditu present but img_image absent, the message names
    // img_image.
    missingId: {
      id = R.id.container;
      // findViewById considers rootView itself and all its descendants. A view with the right ID
      // but another class makes the cast throw ClassCastException, not the missing-ID error.
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_ditu;
      ImageView imgDitu = (ImageView) rootView.findViewById(id);
      if (imgDitu == null) {
        break missingId;
      }

      id = R.id.img_image;
      ImageView imgImage = (ImageView) rootView.findViewById(id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.img_install_req;
      ImageView imgInstallReq = (ImageView) rootView.findViewById(id);
      if (imgInstallReq == null) {
        break missingId;
      }

      id = R.id.img_qunzu;
      ImageView imgQunzu = (ImageView) rootView.findViewById(id);
      if (imgQunzu == null) {
        break missingId;
      }

      id = R.id.img_shipin;
      ImageView imgShipin = (ImageView) rootView.findViewById(id);
      if (imgShipin == null) {
        break missingId;
      }

      id = R.id.img_trans_log;
      ImageView imgTransLog = (ImageView) rootView.findViewById(id);
      if (imgTransLog == null) {
        break missingId;
      }

      // ivMore is looked up like the other ImageViews, after the img_ lookups and before the ll_
      // lookups. The order matters only for which ID is named when several are absent.
      id = R.id.iv_more;
      ImageView ivMore = (ImageView) rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_ditu;
      LinearLayout llDitu = (LinearLayout) rootView.findViewById(id);
      if (llDitu == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = (LinearLayout) rootView.findViewById(id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_install_req;
      LinearLayout llInstallReq = (LinearLayout) rootView.findViewById(id);
      if (llInstallReq == null) {
        break missingId;
      }

      id = R.id.ll_qunzu;
      LinearLayout llQunzu = (LinearLayout) rootView.findViewById(id);
      if (llQunzu == null) {
        break missingId;
      }

      id = R.id.ll_shipin;
      LinearLayout llShipin = (LinearLayout) rootView.findViewById(id);
      if (llShipin == null) {
        break missingId;
      }

      id = R.id.ll_trans_log;
      LinearLayout llTransLog = (LinearLayout) rootView.findViewById(id);
      if (llTransLog == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = (TextView) rootView.findViewById(id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_install_req;
      TextView tvInstallReq = (TextView) rootView.findViewById(id);
      if (tvInstallReq == null) {
        break missingId;
      }

      id = R.id.tv_trans_log;
      TextView tvTransLog = (TextView) rootView.findViewById(id);
      if (tvTransLog == null) {
        break missingId;
      }

      id = R.id.txt_ditu;
      TextView txtDitu = (TextView) rootView.findViewById(id);
      if (txtDitu == null) {
        break missingId;
      }

      id = R.id.txt_qunzu;
      TextView txtQunzu = (TextView) rootView.findViewById(id);
      if (txtQunzu == null) {
        break missingId;
      }

      id = R.id.txt_shipin;
      TextView txtShipin = (TextView) rootView.findViewById(id);
      if (txtShipin == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast of rootView throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityInstallDetailBinding((LinearLayout) rootView, container, imgDitu, imgImage,
          imgInstallReq, imgQunzu, imgShipin, imgTransLog, ivMore, llDitu, llImage, llInstallReq,
          llQunzu, llShipin, llTransLog, tvImage, tvInstallReq, tvTransLog, txtDitu, txtQunzu,
          txtShipin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Also thrown from inflate, since both inflate overloads return the result of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
