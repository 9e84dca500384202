package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_status_message, with the views its screen looks up: imageViewConfirmation, imageViewStatus, llMessageView, llStatusContainer, radioButtonMiltiSelect, textViewConfirmation, textViewDate, tvMessageLL, tvSender.
 */
public final class ItemStatusMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewConfirmation;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final LinearLayout llMessageView;

  @NonNull
  public final ImageView llStatusContainer;

  @NonNull
  public final RadioButton radioButtonMiltiSelect;

  @NonNull
  public final TextView textViewConfirmation;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final LinearLayout tvMessageLL;

  @NonNull
  public final TextView tvSender;

  private ItemStatusMessageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageViewConfirmation, @NonNull ImageView imageViewStatus, @NonNull LinearLayout llMessageView, @NonNull ImageView llStatusContainer, @NonNull RadioButton radioButtonMiltiSelect, @NonNull TextView textViewConfirmation, @NonNull TextView textViewDate, @NonNull LinearLayout tvMessageLL, @NonNull TextView tvSender) {
    this.rootView = rootView;
    this.imageViewConfirmation = imageViewConfirmation;
    this.imageViewStatus = imageViewStatus;
    this.llMessageView = llMessageView;
    this.llStatusContainer = llStatusContainer;
    this.radioButtonMiltiSelect = radioButtonMiltiSelect;
    this.textViewConfirmation = textViewConfirmation;
    this.textViewDate = textViewDate;
    this.tvMessageLL = tvMessageLL;
    this.tvSender = tvSender;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_status_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewConfirmation;
      ImageView imageViewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewConfirmation == null) {
        break missingId;
      }
      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }
      id = R.id.llMessageView;
      LinearLayout llMessageView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageView == null) {
        break missingId;
      }
      id = R.id.llStatusContainer;
      ImageView llStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStatusContainer == null) {
        break missingId;
      }
      id = R.id.radioButtonMiltiSelect;
      RadioButton radioButtonMiltiSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMiltiSelect == null) {
        break missingId;
      }
      id = R.id.textViewConfirmation;
      TextView textViewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmation == null) {
        break missingId;
      }
      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }
      id = R.id.tvMessageLL;
      LinearLayout tvMessageLL = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLL == null) {
        break missingId;
      }
      id = R.id.tvSender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }
      return new ItemStatusMessageBinding((FrameLayout) rootView, imageViewConfirmation, imageViewStatus, llMessageView, llStatusContainer, radioButtonMiltiSelect, textViewConfirmation, textViewDate, tvMessageLL, tvSender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
