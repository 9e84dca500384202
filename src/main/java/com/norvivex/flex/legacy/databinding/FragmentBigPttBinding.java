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

import com.norvivex.flex.common.view.AudioInputWaveView;
import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_big_ptt, with the views its screen looks up: audioWave, btnPtt, btnToggleEncryption, imgBtnPtt, ivEncryptionStatus, ivToggleIcon, pttEmergencyButton, textViewCrossServerIcon, tvActiveTimer, tvChannelVerySmallScreen, tvDirectInfo, tvGrantedChannel, tvGrantedUser, tvPtt.
 */
public final class FragmentBigPttBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioInputWaveView audioWave;

  @NonNull
  public final Button btnPtt;

  @NonNull
  public final Button btnToggleEncryption;

  @NonNull
  public final ImageView imgBtnPtt;

  @NonNull
  public final ImageView ivEncryptionStatus;

  @NonNull
  public final ImageView ivToggleIcon;

  @NonNull
  public final View pttEmergencyButton;

  @NonNull
  public final TextView textViewCrossServerIcon;

  @NonNull
  public final TextView tvActiveTimer;

  @NonNull
  public final TextView tvChannelVerySmallScreen;

  @NonNull
  public final TextView tvDirectInfo;

  @NonNull
  public final TextView tvGrantedChannel;

  @NonNull
  public final TextView tvGrantedUser;

  @NonNull
  public final TextView tvPtt;

  private FragmentBigPttBinding(LinearLayout rootView, AudioInputWaveView audioWave, Button btnPtt, Button btnToggleEncryption, ImageView imgBtnPtt, ImageView ivEncryptionStatus, ImageView ivToggleIcon, View pttEmergencyButton, TextView textViewCrossServerIcon, TextView tvActiveTimer, TextView tvChannelVerySmallScreen, TextView tvDirectInfo, TextView tvGrantedChannel, TextView tvGrantedUser, TextView tvPtt) {
    this.rootView = rootView;
    this.audioWave = audioWave;
    this.btnPtt = btnPtt;
    this.btnToggleEncryption = btnToggleEncryption;
    this.imgBtnPtt = imgBtnPtt;
    this.ivEncryptionStatus = ivEncryptionStatus;
    this.ivToggleIcon = ivToggleIcon;
    this.pttEmergencyButton = pttEmergencyButton;
    this.textViewCrossServerIcon = textViewCrossServerIcon;
    this.tvActiveTimer = tvActiveTimer;
    this.tvChannelVerySmallScreen = tvChannelVerySmallScreen;
    this.tvDirectInfo = tvDirectInfo;
    this.tvGrantedChannel = tvGrantedChannel;
    this.tvGrantedUser = tvGrantedUser;
    this.tvPtt = tvPtt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBigPttBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBigPttBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_big_ptt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBigPttBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioWave;
      AudioInputWaveView audioWave = ViewBindings.findChildViewById(rootView, id);
      if (audioWave == null) {
        break missingId;
      }
      id = R.id.btnPtt;
      Button btnPtt = ViewBindings.findChildViewById(rootView, id);
      if (btnPtt == null) {
        break missingId;
      }
      id = R.id.btnToggleEncryption;
      Button btnToggleEncryption = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleEncryption == null) {
        break missingId;
      }
      id = R.id.imgBtnPtt;
      ImageView imgBtnPtt = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnPtt == null) {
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
      id = R.id.pttEmergencyButton;
      View pttEmergencyButton = ViewBindings.findChildViewById(rootView, id);
      if (pttEmergencyButton == null) {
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
      id = R.id.tvChannelVerySmallScreen;
      TextView tvChannelVerySmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelVerySmallScreen == null) {
        break missingId;
      }
      id = R.id.tvDirectInfo;
      TextView tvDirectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectInfo == null) {
        break missingId;
      }
      id = R.id.tvGrantedChannel;
      TextView tvGrantedChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantedChannel == null) {
        break missingId;
      }
      id = R.id.tvGrantedUser;
      TextView tvGrantedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantedUser == null) {
        break missingId;
      }
      id = R.id.tvPtt;
      TextView tvPtt = ViewBindings.findChildViewById(rootView, id);
      if (tvPtt == null) {
        break missingId;
      }
      return new FragmentBigPttBinding((LinearLayout) rootView, audioWave, btnPtt, btnToggleEncryption, imgBtnPtt, ivEncryptionStatus, ivToggleIcon, pttEmergencyButton, textViewCrossServerIcon, tvActiveTimer, tvChannelVerySmallScreen, tvDirectInfo, tvGrantedChannel, tvGrantedUser, tvPtt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
