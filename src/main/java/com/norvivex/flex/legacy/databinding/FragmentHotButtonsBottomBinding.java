package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_hot_buttons_bottom, with the views the hot buttons panel looks up: hotEmergencyButton, hotMuteButton, hotMuteImage, hotBtButton, hotBtImage, hotMoreButton, hotButtonsRecycler, smallPadding.
 */
public final class FragmentHotButtonsBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout hotEmergencyButton;

  @NonNull
  public final FrameLayout hotMuteButton;

  @NonNull
  public final ImageView hotMuteImage;

  @NonNull
  public final FrameLayout hotBtButton;

  @NonNull
  public final ImageView hotBtImage;

  @NonNull
  public final ImageView hotMoreButton;

  @NonNull
  public final RecyclerView hotButtonsRecycler;

  @NonNull
  public final View smallPadding;

  private FragmentHotButtonsBottomBinding(LinearLayout rootView, FrameLayout hotEmergencyButton, FrameLayout hotMuteButton, ImageView hotMuteImage, FrameLayout hotBtButton, ImageView hotBtImage, ImageView hotMoreButton, RecyclerView hotButtonsRecycler, View smallPadding) {
    this.rootView = rootView;
    this.hotEmergencyButton = hotEmergencyButton;
    this.hotMuteButton = hotMuteButton;
    this.hotMuteImage = hotMuteImage;
    this.hotBtButton = hotBtButton;
    this.hotBtImage = hotBtImage;
    this.hotMoreButton = hotMoreButton;
    this.hotButtonsRecycler = hotButtonsRecycler;
    this.smallPadding = smallPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotButtonsBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotButtonsBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hot_buttons_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotButtonsBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotEmergencyButton;
      FrameLayout hotEmergencyButton = ViewBindings.findChildViewById(rootView, id);
      if (hotEmergencyButton == null) {
        break missingId;
      }
      id = R.id.hotMuteButton;
      FrameLayout hotMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (hotMuteButton == null) {
        break missingId;
      }
      id = R.id.hotMuteImage;
      ImageView hotMuteImage = ViewBindings.findChildViewById(rootView, id);
      if (hotMuteImage == null) {
        break missingId;
      }
      id = R.id.hotBtButton;
      FrameLayout hotBtButton = ViewBindings.findChildViewById(rootView, id);
      if (hotBtButton == null) {
        break missingId;
      }
      id = R.id.hotBtImage;
      ImageView hotBtImage = ViewBindings.findChildViewById(rootView, id);
      if (hotBtImage == null) {
        break missingId;
      }
      id = R.id.hotMoreButton;
      ImageView hotMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (hotMoreButton == null) {
        break missingId;
      }
      id = R.id.hotButtonsRecycler;
      RecyclerView hotButtonsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (hotButtonsRecycler == null) {
        break missingId;
      }
      id = R.id.smallPadding;
      View smallPadding = ViewBindings.findChildViewById(rootView, id);
      if (smallPadding == null) {
        break missingId;
      }
      return new FragmentHotButtonsBottomBinding((LinearLayout) rootView, hotEmergencyButton, hotMuteButton, hotMuteImage, hotBtButton, hotBtImage, hotMoreButton, hotButtonsRecycler, smallPadding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
