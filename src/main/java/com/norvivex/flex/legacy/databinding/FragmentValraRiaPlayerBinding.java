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
 * Binding for fragment_valra_ria_player, with the views its screen looks up: playerAudioImage, playerAudioOnOfLayout, playerContainer, playerTitle, playerView.
 */
public final class FragmentValraRiaPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerAudioImage;

  @NonNull
  public final LinearLayout playerAudioOnOfLayout;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper playerView;

  private FragmentValraRiaPlayerBinding(LinearLayout rootView, ImageView playerAudioImage, LinearLayout playerAudioOnOfLayout, LinearLayout playerContainer, TextView playerTitle, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper playerView) {
    this.rootView = rootView;
    this.playerAudioImage = playerAudioImage;
    this.playerAudioOnOfLayout = playerAudioOnOfLayout;
    this.playerContainer = playerContainer;
    this.playerTitle = playerTitle;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValraRiaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValraRiaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_valra_ria_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValraRiaPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playerAudioImage;
      ImageView playerAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (playerAudioImage == null) {
        break missingId;
      }
      id = R.id.player_audio_on_of_layout;
      LinearLayout playerAudioOnOfLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerAudioOnOfLayout == null) {
        break missingId;
      }
      id = R.id.playerContainer;
      LinearLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }
      id = R.id.playerView;
      com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      return new FragmentValraRiaPlayerBinding((LinearLayout) rootView, playerAudioImage, playerAudioOnOfLayout, playerContainer, playerTitle, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
