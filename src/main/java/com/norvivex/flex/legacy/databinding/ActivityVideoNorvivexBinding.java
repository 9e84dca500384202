package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_video_norvivex, with the views its screen looks up: captureView, flashOnOfIcon, flashOnOfLayout, localVideoActionFab, localVideoActionIcon, muteActionFab, muteActionIcon, norvivexCapture, norvivexPlayer, ptvPttBackgroundCancel, switchCameraActionFab, switchCameraActionIcon, switchPhoneActionFab, switchPhoneActionIcon, tvNorvivexCaptureDebugHint, tvNorvivexPlayerDebugHint.
 */
public final class ActivityVideoNorvivexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View captureView;

  @NonNull
  public final ImageView flashOnOfIcon;

  @NonNull
  public final LinearLayout flashOnOfLayout;

  @NonNull
  public final View localVideoActionFab;

  @NonNull
  public final ImageView localVideoActionIcon;

  @NonNull
  public final View muteActionFab;

  @NonNull
  public final ImageView muteActionIcon;

  @NonNull
  public final com.norvivex.libcapture.NorvivexCapture norvivexCapture;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper norvivexPlayer;

  @NonNull
  public final View ptvPttBackgroundCancel;

  @NonNull
  public final SwitchCompat switchCameraActionFab;

  @NonNull
  public final ImageView switchCameraActionIcon;

  @NonNull
  public final SwitchCompat switchPhoneActionFab;

  @NonNull
  public final ImageView switchPhoneActionIcon;

  @NonNull
  public final TextView tvNorvivexCaptureDebugHint;

  @NonNull
  public final LinearLayout tvNorvivexPlayerDebugHint;

  private ActivityVideoNorvivexBinding(LinearLayout rootView, View captureView, ImageView flashOnOfIcon, LinearLayout flashOnOfLayout, View localVideoActionFab, ImageView localVideoActionIcon, View muteActionFab, ImageView muteActionIcon, com.norvivex.libcapture.NorvivexCapture norvivexCapture, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper norvivexPlayer, View ptvPttBackgroundCancel, SwitchCompat switchCameraActionFab, ImageView switchCameraActionIcon, SwitchCompat switchPhoneActionFab, ImageView switchPhoneActionIcon, TextView tvNorvivexCaptureDebugHint, LinearLayout tvNorvivexPlayerDebugHint) {
    this.rootView = rootView;
    this.captureView = captureView;
    this.flashOnOfIcon = flashOnOfIcon;
    this.flashOnOfLayout = flashOnOfLayout;
    this.localVideoActionFab = localVideoActionFab;
    this.localVideoActionIcon = localVideoActionIcon;
    this.muteActionFab = muteActionFab;
    this.muteActionIcon = muteActionIcon;
    this.norvivexCapture = norvivexCapture;
    this.norvivexPlayer = norvivexPlayer;
    this.ptvPttBackgroundCancel = ptvPttBackgroundCancel;
    this.switchCameraActionFab = switchCameraActionFab;
    this.switchCameraActionIcon = switchCameraActionIcon;
    this.switchPhoneActionFab = switchPhoneActionFab;
    this.switchPhoneActionIcon = switchPhoneActionIcon;
    this.tvNorvivexCaptureDebugHint = tvNorvivexCaptureDebugHint;
    this.tvNorvivexPlayerDebugHint = tvNorvivexPlayerDebugHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoNorvivexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoNorvivexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_norvivex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoNorvivexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.captureView;
      View captureView = ViewBindings.findChildViewById(rootView, id);
      if (captureView == null) {
        break missingId;
      }
      id = R.id.flashOnOfIcon;
      ImageView flashOnOfIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashOnOfIcon == null) {
        break missingId;
      }
      id = R.id.flashOnOfLayout;
      LinearLayout flashOnOfLayout = ViewBindings.findChildViewById(rootView, id);
      if (flashOnOfLayout == null) {
        break missingId;
      }
      id = R.id.localVideoActionFab;
      View localVideoActionFab = ViewBindings.findChildViewById(rootView, id);
      if (localVideoActionFab == null) {
        break missingId;
      }
      id = R.id.localVideoActionIcon;
      ImageView localVideoActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (localVideoActionIcon == null) {
        break missingId;
      }
      id = R.id.muteActionFab;
      View muteActionFab = ViewBindings.findChildViewById(rootView, id);
      if (muteActionFab == null) {
        break missingId;
      }
      id = R.id.muteActionIcon;
      ImageView muteActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteActionIcon == null) {
        break missingId;
      }
      id = R.id.norvivexCapture;
      com.norvivex.libcapture.NorvivexCapture norvivexCapture = ViewBindings.findChildViewById(rootView, id);
      if (norvivexCapture == null) {
        break missingId;
      }
      id = R.id.norvivexPlayer;
      com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper norvivexPlayer = ViewBindings.findChildViewById(rootView, id);
      if (norvivexPlayer == null) {
        break missingId;
      }
      id = R.id.ptvPttBackgroundCancel;
      View ptvPttBackgroundCancel = ViewBindings.findChildViewById(rootView, id);
      if (ptvPttBackgroundCancel == null) {
        break missingId;
      }
      id = R.id.switchCameraActionFab;
      SwitchCompat switchCameraActionFab = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraActionFab == null) {
        break missingId;
      }
      id = R.id.switchCameraActionIcon;
      ImageView switchCameraActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraActionIcon == null) {
        break missingId;
      }
      id = R.id.switchPhoneActionFab;
      SwitchCompat switchPhoneActionFab = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoneActionFab == null) {
        break missingId;
      }
      id = R.id.switchPhoneActionIcon;
      ImageView switchPhoneActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoneActionIcon == null) {
        break missingId;
      }
      id = R.id.tvNorvivexCaptureDebugHint;
      TextView tvNorvivexCaptureDebugHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNorvivexCaptureDebugHint == null) {
        break missingId;
      }
      id = R.id.tvNorvivexPlayerDebugHint;
      LinearLayout tvNorvivexPlayerDebugHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNorvivexPlayerDebugHint == null) {
        break missingId;
      }
      return new ActivityVideoNorvivexBinding((LinearLayout) rootView, captureView, flashOnOfIcon, flashOnOfLayout, localVideoActionFab, localVideoActionIcon, muteActionFab, muteActionIcon, norvivexCapture, norvivexPlayer, ptvPttBackgroundCancel, switchCameraActionFab, switchCameraActionIcon, switchPhoneActionFab, switchPhoneActionIcon, tvNorvivexCaptureDebugHint, tvNorvivexPlayerDebugHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
