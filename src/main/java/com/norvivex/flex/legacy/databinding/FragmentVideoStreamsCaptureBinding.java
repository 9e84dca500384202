package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_video_streams_capture, with the views its screen looks up: displayUserlistButton, imageViewCameraState, imageViewChangeCameraState, imageViewCollocutor, imageViewFlashState, previewView, rlToolbar, usersCountView.
 */
public final class FragmentVideoStreamsCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View displayUserlistButton;

  @NonNull
  public final ImageView imageViewCameraState;

  @NonNull
  public final ImageView imageViewChangeCameraState;

  @NonNull
  public final ImageView imageViewCollocutor;

  @NonNull
  public final ImageView imageViewFlashState;

  @NonNull
  public final View previewView;

  @NonNull
  public final Toolbar rlToolbar;

  @NonNull
  public final com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton usersCountView;

  private FragmentVideoStreamsCaptureBinding(LinearLayout rootView, View displayUserlistButton, ImageView imageViewCameraState, ImageView imageViewChangeCameraState, ImageView imageViewCollocutor, ImageView imageViewFlashState, View previewView, Toolbar rlToolbar, com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton usersCountView) {
    this.rootView = rootView;
    this.displayUserlistButton = displayUserlistButton;
    this.imageViewCameraState = imageViewCameraState;
    this.imageViewChangeCameraState = imageViewChangeCameraState;
    this.imageViewCollocutor = imageViewCollocutor;
    this.imageViewFlashState = imageViewFlashState;
    this.previewView = previewView;
    this.rlToolbar = rlToolbar;
    this.usersCountView = usersCountView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoStreamsCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoStreamsCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_streams_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoStreamsCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.displayUserlistButton;
      View displayUserlistButton = ViewBindings.findChildViewById(rootView, id);
      if (displayUserlistButton == null) {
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
      id = R.id.imageViewCollocutor;
      ImageView imageViewCollocutor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCollocutor == null) {
        break missingId;
      }
      id = R.id.imageViewFlashState;
      ImageView imageViewFlashState = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashState == null) {
        break missingId;
      }
      id = R.id.previewView;
      View previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }
      id = R.id.rlToolbar;
      Toolbar rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }
      id = R.id.usersCountView;
      com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton usersCountView = ViewBindings.findChildViewById(rootView, id);
      if (usersCountView == null) {
        break missingId;
      }
      return new FragmentVideoStreamsCaptureBinding((LinearLayout) rootView, displayUserlistButton, imageViewCameraState, imageViewChangeCameraState, imageViewCollocutor, imageViewFlashState, previewView, rlToolbar, usersCountView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
