package com.norvivex.flex.legacy.databinding;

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
 * Binding for fragment_video_streams_player, with the views its screen looks up: displayUserlistButton, dropDown, frmBottomPtt, frmSidePtt, imageViewCollocutor, llDebugHintContainer, textViewDebugInfo, videoElement, viewEvents, viewItemClose, viewUsersCount, viewVideoPlayer.
 */
public final class FragmentVideoStreamsPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View displayUserlistButton;

  @NonNull
  public final com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView dropDown;

  @NonNull
  public final View frmBottomPtt;

  @NonNull
  public final View frmSidePtt;

  @NonNull
  public final ImageView imageViewCollocutor;

  @NonNull
  public final LinearLayout llDebugHintContainer;

  @NonNull
  public final LinearLayout textViewDebugInfo;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoElement;

  @NonNull
  public final com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView viewEvents;

  @NonNull
  public final View viewItemClose;

  @NonNull
  public final com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton viewUsersCount;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper viewVideoPlayer;

  private FragmentVideoStreamsPlayerBinding(LinearLayout rootView, View displayUserlistButton, com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView dropDown, View frmBottomPtt, View frmSidePtt, ImageView imageViewCollocutor, LinearLayout llDebugHintContainer, LinearLayout textViewDebugInfo, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoElement, com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView viewEvents, View viewItemClose, com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton viewUsersCount, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper viewVideoPlayer) {
    this.rootView = rootView;
    this.displayUserlistButton = displayUserlistButton;
    this.dropDown = dropDown;
    this.frmBottomPtt = frmBottomPtt;
    this.frmSidePtt = frmSidePtt;
    this.imageViewCollocutor = imageViewCollocutor;
    this.llDebugHintContainer = llDebugHintContainer;
    this.textViewDebugInfo = textViewDebugInfo;
    this.videoElement = videoElement;
    this.viewEvents = viewEvents;
    this.viewItemClose = viewItemClose;
    this.viewUsersCount = viewUsersCount;
    this.viewVideoPlayer = viewVideoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoStreamsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoStreamsPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_streams_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoStreamsPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.displayUserlistButton;
      View displayUserlistButton = ViewBindings.findChildViewById(rootView, id);
      if (displayUserlistButton == null) {
        break missingId;
      }
      id = R.id.dropDown;
      com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }
      id = R.id.frmBottomPtt;
      View frmBottomPtt = ViewBindings.findChildViewById(rootView, id);
      if (frmBottomPtt == null) {
        break missingId;
      }
      id = R.id.frmSidePtt;
      View frmSidePtt = ViewBindings.findChildViewById(rootView, id);
      if (frmSidePtt == null) {
        break missingId;
      }
      id = R.id.imageViewCollocutor;
      ImageView imageViewCollocutor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCollocutor == null) {
        break missingId;
      }
      id = R.id.llDebugHintContainer;
      LinearLayout llDebugHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDebugHintContainer == null) {
        break missingId;
      }
      id = R.id.textViewDebugInfo;
      LinearLayout textViewDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDebugInfo == null) {
        break missingId;
      }
      id = R.id.videoElement;
      com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoElement = ViewBindings.findChildViewById(rootView, id);
      if (videoElement == null) {
        break missingId;
      }
      id = R.id.viewEvents;
      com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView viewEvents = ViewBindings.findChildViewById(rootView, id);
      if (viewEvents == null) {
        break missingId;
      }
      id = R.id.viewItemClose;
      View viewItemClose = ViewBindings.findChildViewById(rootView, id);
      if (viewItemClose == null) {
        break missingId;
      }
      id = R.id.viewUsersCount;
      com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton viewUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (viewUsersCount == null) {
        break missingId;
      }
      id = R.id.viewVideoPlayer;
      com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper viewVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoPlayer == null) {
        break missingId;
      }
      return new FragmentVideoStreamsPlayerBinding((LinearLayout) rootView, displayUserlistButton, dropDown, frmBottomPtt, frmSidePtt, imageViewCollocutor, llDebugHintContainer, textViewDebugInfo, videoElement, viewEvents, viewItemClose, viewUsersCount, viewVideoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
