package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_incoming_emergency, with the views its screen looks up: btnAction, btnPtt, debugHint, eventSelector, videoPlayer.
 */
public final class DialogIncomingEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnPtt;

  @NonNull
  public final View debugHint;

  @NonNull
  public final View eventSelector;

  @NonNull
  public final View videoPlayer;

  private DialogIncomingEmergencyBinding(LinearLayout rootView, Button btnAction, Button btnPtt, View debugHint, View eventSelector, View videoPlayer) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnPtt = btnPtt;
    this.debugHint = debugHint;
    this.eventSelector = eventSelector;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIncomingEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIncomingEmergencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_incoming_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIncomingEmergencyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }
      id = R.id.btnPtt;
      Button btnPtt = ViewBindings.findChildViewById(rootView, id);
      if (btnPtt == null) {
        break missingId;
      }
      id = R.id.debugHint;
      View debugHint = ViewBindings.findChildViewById(rootView, id);
      if (debugHint == null) {
        break missingId;
      }
      id = R.id.eventSelector;
      View eventSelector = ViewBindings.findChildViewById(rootView, id);
      if (eventSelector == null) {
        break missingId;
      }
      id = R.id.videoPlayer;
      View videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }
      return new DialogIncomingEmergencyBinding((LinearLayout) rootView, btnAction, btnPtt, debugHint, eventSelector, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
