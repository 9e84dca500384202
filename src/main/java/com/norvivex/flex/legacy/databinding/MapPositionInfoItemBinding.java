/*
 * Builds the view tree for the map_position_info_item layout and checks it, exposing the
 * ConstraintLayout root and two text views through final fields set once in the constructor. Both
 * inflate overloads parse the layout and pass the result to bind. bind looks up the title and
 * value children under the root and constructs the binding only when both exist. If either is
 * absent, it throws instead of returning.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class MapPositionInfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  public MapPositionInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPositionInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPositionInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants attaching, because with true
    // LayoutInflater returns the parent rather than the inflated root and bind would then inspect
    // the wrong view; parent still supplies layout params.
    View root = inflater.inflate(R.layout.map_position_info_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPositionInfoItemBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView valueView = ViewBindings.findChildViewById(rootView, R.id.tvValue);
      if (valueView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after both children were found.
      return new MapPositionInfoItemBinding((ConstraintLayout) rootView, titleView, valueView);
    }
    // Example: tvTitle present but tvValue absent leaves id at R.id.tvValue, so the message ends
    // with that id's full name in package:id/tvValue form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
