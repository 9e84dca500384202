package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_beacon_placement_maintenance, with the views its screen looks up: ivBeaconPlacementMaintenanceItemOnMap, tvBeaconPlacementMaintenanceItemAssignedName, tvBeaconPlacementMaintenanceItemBattery, tvBeaconPlacementMaintenanceItemLastSeen, tvBeaconPlacementMaintenanceItemName, tvBeaconPlacementMaintenanceItemNote, tvBeaconPlacementMaintenanceItemPositionX, tvBeaconPlacementMaintenanceItemPositionY, tvBeaconPlacementMaintenanceItemStatus, tvBeaconPlacementMaintenanceItemTitle, vBeaconPlacementMaintenanceItemBeaconType, cvBeaconPlacementMaintenanceItemExpandRoot.
 */
public final class ItemBeaconPlacementMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBeaconPlacementMaintenanceItemOnMap;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemAssignedName;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemBattery;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemLastSeen;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemName;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemNote;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemPositionX;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemPositionY;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemStatus;

  @NonNull
  public final TextView tvBeaconPlacementMaintenanceItemTitle;

  @NonNull
  public final com.norvivex.flex.features.beacon_placement.presentation.dialog.MaintenanceBeaconView vBeaconPlacementMaintenanceItemBeaconType;

  @NonNull
  public final CardView cvBeaconPlacementMaintenanceItemExpandRoot;

  private ItemBeaconPlacementMaintenanceBinding(LinearLayout rootView, ImageView ivBeaconPlacementMaintenanceItemOnMap, TextView tvBeaconPlacementMaintenanceItemAssignedName, TextView tvBeaconPlacementMaintenanceItemBattery, TextView tvBeaconPlacementMaintenanceItemLastSeen, TextView tvBeaconPlacementMaintenanceItemName, TextView tvBeaconPlacementMaintenanceItemNote, TextView tvBeaconPlacementMaintenanceItemPositionX, TextView tvBeaconPlacementMaintenanceItemPositionY, TextView tvBeaconPlacementMaintenanceItemStatus, TextView tvBeaconPlacementMaintenanceItemTitle, com.norvivex.flex.features.beacon_placement.presentation.dialog.MaintenanceBeaconView vBeaconPlacementMaintenanceItemBeaconType, CardView cvBeaconPlacementMaintenanceItemExpandRoot) {
    this.rootView = rootView;
    this.ivBeaconPlacementMaintenanceItemOnMap = ivBeaconPlacementMaintenanceItemOnMap;
    this.tvBeaconPlacementMaintenanceItemAssignedName = tvBeaconPlacementMaintenanceItemAssignedName;
    this.tvBeaconPlacementMaintenanceItemBattery = tvBeaconPlacementMaintenanceItemBattery;
    this.tvBeaconPlacementMaintenanceItemLastSeen = tvBeaconPlacementMaintenanceItemLastSeen;
    this.tvBeaconPlacementMaintenanceItemName = tvBeaconPlacementMaintenanceItemName;
    this.tvBeaconPlacementMaintenanceItemNote = tvBeaconPlacementMaintenanceItemNote;
    this.tvBeaconPlacementMaintenanceItemPositionX = tvBeaconPlacementMaintenanceItemPositionX;
    this.tvBeaconPlacementMaintenanceItemPositionY = tvBeaconPlacementMaintenanceItemPositionY;
    this.tvBeaconPlacementMaintenanceItemStatus = tvBeaconPlacementMaintenanceItemStatus;
    this.tvBeaconPlacementMaintenanceItemTitle = tvBeaconPlacementMaintenanceItemTitle;
    this.vBeaconPlacementMaintenanceItemBeaconType = vBeaconPlacementMaintenanceItemBeaconType;
    this.cvBeaconPlacementMaintenanceItemExpandRoot = cvBeaconPlacementMaintenanceItemExpandRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeaconPlacementMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeaconPlacementMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_beacon_placement_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBeaconPlacementMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBeaconPlacementMaintenanceItemOnMap;
      ImageView ivBeaconPlacementMaintenanceItemOnMap = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementMaintenanceItemOnMap == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemAssignedName;
      TextView tvBeaconPlacementMaintenanceItemAssignedName = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemAssignedName == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemBattery;
      TextView tvBeaconPlacementMaintenanceItemBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemBattery == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemLastSeen;
      TextView tvBeaconPlacementMaintenanceItemLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemLastSeen == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemName;
      TextView tvBeaconPlacementMaintenanceItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemName == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemNote;
      TextView tvBeaconPlacementMaintenanceItemNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemNote == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemPositionX;
      TextView tvBeaconPlacementMaintenanceItemPositionX = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemPositionX == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemPositionY;
      TextView tvBeaconPlacementMaintenanceItemPositionY = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemPositionY == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemStatus;
      TextView tvBeaconPlacementMaintenanceItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemStatus == null) {
        break missingId;
      }
      id = R.id.tvBeaconPlacementMaintenanceItemTitle;
      TextView tvBeaconPlacementMaintenanceItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconPlacementMaintenanceItemTitle == null) {
        break missingId;
      }
      id = R.id.vBeaconPlacementMaintenanceItemBeaconType;
      com.norvivex.flex.features.beacon_placement.presentation.dialog.MaintenanceBeaconView vBeaconPlacementMaintenanceItemBeaconType = ViewBindings.findChildViewById(rootView, id);
      if (vBeaconPlacementMaintenanceItemBeaconType == null) {
        break missingId;
      }
      id = R.id.cvBeaconPlacementMaintenanceItemExpandRoot;
      CardView cvBeaconPlacementMaintenanceItemExpandRoot = ViewBindings.findChildViewById(rootView, id);
      if (cvBeaconPlacementMaintenanceItemExpandRoot == null) {
        break missingId;
      }
      return new ItemBeaconPlacementMaintenanceBinding((LinearLayout) rootView, ivBeaconPlacementMaintenanceItemOnMap, tvBeaconPlacementMaintenanceItemAssignedName, tvBeaconPlacementMaintenanceItemBattery, tvBeaconPlacementMaintenanceItemLastSeen, tvBeaconPlacementMaintenanceItemName, tvBeaconPlacementMaintenanceItemNote, tvBeaconPlacementMaintenanceItemPositionX, tvBeaconPlacementMaintenanceItemPositionY, tvBeaconPlacementMaintenanceItemStatus, tvBeaconPlacementMaintenanceItemTitle, vBeaconPlacementMaintenanceItemBeaconType, cvBeaconPlacementMaintenanceItemExpandRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
