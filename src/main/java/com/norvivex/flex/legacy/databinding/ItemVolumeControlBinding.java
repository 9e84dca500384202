package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_volume_control, with the views its screen looks up: enableVolumeControl, toolbar, volumeControlRV, volumeIcon, volumeSeekBar, volumeTitle.
 */
public final class ItemVolumeControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox enableVolumeControl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView volumeControlRV;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final TextView volumeTitle;

  private ItemVolumeControlBinding(LinearLayout rootView, CheckBox enableVolumeControl, Toolbar toolbar, RecyclerView volumeControlRV, ImageView volumeIcon, SeekBar volumeSeekBar, TextView volumeTitle) {
    this.rootView = rootView;
    this.enableVolumeControl = enableVolumeControl;
    this.toolbar = toolbar;
    this.volumeControlRV = volumeControlRV;
    this.volumeIcon = volumeIcon;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeTitle = volumeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVolumeControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVolumeControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_volume_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVolumeControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enableVolumeControl;
      CheckBox enableVolumeControl = ViewBindings.findChildViewById(rootView, id);
      if (enableVolumeControl == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.volumeControlRV;
      RecyclerView volumeControlRV = ViewBindings.findChildViewById(rootView, id);
      if (volumeControlRV == null) {
        break missingId;
      }
      id = R.id.volumeIcon;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }
      id = R.id.volumeSeekBar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }
      id = R.id.volumeTitle;
      TextView volumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (volumeTitle == null) {
        break missingId;
      }
      return new ItemVolumeControlBinding((LinearLayout) rootView, enableVolumeControl, toolbar, volumeControlRV, volumeIcon, volumeSeekBar, volumeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
