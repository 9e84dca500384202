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
 * Binding for element_shortcuts_status_message, with the views its screen looks up: buttonStmShortcut, imageButtonStmShortcutDelete, textViewStmChannel, textViewStmTitle.
 */
public final class ElementShortcutsStatusMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStmShortcut;

  @NonNull
  public final ImageView imageButtonStmShortcutDelete;

  @NonNull
  public final TextView textViewStmChannel;

  @NonNull
  public final TextView textViewStmTitle;

  private ElementShortcutsStatusMessageBinding(LinearLayout rootView, Button buttonStmShortcut, ImageView imageButtonStmShortcutDelete, TextView textViewStmChannel, TextView textViewStmTitle) {
    this.rootView = rootView;
    this.buttonStmShortcut = buttonStmShortcut;
    this.imageButtonStmShortcutDelete = imageButtonStmShortcutDelete;
    this.textViewStmChannel = textViewStmChannel;
    this.textViewStmTitle = textViewStmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementShortcutsStatusMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementShortcutsStatusMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_shortcuts_status_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementShortcutsStatusMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonStmShortcut;
      Button buttonStmShortcut = ViewBindings.findChildViewById(rootView, id);
      if (buttonStmShortcut == null) {
        break missingId;
      }
      id = R.id.imageButtonStmShortcutDelete;
      ImageView imageButtonStmShortcutDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonStmShortcutDelete == null) {
        break missingId;
      }
      id = R.id.textViewStmChannel;
      TextView textViewStmChannel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStmChannel == null) {
        break missingId;
      }
      id = R.id.textViewStmTitle;
      TextView textViewStmTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStmTitle == null) {
        break missingId;
      }
      return new ElementShortcutsStatusMessageBinding((LinearLayout) rootView, buttonStmShortcut, imageButtonStmShortcutDelete, textViewStmChannel, textViewStmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
