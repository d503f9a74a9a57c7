/*
 * Gives typed access to the views of the activity_telnet layout: a start button, host and port
 * fields, and a log text view. Callers go through inflate or straight to bind. bind looks up the
 * four views by id in a fixed order and throws as soon as one is missing, so a returned instance
 * always has all four.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityTelnetBinding implements ViewBinding {
  /**
   * getRoot returns this view. The four fields are views found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final EditText edtHost;

  @NonNull
  public final EditText edtPort;

  @NonNull
  public final TextView tvLog;

  /**
   * This constructor is private and is called only from bind after every lookup has succeeded.
   */
  private ActivityTelnetBinding(@NonNull LinearLayout rootView, @NonNull Button btnStart,
      @NonNull EditText edtHost, @NonNull EditText edtPort, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.edtHost = edtHost;
    this.edtPort = edtPort;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView does the attaching when asked, so attachToParent
    // true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_telnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelnetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching. For example, if edt_port is absent, id holds
    // R.id.edt_port when the block is left, and tv_log is never looked up.
    missingId: {
      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.edt_host;
      EditText edtHost = rootView.findViewById(id);
      if (edtHost == null) {
        break missingId;
      }

      id = R.id.edt_port;
      EditText edtPort = rootView.findViewById(id);
      if (edtPort == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = rootView.findViewById(id);
      if (tvLog == null) {
        break missingId;
      }

      // This line is reached only with all four views found. The cast needs the bound view to be a
      // LinearLayout.
      return new ActivityTelnetBinding((LinearLayout) rootView, btnStart, edtHost, edtPort, tvLog);
    }
    // The numeric id becomes its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
