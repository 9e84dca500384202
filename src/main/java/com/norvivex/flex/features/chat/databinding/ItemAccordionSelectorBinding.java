package com.norvivex.flex.features.chat.databinding;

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

/**
 * Binding for item_accordion_selector: a check box and its label under a ConstraintLayout root.
 */
public final class ItemAccordionSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxSelected;

  @NonNull
  public final TextView textViewLabel;

  public ItemAccordionSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxSelected, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.checkboxSelected = checkboxSelected;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccordionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Otherwise parent only supplies layout params for
   * the inflated root.
   */
  @NonNull
  public static ItemAccordionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_accordion_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccordionSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits with id set to the failed lookup. Success returns from inside the block.
    missingId: {
      id = R.id.checkboxSelected;
      CheckBox checkboxSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelected == null) {
        break missingId;
      }

      // The cast follows the check box lookup. A missing check box is therefore reported as a
      // NullPointerException before a wrong root type can raise ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new ItemAccordionSelectorBinding(root, checkboxSelected, textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
