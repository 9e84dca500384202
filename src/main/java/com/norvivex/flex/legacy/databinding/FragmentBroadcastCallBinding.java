package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.fdx_call.presentation.user_list.ConnectedUsersButton;

/**
 * Binding for fragment_broadcast_call, with the views its screen looks up: broadcastCallIcon, buttonClose, buttonPushToTalk, buttonUsers, connectedUsersButton, pushToTalkButton, pushToTalkText, textViewStatus.
 */
public final class FragmentBroadcastCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView broadcastCallIcon;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonPushToTalk;

  @NonNull
  public final Button buttonUsers;

  @NonNull
  public final ConnectedUsersButton connectedUsersButton;

  @NonNull
  public final View pushToTalkButton;

  @NonNull
  public final TextView pushToTalkText;

  @NonNull
  public final TextView textViewStatus;

  private FragmentBroadcastCallBinding(LinearLayout rootView, ImageView broadcastCallIcon, Button buttonClose, Button buttonPushToTalk, Button buttonUsers, ConnectedUsersButton connectedUsersButton, View pushToTalkButton, TextView pushToTalkText, TextView textViewStatus) {
    this.rootView = rootView;
    this.broadcastCallIcon = broadcastCallIcon;
    this.buttonClose = buttonClose;
    this.buttonPushToTalk = buttonPushToTalk;
    this.buttonUsers = buttonUsers;
    this.connectedUsersButton = connectedUsersButton;
    this.pushToTalkButton = pushToTalkButton;
    this.pushToTalkText = pushToTalkText;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_broadcast_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.broadcastCallIcon;
      ImageView broadcastCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (broadcastCallIcon == null) {
        break missingId;
      }
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }
      id = R.id.buttonPushToTalk;
      Button buttonPushToTalk = ViewBindings.findChildViewById(rootView, id);
      if (buttonPushToTalk == null) {
        break missingId;
      }
      id = R.id.buttonUsers;
      Button buttonUsers = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsers == null) {
        break missingId;
      }
      id = R.id.connectedUsersButton;
      ConnectedUsersButton connectedUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (connectedUsersButton == null) {
        break missingId;
      }
      id = R.id.pushToTalkButton;
      View pushToTalkButton = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkButton == null) {
        break missingId;
      }
      id = R.id.pushToTalkText;
      TextView pushToTalkText = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkText == null) {
        break missingId;
      }
      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }
      return new FragmentBroadcastCallBinding((LinearLayout) rootView, broadcastCallIcon, buttonClose, buttonPushToTalk, buttonUsers, connectedUsersButton, pushToTalkButton, pushToTalkText, textViewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
