package com.norvivex.flex.hardware.databinding;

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
 * Binding for activity_telo300k_main, with the views the Telo 300K status screen looks up: imageViewBatteryCharging, imageViewBatteryLevel, layoutFirstRow, layoutHeader, layoutSecondRow, layoutThirdRow, textViewBatteryLevel, textViewEmergency, textViewGroup, textViewStatus.
 */
public final class ActivityTelo300kMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewBatteryCharging;

  @NonNull
  public final ImageView imageViewBatteryLevel;

  @NonNull
  public final View layoutFirstRow;

  @NonNull
  public final View layoutHeader;

  @NonNull
  public final View layoutSecondRow;

  @NonNull
  public final View layoutThirdRow;

  @NonNull
  public final TextView textViewBatteryLevel;

  @NonNull
  public final TextView textViewEmergency;

  @NonNull
  public final TextView textViewGroup;

  @NonNull
  public final TextView textViewStatus;

  private ActivityTelo300kMainBinding(LinearLayout rootView, ImageView imageViewBatteryCharging, ImageView imageViewBatteryLevel, View layoutFirstRow, View layoutHeader, View layoutSecondRow, View layoutThirdRow, TextView textViewBatteryLevel, TextView textViewEmergency, TextView textViewGroup, TextView textViewStatus) {
    this.rootView = rootView;
    this.imageViewBatteryCharging = imageViewBatteryCharging;
    this.imageViewBatteryLevel = imageViewBatteryLevel;
    this.layoutFirstRow = layoutFirstRow;
    this.layoutHeader = layoutHeader;
    this.layoutSecondRow = layoutSecondRow;
    this.layoutThirdRow = layoutThirdRow;
    this.textViewBatteryLevel = textViewBatteryLevel;
    this.textViewEmergency = textViewEmergency;
    this.textViewGroup = textViewGroup;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelo300kMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelo300kMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_telo300k_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelo300kMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewBatteryCharging;
      ImageView imageViewBatteryCharging = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBatteryCharging == null) {
        break missingId;
      }
      id = R.id.imageViewBatteryLevel;
      ImageView imageViewBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBatteryLevel == null) {
        break missingId;
      }
      id = R.id.layoutFirstRow;
      View layoutFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstRow == null) {
        break missingId;
      }
      id = R.id.layoutHeader;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      id = R.id.layoutSecondRow;
      View layoutSecondRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondRow == null) {
        break missingId;
      }
      id = R.id.layoutThirdRow;
      View layoutThirdRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutThirdRow == null) {
        break missingId;
      }
      id = R.id.textViewBatteryLevel;
      TextView textViewBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBatteryLevel == null) {
        break missingId;
      }
      id = R.id.textViewEmergency;
      TextView textViewEmergency = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmergency == null) {
        break missingId;
      }
      id = R.id.textViewGroup;
      TextView textViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroup == null) {
        break missingId;
      }
      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }
      return new ActivityTelo300kMainBinding((LinearLayout) rootView, imageViewBatteryCharging, imageViewBatteryLevel, layoutFirstRow, layoutHeader, layoutSecondRow, layoutThirdRow, textViewBatteryLevel, textViewEmergency, textViewGroup, textViewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
