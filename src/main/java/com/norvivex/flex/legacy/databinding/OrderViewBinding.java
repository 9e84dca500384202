/*
 * Binds the order_view layout, a FrameLayout root that must contain seven children: an expand
 * container, two line text views, two image views, an order LinearLayout and a status text view.
 * inflate creates the tree and always passes it to bind. bind checks each child in a fixed order,
 * stops at the first absent one and reports its id. On success the binding keeps only the root, so
 * callers reach no child through it.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class OrderViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public OrderViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root the order_view root itself; attaching is a separate optional
    // step below.
    View root = inflater.inflate(R.layout.order_view, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.expand_container;
      // Each lookup casts to the declared class, so for example a LinearLayout under
      // expand_container throws ClassCastException instead of being reported as missing.
      FrameLayout expandContainer = ViewBindings.findChildViewById(rootView, R.id.expand_container);
      if (expandContainer == null) {
        break missingId;
      }

      id = R.id.firstLine;
      // Lookups run in alphabetical id order; once one fails, the later ids are not checked.
      TextView firstLine = ViewBindings.findChildViewById(rootView, R.id.firstLine);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.ivOrder;
      // Both ivOrder and ivShow must be ImageView or a subclass of it.
      ImageView ivOrder = ViewBindings.findChildViewById(rootView, R.id.ivOrder);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.ivShow;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, R.id.ivShow);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.llOrder;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, R.id.llOrder);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.secondLine;
      TextView secondLine = ViewBindings.findChildViewById(rootView, R.id.secondLine);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, R.id.tvStatus);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all seven children exist; the root must be a FrameLayout or this cast
      // throws.
      return new OrderViewBinding((FrameLayout) rootView);
    }
    // Example: if firstLine and secondLine are both absent, id was last set to R.id.firstLine
    // before the break, so only firstLine is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
