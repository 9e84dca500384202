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
 * Binding for activity_bride_vel, with the views its screen looks up: actionButton, imageCallIcon, layoutCallBackground, linearLayoutCallIconBackground, progressBar, pttButton, textCallInfo, textGrantedName, textUserName.
 */
public final class ActivityBrideVelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionButton;

  @NonNull
  public final ImageView imageCallIcon;

  @NonNull
  public final View layoutCallBackground;

  @NonNull
  public final View linearLayoutCallIconBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View pttButton;

  @NonNull
  public final TextView textCallInfo;

  @NonNull
  public final TextView textGrantedName;

  @NonNull
  public final TextView textUserName;

  private ActivityBrideVelBinding(LinearLayout rootView, View actionButton, ImageView imageCallIcon, View layoutCallBackground, View linearLayoutCallIconBackground, ProgressBar progressBar, View pttButton, TextView textCallInfo, TextView textGrantedName, TextView textUserName) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imageCallIcon = imageCallIcon;
    this.layoutCallBackground = layoutCallBackground;
    this.linearLayoutCallIconBackground = linearLayoutCallIconBackground;
    this.progressBar = progressBar;
    this.pttButton = pttButton;
    this.textCallInfo = textCallInfo;
    this.textGrantedName = textGrantedName;
    this.textUserName = textUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrideVelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrideVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bride_vel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrideVelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.imageCallIcon;
      ImageView imageCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCallIcon == null) {
        break missingId;
      }
      id = R.id.layoutCallBackground;
      View layoutCallBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallBackground == null) {
        break missingId;
      }
      id = R.id.linearLayoutCallIconBackground;
      View linearLayoutCallIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCallIconBackground == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.pttButton;
      View pttButton = ViewBindings.findChildViewById(rootView, id);
      if (pttButton == null) {
        break missingId;
      }
      id = R.id.textCallInfo;
      TextView textCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCallInfo == null) {
        break missingId;
      }
      id = R.id.textGrantedName;
      TextView textGrantedName = ViewBindings.findChildViewById(rootView, id);
      if (textGrantedName == null) {
        break missingId;
      }
      id = R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }
      return new ActivityBrideVelBinding((LinearLayout) rootView, actionButton, imageCallIcon, layoutCallBackground, linearLayoutCallIconBackground, progressBar, pttButton, textCallInfo, textGrantedName, textUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
