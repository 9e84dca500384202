package com.norvivex.flex.legacy.databinding;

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
 * Binding for element_shortcuts_simple_item, with the views its screen looks up: imageViewShortcutIcon, shortcutSimplRootLayout, textViewShortcutBadge, tvShortcutLabel.
 */
public final class ElementShortcutsSimpleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewShortcutIcon;

  @NonNull
  public final LinearLayout shortcutSimplRootLayout;

  @NonNull
  public final TextView textViewShortcutBadge;

  @NonNull
  public final TextView tvShortcutLabel;

  private ElementShortcutsSimpleItemBinding(LinearLayout rootView, ImageView imageViewShortcutIcon, LinearLayout shortcutSimplRootLayout, TextView textViewShortcutBadge, TextView tvShortcutLabel) {
    this.rootView = rootView;
    this.imageViewShortcutIcon = imageViewShortcutIcon;
    this.shortcutSimplRootLayout = shortcutSimplRootLayout;
    this.textViewShortcutBadge = textViewShortcutBadge;
    this.tvShortcutLabel = tvShortcutLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementShortcutsSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementShortcutsSimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_shortcuts_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementShortcutsSimpleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewShortcutIcon;
      ImageView imageViewShortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShortcutIcon == null) {
        break missingId;
      }
      id = R.id.shortcutSimplRootLayout;
      LinearLayout shortcutSimplRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutSimplRootLayout == null) {
        break missingId;
      }
      id = R.id.textViewShortcutBadge;
      TextView textViewShortcutBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewShortcutBadge == null) {
        break missingId;
      }
      id = R.id.tvShortcutLabel;
      TextView tvShortcutLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcutLabel == null) {
        break missingId;
      }
      return new ElementShortcutsSimpleItemBinding((LinearLayout) rootView, imageViewShortcutIcon, shortcutSimplRootLayout, textViewShortcutBadge, tvShortcutLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
