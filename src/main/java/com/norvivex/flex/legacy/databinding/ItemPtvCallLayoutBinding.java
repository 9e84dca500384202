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
 * Binding for item_ptv_call_layout, with the views its screen looks up: containerVideoCell, imageViewUserAvatar, imageViewUserCamera, imageViewUserMic, textViewUserName, videoPlayer.
 */
public final class ItemPtvCallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View containerVideoCell;

  @NonNull
  public final ImageView imageViewUserAvatar;

  @NonNull
  public final ImageView imageViewUserCamera;

  @NonNull
  public final ImageView imageViewUserMic;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoPlayer;

  private ItemPtvCallLayoutBinding(LinearLayout rootView, View containerVideoCell, ImageView imageViewUserAvatar, ImageView imageViewUserCamera, ImageView imageViewUserMic, TextView textViewUserName, com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoPlayer) {
    this.rootView = rootView;
    this.containerVideoCell = containerVideoCell;
    this.imageViewUserAvatar = imageViewUserAvatar;
    this.imageViewUserCamera = imageViewUserCamera;
    this.imageViewUserMic = imageViewUserMic;
    this.textViewUserName = textViewUserName;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPtvCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPtvCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ptv_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPtvCallLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerVideoCell;
      View containerVideoCell = ViewBindings.findChildViewById(rootView, id);
      if (containerVideoCell == null) {
        break missingId;
      }
      id = R.id.imageViewUserAvatar;
      ImageView imageViewUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserAvatar == null) {
        break missingId;
      }
      id = R.id.imageViewUserCamera;
      ImageView imageViewUserCamera = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserCamera == null) {
        break missingId;
      }
      id = R.id.imageViewUserMic;
      ImageView imageViewUserMic = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserMic == null) {
        break missingId;
      }
      id = R.id.textViewUserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }
      id = R.id.videoPlayer;
      com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }
      return new ItemPtvCallLayoutBinding((LinearLayout) rootView, containerVideoCell, imageViewUserAvatar, imageViewUserCamera, imageViewUserMic, textViewUserName, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
