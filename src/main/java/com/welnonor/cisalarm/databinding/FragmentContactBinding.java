/*
 * Binds the contact fragment layout under a LinearLayout root, exposing an AutoCompleteTextView, a
 * FrameLayout container, and group and user labels. inflate builds the tree and calls bind. bind
 * confirms that all four children exist before the private constructor stores them.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class FragmentContactBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AutoCompleteTextView autoCompleteTextView;

  /**
   * Only the FrameLayout itself is bound; views added into it later cannot be reached through this
   * binding.
   */
  public final FrameLayout contactContainer;

  public final TextView tvGroup;

  public final TextView tvUser;

  private FragmentContactBinding(LinearLayout rootView,
      AutoCompleteTextView autoCompleteTextView,
      FrameLayout contactContainer, TextView tvGroup, TextView tvUser) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.contactContainer = contactContainer;
    this.tvGroup = tvGroup;
    this.tvUser = tvUser;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent and attachToParent false, the root gets the parent's LayoutParams but
   * stays unattached; attachToParent true with a null parent throws at addView.
   */
  public static FragmentContactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentContactBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // This ID is camel case while the others are snake_case; each must match its R.id name
      // exactly, or bind throws with that name.
      id = R.id.autoCompleteTextView;
      AutoCompleteTextView autoCompleteTextView = rootView.findViewById(id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.contact_container;
      FrameLayout contactContainer = rootView.findViewById(id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      return new FragmentContactBinding((LinearLayout) rootView, autoCompleteTextView,
          contactContainer, tvGroup, tvUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
