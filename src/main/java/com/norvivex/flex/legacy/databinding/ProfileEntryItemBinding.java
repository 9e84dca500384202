/*
 * Builds the view tree for profile_entry_item, a ConstraintLayout root with entry_name and
 * entry_value text views, and checks it. Both inflate overloads create the tree and pass it to
 * bind. bind finds the two children, throws if either is absent, and passes both to the
 * constructor. The binding then gives access to them through its final nameView and valueView
 * fields.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ProfileEntryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the entry_name child found by bind.
   */
  @NonNull
  public final TextView nameView;

  /**
   * Holds the entry_value child found by bind.
   */
  @NonNull
  public final TextView valueView;

  public ProfileEntryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameView,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the item's own root rather than parent, which bind relies
    // on.
    View root = inflater.inflate(R.layout.profile_entry_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEntryItemBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.entry_name;
      // The search covers the root's descendants; a view here that is not a TextView throws
      // ClassCastException at assignment.
      TextView entryName = ViewBindings.findChildViewById(rootView, R.id.entry_name);
      if (entryName == null) {
        break missingId;
      }

      id = R.id.entry_value;
      TextView entryValue = ViewBindings.findChildViewById(rootView, R.id.entry_value);
      if (entryValue == null) {
        break missingId;
      }

      // The constructor order is root, name, value, so entry_name becomes nameView and entry_value
      // becomes valueView.
      return new ProfileEntryItemBinding((ConstraintLayout) rootView, entryName, entryValue);
    }
    // Example: entry_name present and entry_value absent leaves id at R.id.entry_value, which is
    // the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
