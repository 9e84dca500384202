package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for element_shortcuts_callreq, with the views its screen looks up: b, c, contentContainer, d, e, f, g, h.
 */
public final class ElementShortcutsCallreqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFlipper b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final ViewFlipper contentContainer;

  @NonNull
  public final View d;

  @NonNull
  public final com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel e;

  @NonNull
  public final View f;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  private ElementShortcutsCallreqBinding(LinearLayout rootView, ViewFlipper b, ImageView c, ViewFlipper contentContainer, View d, com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel e, View f, TextView g, TextView h) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.contentContainer = contentContainer;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementShortcutsCallreqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementShortcutsCallreqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_shortcuts_callreq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementShortcutsCallreqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      ViewFlipper b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.c;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.contentContainer;
      ViewFlipper contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.e;
      com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }
      id = R.id.f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.g;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.h;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      return new ElementShortcutsCallreqBinding((LinearLayout) rootView, b, c, contentContainer, d, e, f, g, h);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
