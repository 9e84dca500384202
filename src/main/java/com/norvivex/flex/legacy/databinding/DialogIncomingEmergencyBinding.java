package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper;
import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.emergency.view.EmergencyBadgedView;

/**
 * Binding for dialog_incoming_emergency, with the views its screen looks up: btnAction, btnPtt, eventsList, tvLocation, cvIncomingEmergencyLocation, viewIncomingEmergencyAudioBackground, viewIncomingEmergencyVideoPlayer, llDebugHintContainer, tvCall.
 */
public final class DialogIncomingEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnPtt;

  @NonNull
  public final EmergencyBadgedView eventsList;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final View cvIncomingEmergencyLocation;

  @NonNull
  public final View viewIncomingEmergencyAudioBackground;

  @NonNull
  public final NorvivexVideoPlayerWrapper viewIncomingEmergencyVideoPlayer;

  @NonNull
  public final LinearLayout llDebugHintContainer;

  @NonNull
  public final TextView tvCall;

  private DialogIncomingEmergencyBinding(LinearLayout rootView, Button btnAction, Button btnPtt, EmergencyBadgedView eventsList, TextView tvLocation, View cvIncomingEmergencyLocation, View viewIncomingEmergencyAudioBackground, NorvivexVideoPlayerWrapper viewIncomingEmergencyVideoPlayer, LinearLayout llDebugHintContainer, TextView tvCall) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnPtt = btnPtt;
    this.eventsList = eventsList;
    this.tvLocation = tvLocation;
    this.cvIncomingEmergencyLocation = cvIncomingEmergencyLocation;
    this.viewIncomingEmergencyAudioBackground = viewIncomingEmergencyAudioBackground;
    this.viewIncomingEmergencyVideoPlayer = viewIncomingEmergencyVideoPlayer;
    this.llDebugHintContainer = llDebugHintContainer;
    this.tvCall = tvCall;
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
      id = R.id.eventsList;
      EmergencyBadgedView eventsList = ViewBindings.findChildViewById(rootView, id);
      if (eventsList == null) {
        break missingId;
      }
      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }
      id = R.id.cvIncomingEmergencyLocation;
      View cvIncomingEmergencyLocation = ViewBindings.findChildViewById(rootView, id);
      if (cvIncomingEmergencyLocation == null) {
        break missingId;
      }
      id = R.id.viewIncomingEmergencyAudioBackground;
      View viewIncomingEmergencyAudioBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewIncomingEmergencyAudioBackground == null) {
        break missingId;
      }
      id = R.id.viewIncomingEmergencyVideoPlayer;
      NorvivexVideoPlayerWrapper viewIncomingEmergencyVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewIncomingEmergencyVideoPlayer == null) {
        break missingId;
      }
      id = R.id.llDebugHintContainer;
      LinearLayout llDebugHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDebugHintContainer == null) {
        break missingId;
      }
      id = R.id.tvCall;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }
      return new DialogIncomingEmergencyBinding((LinearLayout) rootView, btnAction, btnPtt, eventsList, tvLocation, cvIncomingEmergencyLocation, viewIncomingEmergencyAudioBackground, viewIncomingEmergencyVideoPlayer, llDebugHintContainer, tvCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
