package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_beacon_placement_maintenance_filters, with the views its screen looks up: lowBatteryCheckBox, maintenanceCheckBox, notDeployedCheckBox, notPlacedCheckBox, placedCheckBox.
 */
public final class DialogBeaconPlacementMaintenanceFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox lowBatteryCheckBox;

  @NonNull
  public final CheckBox maintenanceCheckBox;

  @NonNull
  public final CheckBox notDeployedCheckBox;

  @NonNull
  public final CheckBox notPlacedCheckBox;

  @NonNull
  public final CheckBox placedCheckBox;

  private DialogBeaconPlacementMaintenanceFiltersBinding(LinearLayout rootView, CheckBox lowBatteryCheckBox, CheckBox maintenanceCheckBox, CheckBox notDeployedCheckBox, CheckBox notPlacedCheckBox, CheckBox placedCheckBox) {
    this.rootView = rootView;
    this.lowBatteryCheckBox = lowBatteryCheckBox;
    this.maintenanceCheckBox = maintenanceCheckBox;
    this.notDeployedCheckBox = notDeployedCheckBox;
    this.notPlacedCheckBox = notPlacedCheckBox;
    this.placedCheckBox = placedCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_beacon_placement_maintenance_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lowBatteryCheckBox;
      CheckBox lowBatteryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryCheckBox == null) {
        break missingId;
      }
      id = R.id.maintenanceCheckBox;
      CheckBox maintenanceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceCheckBox == null) {
        break missingId;
      }
      id = R.id.notDeployedCheckBox;
      CheckBox notDeployedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (notDeployedCheckBox == null) {
        break missingId;
      }
      id = R.id.notPlacedCheckBox;
      CheckBox notPlacedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (notPlacedCheckBox == null) {
        break missingId;
      }
      id = R.id.placedCheckBox;
      CheckBox placedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (placedCheckBox == null) {
        break missingId;
      }
      return new DialogBeaconPlacementMaintenanceFiltersBinding((LinearLayout) rootView, lowBatteryCheckBox, maintenanceCheckBox, notDeployedCheckBox, notPlacedCheckBox, placedCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
