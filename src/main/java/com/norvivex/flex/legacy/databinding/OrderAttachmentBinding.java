/*
 * Creates the view tree for order_attachment, a LinearLayout that must contain tvLink and tvName
 * text views, and checks it before returning it. inflate parses the layout and delegates to bind,
 * which confirms both text views exist and then wraps the root. Only the root is stored in the
 * binding.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class OrderAttachmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public OrderAttachmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; the view returned is always the inflated root, never
    // the parent.
    View root = inflater.inflate(R.layout.order_attachment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAttachmentBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tvLink;
      // The search covers views below the root, not the root itself, so a root carrying this id
      // does not satisfy the check.
      TextView tvLink = ViewBindings.findChildViewById(rootView, R.id.tvLink);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new OrderAttachmentBinding((LinearLayout) rootView);
    }
    // Example: if tvLink is found and tvName is not, id holds R.id.tvName and the message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
