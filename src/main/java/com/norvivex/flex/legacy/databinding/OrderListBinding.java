/*
 * Binds the order_list layout, whose root is a SwipeRefreshLayout that must contain the
 * emc_progress ProgressBar and the emc_task_list RecyclerView. inflate parses the layout and
 * passes it to bind. bind checks both children in order, then wraps the root, which is the only
 * view the binding holds.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class OrderListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  public OrderListBinding(@NonNull SwipeRefreshLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root the SwipeRefreshLayout itself rather than the parent; attaching, when
    // asked, follows.
    View root = inflater.inflate(R.layout.order_list, parent, false);
    // Callers asking to attach must pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.emc_progress;
      // The assignment casts the found view, so a view of the wrong class under this id throws
      // ClassCastException instead of counting as missing.
      ProgressBar emcProgress = ViewBindings.findChildViewById(rootView, R.id.emc_progress);
      if (emcProgress == null) {
        break missingId;
      }

      id = R.id.emc_task_list;
      // Checked only after emc_progress was found; if both are absent, the error names
      // emc_progress.
      RecyclerView emcTaskList = ViewBindings.findChildViewById(rootView, R.id.emc_task_list);
      if (emcTaskList == null) {
        break missingId;
      }

      // A root that is not a SwipeRefreshLayout throws ClassCastException here.
      return new OrderListBinding((SwipeRefreshLayout) rootView);
    }
    // id still holds the id that failed its lookup, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
