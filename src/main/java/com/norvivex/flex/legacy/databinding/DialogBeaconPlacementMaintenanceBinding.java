package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_beacon_placement_maintenance, with the views its screen looks up: ivBeaconPlacementMaintenanceToolbarBack, ivBeaconPlacementMaintenanceToolbarFilter, ivBeaconPlacementMaintenanceToolbarSettings, rvBeaconPlacementMaintenance, srlBeaconPlacementMaintenance.
 */
public final class DialogBeaconPlacementMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBeaconPlacementMaintenanceToolbarBack;

  @NonNull
  public final ImageView ivBeaconPlacementMaintenanceToolbarFilter;

  @NonNull
  public final ImageView ivBeaconPlacementMaintenanceToolbarSettings;

  @NonNull
  public final RecyclerView rvBeaconPlacementMaintenance;

  @NonNull
  public final SwipeRefreshLayout srlBeaconPlacementMaintenance;

  private DialogBeaconPlacementMaintenanceBinding(LinearLayout rootView, ImageView ivBeaconPlacementMaintenanceToolbarBack, ImageView ivBeaconPlacementMaintenanceToolbarFilter, ImageView ivBeaconPlacementMaintenanceToolbarSettings, RecyclerView rvBeaconPlacementMaintenance, SwipeRefreshLayout srlBeaconPlacementMaintenance) {
    this.rootView = rootView;
    this.ivBeaconPlacementMaintenanceToolbarBack = ivBeaconPlacementMaintenanceToolbarBack;
    this.ivBeaconPlacementMaintenanceToolbarFilter = ivBeaconPlacementMaintenanceToolbarFilter;
    this.ivBeaconPlacementMaintenanceToolbarSettings = ivBeaconPlacementMaintenanceToolbarSettings;
    this.rvBeaconPlacementMaintenance = rvBeaconPlacementMaintenance;
    this.srlBeaconPlacementMaintenance = srlBeaconPlacementMaintenance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_beacon_placement_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBeaconPlacementMaintenanceToolbarBack;
      ImageView ivBeaconPlacementMaintenanceToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementMaintenanceToolbarBack == null) {
        break missingId;
      }
      id = R.id.ivBeaconPlacementMaintenanceToolbarFilter;
      ImageView ivBeaconPlacementMaintenanceToolbarFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementMaintenanceToolbarFilter == null) {
        break missingId;
      }
      id = R.id.ivBeaconPlacementMaintenanceToolbarSettings;
      ImageView ivBeaconPlacementMaintenanceToolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementMaintenanceToolbarSettings == null) {
        break missingId;
      }
      id = R.id.rvBeaconPlacementMaintenance;
      RecyclerView rvBeaconPlacementMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (rvBeaconPlacementMaintenance == null) {
        break missingId;
      }
      id = R.id.srlBeaconPlacementMaintenance;
      SwipeRefreshLayout srlBeaconPlacementMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (srlBeaconPlacementMaintenance == null) {
        break missingId;
      }
      return new DialogBeaconPlacementMaintenanceBinding((LinearLayout) rootView, ivBeaconPlacementMaintenanceToolbarBack, ivBeaconPlacementMaintenanceToolbarFilter, ivBeaconPlacementMaintenanceToolbarSettings, rvBeaconPlacementMaintenance, srlBeaconPlacementMaintenance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
