package com.norvivex.flex.hardware.databinding;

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
 * Binding for activity_telo300k_bride_vel, with the views the Telo 300K call screen looks up: callType, callTypeContainer, dashedLine, logoImgFdx, textViewBinaryScreenAccept, textViewBinaryScreenCancel, textViewBinaryScreenReject, title, topLine.
 */
public final class ActivityTelo300kBrideVelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callType;

  @NonNull
  public final View callTypeContainer;

  @NonNull
  public final View dashedLine;

  @NonNull
  public final ImageView logoImgFdx;

  @NonNull
  public final TextView textViewBinaryScreenAccept;

  @NonNull
  public final TextView textViewBinaryScreenCancel;

  @NonNull
  public final TextView textViewBinaryScreenReject;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private ActivityTelo300kBrideVelBinding(LinearLayout rootView, TextView callType, View callTypeContainer, View dashedLine, ImageView logoImgFdx, TextView textViewBinaryScreenAccept, TextView textViewBinaryScreenCancel, TextView textViewBinaryScreenReject, TextView title, View topLine) {
    this.rootView = rootView;
    this.callType = callType;
    this.callTypeContainer = callTypeContainer;
    this.dashedLine = dashedLine;
    this.logoImgFdx = logoImgFdx;
    this.textViewBinaryScreenAccept = textViewBinaryScreenAccept;
    this.textViewBinaryScreenCancel = textViewBinaryScreenCancel;
    this.textViewBinaryScreenReject = textViewBinaryScreenReject;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelo300kBrideVelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelo300kBrideVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_telo300k_bride_vel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelo300kBrideVelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callType;
      TextView callType = ViewBindings.findChildViewById(rootView, id);
      if (callType == null) {
        break missingId;
      }
      id = R.id.callTypeContainer;
      View callTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (callTypeContainer == null) {
        break missingId;
      }
      id = R.id.dashedLine;
      View dashedLine = ViewBindings.findChildViewById(rootView, id);
      if (dashedLine == null) {
        break missingId;
      }
      id = R.id.logoImgFdx;
      ImageView logoImgFdx = ViewBindings.findChildViewById(rootView, id);
      if (logoImgFdx == null) {
        break missingId;
      }
      id = R.id.textViewBinaryScreenAccept;
      TextView textViewBinaryScreenAccept = ViewBindings.findChildViewById(rootView, id);
      if (textViewBinaryScreenAccept == null) {
        break missingId;
      }
      id = R.id.textViewBinaryScreenCancel;
      TextView textViewBinaryScreenCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBinaryScreenCancel == null) {
        break missingId;
      }
      id = R.id.textViewBinaryScreenReject;
      TextView textViewBinaryScreenReject = ViewBindings.findChildViewById(rootView, id);
      if (textViewBinaryScreenReject == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }
      return new ActivityTelo300kBrideVelBinding((LinearLayout) rootView, callType, callTypeContainer, dashedLine, logoImgFdx, textViewBinaryScreenAccept, textViewBinaryScreenCancel, textViewBinaryScreenReject, title, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
