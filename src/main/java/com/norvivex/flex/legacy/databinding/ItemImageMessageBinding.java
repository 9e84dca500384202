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
 * Binding for item_image_message, with the views its screen looks up: constraintLayoutImageMessage, downloadButton, downloading, imageBinaryDownloadState, imageProgressLayout, imageView, imageViewConfirmation, imageViewEncryptionStatus, imageViewMessageStatus, radioButtonMiltiSelect, textViewConfirmation, textViewDate, tvMessageLL, tvSender.
 */
public final class ItemImageMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout constraintLayoutImageMessage;

  @NonNull
  public final View downloadButton;

  @NonNull
  public final View downloading;

  @NonNull
  public final ImageView imageBinaryDownloadState;

  @NonNull
  public final ImageView imageProgressLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewConfirmation;

  @NonNull
  public final ImageView imageViewEncryptionStatus;

  @NonNull
  public final ImageView imageViewMessageStatus;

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

  private ItemImageMessageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout constraintLayoutImageMessage, @NonNull View downloadButton, @NonNull View downloading, @NonNull ImageView imageBinaryDownloadState, @NonNull ImageView imageProgressLayout, @NonNull ImageView imageView, @NonNull ImageView imageViewConfirmation, @NonNull ImageView imageViewEncryptionStatus, @NonNull ImageView imageViewMessageStatus, @NonNull RadioButton radioButtonMiltiSelect, @NonNull TextView textViewConfirmation, @NonNull TextView textViewDate, @NonNull LinearLayout tvMessageLL, @NonNull TextView tvSender) {
    this.rootView = rootView;
    this.constraintLayoutImageMessage = constraintLayoutImageMessage;
    this.downloadButton = downloadButton;
    this.downloading = downloading;
    this.imageBinaryDownloadState = imageBinaryDownloadState;
    this.imageProgressLayout = imageProgressLayout;
    this.imageView = imageView;
    this.imageViewConfirmation = imageViewConfirmation;
    this.imageViewEncryptionStatus = imageViewEncryptionStatus;
    this.imageViewMessageStatus = imageViewMessageStatus;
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
  public static ItemImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayoutImageMessage;
      LinearLayout constraintLayoutImageMessage = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutImageMessage == null) {
        break missingId;
      }
      id = R.id.downloadButton;
      View downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }
      id = R.id.downloading;
      View downloading = ViewBindings.findChildViewById(rootView, id);
      if (downloading == null) {
        break missingId;
      }
      id = R.id.imageBinaryDownloadState;
      ImageView imageBinaryDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (imageBinaryDownloadState == null) {
        break missingId;
      }
      id = R.id.imageProgressLayout;
      ImageView imageProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressLayout == null) {
        break missingId;
      }
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.imageViewConfirmation;
      ImageView imageViewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewConfirmation == null) {
        break missingId;
      }
      id = R.id.imageViewEncryptionStatus;
      ImageView imageViewEncryptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEncryptionStatus == null) {
        break missingId;
      }
      id = R.id.imageViewMessageStatus;
      ImageView imageViewMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMessageStatus == null) {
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
      return new ItemImageMessageBinding((FrameLayout) rootView, constraintLayoutImageMessage, downloadButton, downloading, imageBinaryDownloadState, imageProgressLayout, imageView, imageViewConfirmation, imageViewEncryptionStatus, imageViewMessageStatus, radioButtonMiltiSelect, textViewConfirmation, textViewDate, tvMessageLL, tvSender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
