/*
 * Inflates or binds the order_details layout, a FrameLayout that must contain customParams, list
 * and llAttachments LinearLayouts plus a viewSplitter view. bind checks the four children in a
 * fixed order and stops at the first absent one. The binding keeps only the root and the splitter
 * view. inflate is a thin wrapper that parses the layout and then runs the same checks.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class OrderDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds the child with id viewSplitter; it is never null once a binding has been built by bind.
   */
  @NonNull
  public final View splitterView;

  public OrderDetailsBinding(@NonNull FrameLayout rootView, @NonNull View splitterView) {
    this.rootView = rootView;
    this.splitterView = splitterView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes root the FrameLayout itself, which bind needs; attaching
    // is optional and done next.
    View root = inflater.inflate(R.layout.order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.customParams;
      // These three containers are typed LinearLayout, so a different view class under any of
      // these ids throws ClassCastException rather than reporting a missing view.
      LinearLayout customParams = ViewBindings.findChildViewById(rootView, R.id.customParams);
      if (customParams == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = ViewBindings.findChildViewById(rootView, R.id.llAttachments);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.viewSplitter;
      // viewSplitter is typed as plain View, so any view class under this id passes; it is the
      // only child passed on to the constructor.
      View viewSplitter = ViewBindings.findChildViewById(rootView, R.id.viewSplitter);
      if (viewSplitter == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new OrderDetailsBinding((FrameLayout) rootView, viewSplitter);
    }
    // Example: with customParams, list and llAttachments present and viewSplitter absent, id is
    // R.id.viewSplitter when control falls out of the block, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
