package com.norvivex.ptvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_force_video_norvivex_ptvm (the PTVM call screen), with the views its screen looks up: constraintLayoutRoot, videoViewCapture, surfaceTouch, touchArea, statusView, imageViewMicState, imageViewCameraState, imageViewChangeCameraState, imageViewFlashState, buttonInfo, closeButton.
 */
public final class ActivityForceVideoNorvivexPtvmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final View videoViewCapture;

  @NonNull
  public final View surfaceTouch;

  @NonNull
  public final View touchArea;

  @NonNull
  public final com.norvivex.flex.features.ptvm_call.ui.view.PtvmStatusView statusView;

  @NonNull
  public final ImageView imageViewMicState;

  @NonNull
  public final ImageView imageViewCameraState;

  @NonNull
  public final ImageView imageViewChangeCameraState;

  @NonNull
  public final ImageView imageViewFlashState;

  @NonNull
  public final Button buttonInfo;

  @NonNull
  public final Button closeButton;

  private ActivityForceVideoNorvivexPtvmBinding(FrameLayout rootView, androidx.constraintlayout.widget.ConstraintLayout constraintLayoutRoot, View videoViewCapture, View surfaceTouch, View touchArea, com.norvivex.flex.features.ptvm_call.ui.view.PtvmStatusView statusView, ImageView imageViewMicState, ImageView imageViewCameraState, ImageView imageViewChangeCameraState, ImageView imageViewFlashState, Button buttonInfo, Button closeButton) {
    this.rootView = rootView;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.videoViewCapture = videoViewCapture;
    this.surfaceTouch = surfaceTouch;
    this.touchArea = touchArea;
    this.statusView = statusView;
    this.imageViewMicState = imageViewMicState;
    this.imageViewCameraState = imageViewCameraState;
    this.imageViewChangeCameraState = imageViewChangeCameraState;
    this.imageViewFlashState = imageViewFlashState;
    this.buttonInfo = buttonInfo;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceVideoNorvivexPtvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceVideoNorvivexPtvmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_force_video_norvivex_ptvm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceVideoNorvivexPtvmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayoutRoot;
      androidx.constraintlayout.widget.ConstraintLayout constraintLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }
      id = R.id.videoViewCapture;
      View videoViewCapture = ViewBindings.findChildViewById(rootView, id);
      if (videoViewCapture == null) {
        break missingId;
      }
      id = R.id.surfaceTouch;
      View surfaceTouch = ViewBindings.findChildViewById(rootView, id);
      if (surfaceTouch == null) {
        break missingId;
      }
      id = R.id.touchArea;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }
      id = R.id.statusView;
      com.norvivex.flex.features.ptvm_call.ui.view.PtvmStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.imageViewMicState;
      ImageView imageViewMicState = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMicState == null) {
        break missingId;
      }
      id = R.id.imageViewCameraState;
      ImageView imageViewCameraState = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCameraState == null) {
        break missingId;
      }
      id = R.id.imageViewChangeCameraState;
      ImageView imageViewChangeCameraState = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeCameraState == null) {
        break missingId;
      }
      id = R.id.imageViewFlashState;
      ImageView imageViewFlashState = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashState == null) {
        break missingId;
      }
      id = R.id.buttonInfo;
      Button buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      return new ActivityForceVideoNorvivexPtvmBinding((FrameLayout) rootView, constraintLayoutRoot, videoViewCapture, surfaceTouch, touchArea, statusView, imageViewMicState, imageViewCameraState, imageViewChangeCameraState, imageViewFlashState, buttonInfo, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
