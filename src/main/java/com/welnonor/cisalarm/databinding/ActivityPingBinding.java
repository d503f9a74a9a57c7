/*
 * Gives typed access to the activity_ping layout's button, edit text and text view: inflate builds
 * the tree from the layout and bind finds the three views by ID, returning them with the root or
 * throwing when one is absent.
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

import com.welnonor.cisalarm.R;

public final class ActivityPingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnStart;

  public final EditText edtHost;

  public final TextView tvLog;

  private ActivityPingBinding(LinearLayout rootView, Button btnStart,
      EditText edtHost, TextView tvLog) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.edtHost = edtHost;
    this.tvLog = tvLog;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root for bind; addView runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPingBinding bind(View rootView) {
    int id;
    missingId: {
      // Checked as btn_start, edt_host, tv_log; if only tv_log is missing, id ends as R.id.tv_log
      // and the thrown message names it.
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

      id = R.id.tv_log;
      TextView tvLog = rootView.findViewById(id);
      if (tvLog == null) {
        break missingId;
      }

      return new ActivityPingBinding((LinearLayout) rootView, btnStart, edtHost, tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
