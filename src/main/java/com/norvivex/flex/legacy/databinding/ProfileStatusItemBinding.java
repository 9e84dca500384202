/*
 * Builds the view tree for profile_status_item, a ConstraintLayout root holding a select_button
 * RadioButton and a status_title text view. inflate creates the tree and hands it to bind. bind
 * looks both children up, throws if one is absent, and passes them to the constructor. The binding
 * then exposes them as selectButton and titleView.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ProfileStatusItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the select_button child found by bind.
   */
  @NonNull
  public final RadioButton selectButton;

  /**
   * Holds the status_title child; the field name differs from the layout id.
   */
  @NonNull
  public final TextView titleView;

  public ProfileStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton selectButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.selectButton = selectButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root the item's ConstraintLayout, not the parent, so bind checks the right tree.
    View root = inflater.inflate(R.layout.profile_status_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileStatusItemBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.select_button;
      // Checked first, so if both children are absent the error names select_button.
      RadioButton selectButton = ViewBindings.findChildViewById(rootView, R.id.select_button);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.status_title;
      // A view of another class under status_title throws ClassCastException here rather than
      // being reported as missing.
      TextView statusTitle = ViewBindings.findChildViewById(rootView, R.id.status_title);
      if (statusTitle == null) {
        break missingId;
      }

      // The constructor takes the button before the title, matching the field order; a root that
      // is not a ConstraintLayout throws ClassCastException.
      return new ProfileStatusItemBinding((ConstraintLayout) rootView, selectButton, statusTitle);
    }
    // getResourceName expands the failing id into package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
