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
 * Binding for activity_force_video_norvivex, with the views its screen looks up: bigPttPtvButton, captureView, displayUserlistButton, flashIcon, flashOnOfLayout, localVideoActionFab, localVideoIcon, muteActionFab, muteIcon, norvivexCapture, norvivexPlayer, ptvPttBackgroundAccept, ptvPttBackgroundCancel, ptvVideoImage, switchCameraActionFab, switchCameraIcon, switchPhoneActionFab, switchPhoneIcon, tvNorvivexCaptureDebugHint, tvPlayerDebugHint, tvSpeakerName.
 */
public final class ActivityForceVideoNorvivexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bigPttPtvButton;

  @NonNull
  public final View captureView;

  @NonNull
  public final View displayUserlistButton;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final LinearLayout flashOnOfLayout;

  @NonNull
  public final View localVideoActionFab;

  @NonNull
  public final ImageView localVideoIcon;

  @NonNull
  public final View muteActionFab;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final com.norvivex.libcapture.NorvivexCapture norvivexCapture;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper norvivexPlayer;

  @NonNull
  public final ImageView ptvPttBackgroundAccept;

  @NonNull
  public final View ptvPttBackgroundCancel;

  @NonNull
  public final ImageView ptvVideoImage;

  @NonNull
  public final SwitchCompat switchCameraActionFab;

  @NonNull
  public final ImageView switchCameraIcon;

  @NonNull
  public final SwitchCompat switchPhoneActionFab;

  @NonNull
  public final ImageView switchPhoneIcon;

  @NonNull
  public final TextView tvNorvivexCaptureDebugHint;

  @NonNull
  public final LinearLayout tvPlayerDebugHint;

  @NonNull
  public final TextView tvSpeakerName;

  private ActivityForceVideoNorvivexBinding(LinearLayout rootView, View bigPttPtvButton, View captureView, View displayUserlistButton, ImageView flashIcon, LinearLayout flashOnOfLayout, View localVideoActionFab, ImageView localVideoIcon, View muteActionFab, ImageView muteIcon, com.norvivex.libcapture.NorvivexCapture norvivexCapture, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper norvivexPlayer, ImageView ptvPttBackgroundAccept, View ptvPttBackgroundCancel, ImageView ptvVideoImage, SwitchCompat switchCameraActionFab, ImageView switchCameraIcon, SwitchCompat switchPhoneActionFab, ImageView switchPhoneIcon, TextView tvNorvivexCaptureDebugHint, LinearLayout tvPlayerDebugHint, TextView tvSpeakerName) {
    this.rootView = rootView;
    this.bigPttPtvButton = bigPttPtvButton;
    this.captureView = captureView;
    this.displayUserlistButton = displayUserlistButton;
    this.flashIcon = flashIcon;
    this.flashOnOfLayout = flashOnOfLayout;
    this.localVideoActionFab = localVideoActionFab;
    this.localVideoIcon = localVideoIcon;
    this.muteActionFab = muteActionFab;
    this.muteIcon = muteIcon;
    this.norvivexCapture = norvivexCapture;
    this.norvivexPlayer = norvivexPlayer;
    this.ptvPttBackgroundAccept = ptvPttBackgroundAccept;
    this.ptvPttBackgroundCancel = ptvPttBackgroundCancel;
    this.ptvVideoImage = ptvVideoImage;
    this.switchCameraActionFab = switchCameraActionFab;
    this.switchCameraIcon = switchCameraIcon;
    this.switchPhoneActionFab = switchPhoneActionFab;
    this.switchPhoneIcon = switchPhoneIcon;
    this.tvNorvivexCaptureDebugHint = tvNorvivexCaptureDebugHint;
    this.tvPlayerDebugHint = tvPlayerDebugHint;
    this.tvSpeakerName = tvSpeakerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceVideoNorvivexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceVideoNorvivexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_force_video_norvivex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceVideoNorvivexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bigPttPtvButton;
      View bigPttPtvButton = ViewBindings.findChildViewById(rootView, id);
      if (bigPttPtvButton == null) {
        break missingId;
      }
      id = R.id.captureView;
      View captureView = ViewBindings.findChildViewById(rootView, id);
      if (captureView == null) {
        break missingId;
      }
      id = R.id.displayUserlistButton;
      View displayUserlistButton = ViewBindings.findChildViewById(rootView, id);
      if (displayUserlistButton == null) {
        break missingId;
      }
      id = R.id.flashIcon;
      ImageView flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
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
      id = R.id.localVideoIcon;
      ImageView localVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (localVideoIcon == null) {
        break missingId;
      }
      id = R.id.muteActionFab;
      View muteActionFab = ViewBindings.findChildViewById(rootView, id);
      if (muteActionFab == null) {
        break missingId;
      }
      id = R.id.muteIcon;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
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
      id = R.id.ptvPttBackgroundAccept;
      ImageView ptvPttBackgroundAccept = ViewBindings.findChildViewById(rootView, id);
      if (ptvPttBackgroundAccept == null) {
        break missingId;
      }
      id = R.id.ptvPttBackgroundCancel;
      View ptvPttBackgroundCancel = ViewBindings.findChildViewById(rootView, id);
      if (ptvPttBackgroundCancel == null) {
        break missingId;
      }
      id = R.id.ptvVideoImage;
      ImageView ptvVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (ptvVideoImage == null) {
        break missingId;
      }
      id = R.id.switchCameraActionFab;
      SwitchCompat switchCameraActionFab = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraActionFab == null) {
        break missingId;
      }
      id = R.id.switchCameraIcon;
      ImageView switchCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraIcon == null) {
        break missingId;
      }
      id = R.id.switchPhoneActionFab;
      SwitchCompat switchPhoneActionFab = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoneActionFab == null) {
        break missingId;
      }
      id = R.id.switchPhoneIcon;
      ImageView switchPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoneIcon == null) {
        break missingId;
      }
      id = R.id.tvNorvivexCaptureDebugHint;
      TextView tvNorvivexCaptureDebugHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNorvivexCaptureDebugHint == null) {
        break missingId;
      }
      id = R.id.tvPlayerDebugHint;
      LinearLayout tvPlayerDebugHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerDebugHint == null) {
        break missingId;
      }
      id = R.id.tvSpeakerName;
      TextView tvSpeakerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerName == null) {
        break missingId;
      }
      return new ActivityForceVideoNorvivexBinding((LinearLayout) rootView, bigPttPtvButton, captureView, displayUserlistButton, flashIcon, flashOnOfLayout, localVideoActionFab, localVideoIcon, muteActionFab, muteIcon, norvivexCapture, norvivexPlayer, ptvPttBackgroundAccept, ptvPttBackgroundCancel, ptvVideoImage, switchCameraActionFab, switchCameraIcon, switchPhoneActionFab, switchPhoneIcon, tvNorvivexCaptureDebugHint, tvPlayerDebugHint, tvSpeakerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
