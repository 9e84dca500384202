/*
 * Holds the check box and title of a status filter row, with the row's ConstraintLayout as root.
 * bind requires both children by ID and throws NullPointerException naming the first missing one.
 * inflate creates the row unattached, adds it to the parent only on request, then binds the
 * inflated view.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ViewholderStatusFilterItemBinding
implements ViewBinding
{
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox statusCheck;

  @NonNull
  public final TextView statusTitle;

  public ViewholderStatusFilterItemBinding(@NonNull ConstraintLayout root,
      @NonNull CheckBox statusCheck, @NonNull TextView statusTitle)
  {
    this.root = root;
    this.statusCheck = statusCheck;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public final View getRoot()
  {
    return root;
  }

  @NonNull
  public static ViewholderStatusFilterItemBinding bind(@NonNull View rootView)
  {
    // Tracks the ID being looked up so the error after the block names the one that was missing.
    int id;
    missingId: {
      id = R.id.checkStatus;
      CheckBox statusCheck = ViewBindings.findChildViewById(rootView, R.id.checkStatus);
      if (statusCheck == null) {
        break missingId;
      }

      id = R.id.titleStatus;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, R.id.titleStatus);
      if (statusTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be the row's ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new ViewholderStatusFilterItemBinding((ConstraintLayout) rootView, statusCheck, statusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewholderStatusFilterItemBinding inflate(@NonNull LayoutInflater inflater)
  {
    // Without a parent, the row gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStatusFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent)
  {
    // Passing false lets parent supply layout params while attachment is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.viewholder_status_filter_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return ViewholderStatusFilterItemBinding.bind(root);
  }
}
