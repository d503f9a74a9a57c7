/*
 * Gives typed access to the activity_point_collection layout's button, image view and map view,
 * the last from com.amap.api.maps2d. inflate builds the tree and passes its root to bind, which
 * finds the three children by ID and returns them with the LinearLayout root, or throws naming the
 * first one absent.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps2d.MapView;
import com.welnonor.cisalarm.R;

public final class ActivityPointCollectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnStartNavi;

  public final ImageView imgFastCollect;

  public final MapView map;

  private ActivityPointCollectionBinding(LinearLayout rootView,
      Button btnStartNavi, ImageView imgFastCollect, MapView map) {
    this.rootView = rootView;
    this.btnStartNavi = btnStartNavi;
    this.imgFastCollect = imgFastCollect;
    this.map = map;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPointCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPointCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the layout's root for bind; the parent, if any, only
    // supplies layout parameters until addView below.
    View root = inflater.inflate(R.layout.activity_point_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPointCollectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_start_navi;
      Button btnStartNavi = rootView.findViewById(id);
      if (btnStartNavi == null) {
        break missingId;
      }

      id = R.id.img_fast_collect;
      ImageView imgFastCollect = rootView.findViewById(id);
      if (imgFastCollect == null) {
        break missingId;
      }

      // The map is searched last, so if both img_fast_collect and map are missing the error names
      // img_fast_collect.
      id = R.id.map;
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      return new ActivityPointCollectionBinding((LinearLayout) rootView, btnStartNavi,
          imgFastCollect, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
