/*
 * Binds the layout_adapter_login_account layout to typed fields: two ImageViews and five
 * TextViews, plus the LinearLayout root. inflate inflates the layout and calls bind. bind resolves
 * each ID in turn under the root and hands every non-null view to the private constructor. Because
 * the constructor runs only after all seven lookups succeed, every public field of a returned
 * binding is set. A missing ID ends bind with a NullPointerException that carries the resource
 * name.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class LayoutAdapterLoginAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPort;

  private LayoutAdapterLoginAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView2, @NonNull ImageView ivDel, @NonNull TextView tvEdit,
      @NonNull TextView tvIp, @NonNull TextView tvLogin, @NonNull TextView tvName,
      @NonNull TextView tvPort) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.ivDel = ivDel;
    this.tvEdit = tvEdit;
    this.tvIp = tvIp;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvPort = tvPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes get no matching layout params and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdapterLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds layout params for it. Attaching is done
    // separately below, so that inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_adapter_login_account, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdapterLoginAccountBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    // The seven lookups run top to bottom, and the first null breaks out. If iv_del and tv_port
    // are both missing, the message names only iv_del.
    missingId: {
      id = R.id.imageView2;
      // The implicit cast from findViewById throws ClassCastException if imageView2 exists in the
      // layout as a different view class.
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = rootView.findViewById(id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = rootView.findViewById(id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_port;
      TextView tvPort = rootView.findViewById(id);
      if (tvPort == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even when all child
      // views were found.
      return new LayoutAdapterLoginAccountBinding((LinearLayout) rootView, imageView2, ivDel,
          tvEdit, tvIp, tvLogin, tvName, tvPort);
    }
    // id is the ID assigned just before the failing check, so the name reads like
    // "com.welnonor.cisalarm:id/iv_del".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
