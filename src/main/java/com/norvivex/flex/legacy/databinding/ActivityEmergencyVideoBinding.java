package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_emergency_video, with the views its screen looks up: btnCamera, btnCameraSwitch, btnFlash, btnPtt, clDisconnectedOverlay, llActionButtons, videoViewCapture.
 */
public final class ActivityEmergencyVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnCameraSwitch;

  @NonNull
  public final ImageView btnFlash;

  @NonNull
  public final Button btnPtt;

  @NonNull
  public final View clDisconnectedOverlay;

  @NonNull
  public final View llActionButtons;

  @NonNull
  public final View videoViewCapture;

  private ActivityEmergencyVideoBinding(LinearLayout rootView, ImageView btnCamera, ImageView btnCameraSwitch, ImageView btnFlash, Button btnPtt, View clDisconnectedOverlay, View llActionButtons, View videoViewCapture) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCameraSwitch = btnCameraSwitch;
    this.btnFlash = btnFlash;
    this.btnPtt = btnPtt;
    this.clDisconnectedOverlay = clDisconnectedOverlay;
    this.llActionButtons = llActionButtons;
    this.videoViewCapture = videoViewCapture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_emergency_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCamera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }
      id = R.id.btnCameraSwitch;
      ImageView btnCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSwitch == null) {
        break missingId;
      }
      id = R.id.btnFlash;
      ImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }
      id = R.id.btnPtt;
      Button btnPtt = ViewBindings.findChildViewById(rootView, id);
      if (btnPtt == null) {
        break missingId;
      }
      id = R.id.clDisconnectedOverlay;
      View clDisconnectedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clDisconnectedOverlay == null) {
        break missingId;
      }
      id = R.id.llActionButtons;
      View llActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llActionButtons == null) {
        break missingId;
      }
      id = R.id.videoViewCapture;
      View videoViewCapture = ViewBindings.findChildViewById(rootView, id);
      if (videoViewCapture == null) {
        break missingId;
      }
      return new ActivityEmergencyVideoBinding((LinearLayout) rootView, btnCamera, btnCameraSwitch, btnFlash, btnPtt, clDisconnectedOverlay, llActionButtons, videoViewCapture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
