/*
 * Holds the views of the activity_image_show layout, all under a LinearLayout root: an ImageView
 * with ID img_save, a PhotoViewPager with ID pager and a TextView with ID title. Both inflate
 * overloads pass the new root to bind, which resolves the three children in that order and stops
 * at the first one missing. On success it returns an instance with every field set. On failure it
 * throws NullPointerException naming the missing ID.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.PhotoViewPager;

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_image_show</code> file.</p>
 */
public final class ActivityImageShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSave;

  @NonNull
  public final PhotoViewPager pager;

  @NonNull
  public final TextView title;

  private ActivityImageShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSave,
      @NonNull PhotoViewPager pager, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgSave = imgSave;
    this.pager = pager;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_save;
      ImageView imgSave = (ImageView) rootView.findViewById(id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.pager;
      // The result is cast to the PhotoViewPager class, so a view with ID pager of any other class
      // throws ClassCastException instead of reaching the missing-ID path.
      PhotoViewPager pager = (PhotoViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityImageShowBinding((LinearLayout) rootView, imgSave, pager, title);
    }
    // id still holds the failed lookup's ID at this point. For example, a layout lacking only
    // title produces a message naming title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
