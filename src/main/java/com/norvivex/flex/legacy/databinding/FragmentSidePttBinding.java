package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_side_ptt, with the views its screen looks up: btnPtt, btnToggleEncryption, imageBtnPtt, ivEncryptionStatus, ivToggleIcon, rootLayout, textViewCrossServerIcon, tvActiveTimer, tvTalkingChannel, tvTalkingUser, vPanel.
 */
public final class FragmentSidePttBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPtt;

  @NonNull
  public final FrameLayout btnToggleEncryption;

  @NonNull
  public final ImageView imageBtnPtt;

  @NonNull
  public final ImageView ivEncryptionStatus;

  @NonNull
  public final ImageView ivToggleIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewCrossServerIcon;

  @NonNull
  public final TextView tvActiveTimer;

  @NonNull
  public final TextView tvTalkingChannel;

  @NonNull
  public final TextView tvTalkingUser;

  @NonNull
  public final LinearLayout vPanel;

  private FragmentSidePttBinding(LinearLayout rootView, Button btnPtt, FrameLayout btnToggleEncryption, ImageView imageBtnPtt, ImageView ivEncryptionStatus, ImageView ivToggleIcon, ConstraintLayout rootLayout, TextView textViewCrossServerIcon, TextView tvActiveTimer, TextView tvTalkingChannel, TextView tvTalkingUser, LinearLayout vPanel) {
    this.rootView = rootView;
    this.btnPtt = btnPtt;
    this.btnToggleEncryption = btnToggleEncryption;
    this.imageBtnPtt = imageBtnPtt;
    this.ivEncryptionStatus = ivEncryptionStatus;
    this.ivToggleIcon = ivToggleIcon;
    this.rootLayout = rootLayout;
    this.textViewCrossServerIcon = textViewCrossServerIcon;
    this.tvActiveTimer = tvActiveTimer;
    this.tvTalkingChannel = tvTalkingChannel;
    this.tvTalkingUser = tvTalkingUser;
    this.vPanel = vPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSidePttBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSidePttBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_side_ptt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSidePttBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPtt;
      Button btnPtt = ViewBindings.findChildViewById(rootView, id);
      if (btnPtt == null) {
        break missingId;
      }
      id = R.id.btnToggleEncryption;
      FrameLayout btnToggleEncryption = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleEncryption == null) {
        break missingId;
      }
      id = R.id.imageBtnPtt;
      ImageView imageBtnPtt = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnPtt == null) {
        break missingId;
      }
      id = R.id.ivEncryptionStatus;
      ImageView ivEncryptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivEncryptionStatus == null) {
        break missingId;
      }
      id = R.id.ivToggleIcon;
      ImageView ivToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleIcon == null) {
        break missingId;
      }
      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }
      id = R.id.textViewCrossServerIcon;
      TextView textViewCrossServerIcon = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrossServerIcon == null) {
        break missingId;
      }
      id = R.id.tvActiveTimer;
      TextView tvActiveTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTimer == null) {
        break missingId;
      }
      id = R.id.tvTalkingChannel;
      TextView tvTalkingChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkingChannel == null) {
        break missingId;
      }
      id = R.id.tvTalkingUser;
      TextView tvTalkingUser = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkingUser == null) {
        break missingId;
      }
      id = R.id.vPanel;
      LinearLayout vPanel = ViewBindings.findChildViewById(rootView, id);
      if (vPanel == null) {
        break missingId;
      }
      return new FragmentSidePttBinding((LinearLayout) rootView, btnPtt, btnToggleEncryption, imageBtnPtt, ivEncryptionStatus, ivToggleIcon, rootLayout, textViewCrossServerIcon, tvActiveTimer, tvTalkingChannel, tvTalkingUser, vPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
