package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.slider.Slider;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_beacon_placement_maintenance_settings, with the views the beacon maintenance settings dialog sets and reads: firstValueSlider, secondValueSlider.
 */
public final class DialogBeaconPlacementMaintenanceSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider firstValueSlider;

  @NonNull
  public final Slider secondValueSlider;

  private DialogBeaconPlacementMaintenanceSettingsBinding(LinearLayout rootView, Slider firstValueSlider, Slider secondValueSlider) {
    this.rootView = rootView;
    this.firstValueSlider = firstValueSlider;
    this.secondValueSlider = secondValueSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_beacon_placement_maintenance_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeaconPlacementMaintenanceSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstValueSlider;
      Slider firstValueSlider = ViewBindings.findChildViewById(rootView, id);
      if (firstValueSlider == null) {
        break missingId;
      }
      id = R.id.secondValueSlider;
      Slider secondValueSlider = ViewBindings.findChildViewById(rootView, id);
      if (secondValueSlider == null) {
        break missingId;
      }
      return new DialogBeaconPlacementMaintenanceSettingsBinding((LinearLayout) rootView, firstValueSlider, secondValueSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
