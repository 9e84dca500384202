package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for element_mute_button, with the views its screen looks up: circularProgressBarTimer, imageViewShortcutIcon, muteButton, titleText.
 */
public final class ElementMuteButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar circularProgressBarTimer;

  @NonNull
  public final ImageView imageViewShortcutIcon;

  @NonNull
  public final View muteButton;

  @NonNull
  public final TextView titleText;

  private ElementMuteButtonBinding(LinearLayout rootView, ProgressBar circularProgressBarTimer, ImageView imageViewShortcutIcon, View muteButton, TextView titleText) {
    this.rootView = rootView;
    this.circularProgressBarTimer = circularProgressBarTimer;
    this.imageViewShortcutIcon = imageViewShortcutIcon;
    this.muteButton = muteButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementMuteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementMuteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_mute_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementMuteButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circularProgressBarTimer;
      ProgressBar circularProgressBarTimer = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBarTimer == null) {
        break missingId;
      }
      id = R.id.imageViewShortcutIcon;
      ImageView imageViewShortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShortcutIcon == null) {
        break missingId;
      }
      id = R.id.muteButton;
      View muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      return new ElementMuteButtonBinding((LinearLayout) rootView, circularProgressBarTimer, imageViewShortcutIcon, muteButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
