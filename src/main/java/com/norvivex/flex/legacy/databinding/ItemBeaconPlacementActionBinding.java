package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_beacon_placement_action, with the views its screen looks up: ivBeaconPlacementActionIcon, tvBeaconPlacementActionName.
 */
public final class ItemBeaconPlacementActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBeaconPlacementActionIcon;

  @NonNull
  public final TextView tvBeaconPlacementActionName;

  private ItemBeaconPlacementActionBinding(LinearLayout rootView, ImageView ivBeaconPlacementActionIcon, TextView tvBeaconPlacementActionName) {
    this.rootView = rootView;
    this.ivBeaconPlacementActionIcon = ivBeaconPlacementActionIcon;
    this.tvBeaconPlacementActionName = tvBeaconPlacementActionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeaconPlacementActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeaconPlacementActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_beacon_placement_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBeaconPlacementActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBeaconPlacementActionIcon;
      ImageView ivBeaconPlacementActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementActionIcon == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementActionName;
      TextView tvBeaconPlacementActionName = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementActionName == null) {
        break missingId;
      }
      return new ItemBeaconPlacementActionBinding((LinearLayout) rootView, ivBeaconPlacementActionIcon, tvBeaconPlacementActionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
