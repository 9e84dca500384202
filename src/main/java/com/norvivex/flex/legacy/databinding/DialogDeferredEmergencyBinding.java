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

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_deferred_emergency, with the views its screen looks up: btnDeferredEmergency, ivDeferredEmergencyIcon, tvDeferredEmergencyTitle.
 */
public final class DialogDeferredEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeferredEmergency;

  @NonNull
  public final ImageView ivDeferredEmergencyIcon;

  @NonNull
  public final TextView tvDeferredEmergencyTitle;

  private DialogDeferredEmergencyBinding(LinearLayout rootView, Button btnDeferredEmergency, ImageView ivDeferredEmergencyIcon, TextView tvDeferredEmergencyTitle) {
    this.rootView = rootView;
    this.btnDeferredEmergency = btnDeferredEmergency;
    this.ivDeferredEmergencyIcon = ivDeferredEmergencyIcon;
    this.tvDeferredEmergencyTitle = tvDeferredEmergencyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeferredEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeferredEmergencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_deferred_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeferredEmergencyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDeferredEmergency;
      Button btnDeferredEmergency = ViewBindings.findChildViewById(rootView, id);
      if (btnDeferredEmergency == null) {
        break missingId;
      }
      id = R.id.ivDeferredEmergencyIcon;
      ImageView ivDeferredEmergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeferredEmergencyIcon == null) {
        break missingId;
      }
      id = R.id.tvDeferredEmergencyTitle;
      TextView tvDeferredEmergencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeferredEmergencyTitle == null) {
        break missingId;
      }
      return new DialogDeferredEmergencyBinding((LinearLayout) rootView, btnDeferredEmergency, ivDeferredEmergencyIcon, tvDeferredEmergencyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
