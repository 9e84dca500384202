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
 * Binding for activity_calro_vel, with the views its screen looks up: callContainer, callIcon, connectedUsersButtonCalroVelCallUsers, endCallButton, imageViewMic, micButton, speakerButton, speakerIcon, statusText, usersButton.
 */
public final class ActivityCalroVelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout callContainer;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final View connectedUsersButtonCalroVelCallUsers;

  @NonNull
  public final View endCallButton;

  @NonNull
  public final ImageView imageViewMic;

  @NonNull
  public final View micButton;

  @NonNull
  public final View speakerButton;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View usersButton;

  private ActivityCalroVelBinding(LinearLayout rootView, LinearLayout callContainer, ImageView callIcon, View connectedUsersButtonCalroVelCallUsers, View endCallButton, ImageView imageViewMic, View micButton, View speakerButton, ImageView speakerIcon, TextView statusText, View usersButton) {
    this.rootView = rootView;
    this.callContainer = callContainer;
    this.callIcon = callIcon;
    this.connectedUsersButtonCalroVelCallUsers = connectedUsersButtonCalroVelCallUsers;
    this.endCallButton = endCallButton;
    this.imageViewMic = imageViewMic;
    this.micButton = micButton;
    this.speakerButton = speakerButton;
    this.speakerIcon = speakerIcon;
    this.statusText = statusText;
    this.usersButton = usersButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalroVelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalroVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calro_vel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalroVelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callContainer;
      LinearLayout callContainer = ViewBindings.findChildViewById(rootView, id);
      if (callContainer == null) {
        break missingId;
      }
      id = R.id.callIcon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }
      id = R.id.connectedUsersButtonCalroVelCallUsers;
      View connectedUsersButtonCalroVelCallUsers = ViewBindings.findChildViewById(rootView, id);
      if (connectedUsersButtonCalroVelCallUsers == null) {
        break missingId;
      }
      id = R.id.endCallButton;
      View endCallButton = ViewBindings.findChildViewById(rootView, id);
      if (endCallButton == null) {
        break missingId;
      }
      id = R.id.imageViewMic;
      ImageView imageViewMic = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMic == null) {
        break missingId;
      }
      id = R.id.micButton;
      View micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }
      id = R.id.speakerButton;
      View speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }
      id = R.id.speakerIcon;
      ImageView speakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakerIcon == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.usersButton;
      View usersButton = ViewBindings.findChildViewById(rootView, id);
      if (usersButton == null) {
        break missingId;
      }
      return new ActivityCalroVelBinding((LinearLayout) rootView, callContainer, callIcon, connectedUsersButtonCalroVelCallUsers, endCallButton, imageViewMic, micButton, speakerButton, speakerIcon, statusText, usersButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
