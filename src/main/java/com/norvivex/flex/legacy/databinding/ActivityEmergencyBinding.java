package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for activity_emergency, with the views its screen looks up: background, clDisconnectedOverlay, emergencyIcon, emergencyRoot, frmEmergencyBottomPtt, frmEmergencySidePtt, progressPttTimeout, tvCancelSent, tvDisconnectedStopText, txtEmergencyAlarmTitle.
 */
public final class ActivityEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View background;
  @NonNull
  public final FrameLayout clDisconnectedOverlay;

  @NonNull
  public final ImageView emergencyIcon;

  @NonNull
  public final LinearLayout emergencyRoot;

  @NonNull
  public final FrameLayout frmEmergencyBottomPtt;

  @NonNull
  public final FrameLayout frmEmergencySidePtt;

  @NonNull
  public final ProgressBar progressPttTimeout;

  @NonNull
  public final TextView tvCancelSent;

  @NonNull
  public final TextView tvDisconnectedStopText;

  @NonNull
  public final TextView txtEmergencyAlarmTitle;

  private ActivityEmergencyBinding(LinearLayout rootView, View background, FrameLayout clDisconnectedOverlay, ImageView emergencyIcon, LinearLayout emergencyRoot, FrameLayout frmEmergencyBottomPtt, FrameLayout frmEmergencySidePtt, ProgressBar progressPttTimeout, TextView tvCancelSent, TextView tvDisconnectedStopText, TextView txtEmergencyAlarmTitle) {
    this.rootView = rootView;
    this.background = background;
    this.clDisconnectedOverlay = clDisconnectedOverlay;
    this.emergencyIcon = emergencyIcon;
    this.emergencyRoot = emergencyRoot;
    this.frmEmergencyBottomPtt = frmEmergencyBottomPtt;
    this.frmEmergencySidePtt = frmEmergencySidePtt;
    this.progressPttTimeout = progressPttTimeout;
    this.tvCancelSent = tvCancelSent;
    this.tvDisconnectedStopText = tvDisconnectedStopText;
    this.txtEmergencyAlarmTitle = txtEmergencyAlarmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = R.id.clDisconnectedOverlay;
      FrameLayout clDisconnectedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clDisconnectedOverlay == null) {
        break missingId;
      }
      id = R.id.emergencyIcon;
      ImageView emergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emergencyIcon == null) {
        break missingId;
      }
      id = R.id.emergencyRoot;
      LinearLayout emergencyRoot = ViewBindings.findChildViewById(rootView, id);
      if (emergencyRoot == null) {
        break missingId;
      }
      id = R.id.frmEmergencyBottomPtt;
      FrameLayout frmEmergencyBottomPtt = ViewBindings.findChildViewById(rootView, id);
      if (frmEmergencyBottomPtt == null) {
        break missingId;
      }
      id = R.id.frmEmergencySidePtt;
      FrameLayout frmEmergencySidePtt = ViewBindings.findChildViewById(rootView, id);
      if (frmEmergencySidePtt == null) {
        break missingId;
      }
      id = R.id.progressPttTimeout;
      ProgressBar progressPttTimeout = ViewBindings.findChildViewById(rootView, id);
      if (progressPttTimeout == null) {
        break missingId;
      }
      id = R.id.tvCancelSent;
      TextView tvCancelSent = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSent == null) {
        break missingId;
      }
      id = R.id.tvDisconnectedStopText;
      TextView tvDisconnectedStopText = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectedStopText == null) {
        break missingId;
      }
      id = R.id.txtEmergencyAlarmTitle;
      TextView txtEmergencyAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEmergencyAlarmTitle == null) {
        break missingId;
      }
      return new ActivityEmergencyBinding((LinearLayout) rootView, background, clDisconnectedOverlay, emergencyIcon, emergencyRoot, frmEmergencyBottomPtt, frmEmergencySidePtt, progressPttTimeout, tvCancelSent, tvDisconnectedStopText, txtEmergencyAlarmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
