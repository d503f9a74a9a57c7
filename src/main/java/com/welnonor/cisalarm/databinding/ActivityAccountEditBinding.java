/*
 * Wraps the activity_account_edit layout: six EditTexts, two LinearLayouts, two Switches and two
 * TextViews, all found somewhere under a LinearLayout root. Either inflate overload builds the
 * tree and passes its root to bind. bind looks up the twelve ids in alphabetical order of id name
 * and stops with a NullPointerException at the first one that is absent. Only a complete set
 * reaches the private constructor, and the resulting binding is read only through its public final
 * fields and getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class ActivityAccountEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind receives it as a plain View and casts it only after all twelve
   * children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtDomain;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtPort;

  @NonNull
  public final EditText edtServer;

  @NonNull
  public final EditText edtServername;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final LinearLayout llDomain;

  @NonNull
  public final LinearLayout llIp;

  /**
   * Declared as android.widget.Switch, so the view with id switch_domain must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchDomain;

  @NonNull
  public final Switch switchSim;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSave;

  /**
   * Only bind calls this, and by then every argument has been checked for null.
   */
  private ActivityAccountEditBinding(@NonNull LinearLayout rootView, @NonNull EditText edtDomain,
      @NonNull EditText edtPassword, @NonNull EditText edtPort, @NonNull EditText edtServer,
      @NonNull EditText edtServername, @NonNull EditText edtUsername,
      @NonNull LinearLayout llDomain, @NonNull LinearLayout llIp, @NonNull Switch switchDomain,
      @NonNull Switch switchSim, @NonNull TextView tvLogin, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.edtDomain = edtDomain;
    this.edtPassword = edtPassword;
    this.edtPort = edtPort;
    this.edtServer = edtServer;
    this.edtServername = edtServername;
    this.edtUsername = edtUsername;
    this.llDomain = llDomain;
    this.llIp = llIp;
    this.switchDomain = switchDomain;
    this.switchSim = switchSim;
    this.tvLogin = tvLogin;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape the root's layout params here. Attaching happens separately
    // below, and a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so after a break, id still holds the view that
      // failed and the message below can name it.
      id = R.id.edt_domain;
      EditText edtDomain = rootView.findViewById(id);
      if (edtDomain == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_port;
      EditText edtPort = rootView.findViewById(id);
      if (edtPort == null) {
        break missingId;
      }

      id = R.id.edt_server;
      EditText edtServer = rootView.findViewById(id);
      if (edtServer == null) {
        break missingId;
      }

      id = R.id.edt_servername;
      EditText edtServername = rootView.findViewById(id);
      if (edtServername == null) {
        break missingId;
      }

      id = R.id.edt_username;
      EditText edtUsername = rootView.findViewById(id);
      if (edtUsername == null) {
        break missingId;
      }

      id = R.id.ll_domain;
      LinearLayout llDomain = rootView.findViewById(id);
      if (llDomain == null) {
        break missingId;
      }

      id = R.id.ll_ip;
      LinearLayout llIp = rootView.findViewById(id);
      if (llIp == null) {
        break missingId;
      }

      id = R.id.switch_domain;
      Switch switchDomain = rootView.findViewById(id);
      if (switchDomain == null) {
        break missingId;
      }

      id = R.id.switch_sim;
      Switch switchSim = rootView.findViewById(id);
      if (switchSim == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      // Six of them are EditTexts, so swapping two here would still compile but bind the wrong
      // fields.
      return new ActivityAccountEditBinding((LinearLayout) rootView, edtDomain, edtPassword, edtPort,
          edtServer, edtServername, edtUsername, llDomain, llIp, switchDomain, switchSim, tvLogin,
          tvSave);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.welnonor.cisalarm:id/edt_domain". Adding that view may expose the next missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
