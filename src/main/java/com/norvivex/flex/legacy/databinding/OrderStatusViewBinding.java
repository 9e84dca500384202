/*
 * Inflates or binds the order_status_view layout, whose LinearLayout root must contain a
 * tvStatusTitle text view. inflate builds the tree and hands it to bind. bind checks for that one
 * child and returns a binding holding only the root.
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

public final class OrderStatusViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public OrderStatusViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind then casts
    // and checks.
    View root = inflater.inflate(R.layout.order_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderStatusViewBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when tvStatusTitle exists.
    LinearLayout layout = (LinearLayout) rootView;
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tvStatusTitle;
      // The search runs over the root's descendants; a TextView subclass also satisfies the
      // assignment.
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, R.id.tvStatusTitle);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // Uses the root already cast above, so no further cast can fail at this point.
      return new OrderStatusViewBinding(layout);
    }
    // With only one lookup, the message can only ever name tvStatusTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
