package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Exposes the header controls and the item list of view_accordion_selector. linearLayoutHeader is
 * required by bind but has no field.
 */
public final class ViewAccordionSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxMultiSelected;

  @NonNull
  public final FrameLayout frameLayoutCheckboxClickArea;

  @NonNull
  public final ImageView imageViewExpandButton;

  @NonNull
  public final RecyclerView recyclerViewItems;

  @NonNull
  public final TextView textViewLabel;

  public ViewAccordionSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxMultiSelected,
      @NonNull FrameLayout frameLayoutCheckboxClickArea, @NonNull ImageView imageViewExpandButton,
      @NonNull RecyclerView recyclerViewItems, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.checkboxMultiSelected = checkboxMultiSelected;
    this.frameLayoutCheckboxClickArea = frameLayoutCheckboxClickArea;
    this.imageViewExpandButton = imageViewExpandButton;
    this.recyclerViewItems = recyclerViewItems;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccordionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static ViewAccordionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_accordion_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccordionSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits with id set to the failed lookup. Success returns from inside the block.
    missingId: {
      id = R.id.checkboxMultiSelected;
      CheckBox checkboxMultiSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMultiSelected == null) {
        break missingId;
      }

      // The cast follows the check box lookup. A missing check box is reported before a wrong root
      // type throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.frameLayoutCheckboxClickArea;
      FrameLayout frameLayoutCheckboxClickArea = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCheckboxClickArea == null) {
        break missingId;
      }

      id = R.id.imageViewExpandButton;
      ImageView imageViewExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExpandButton == null) {
        break missingId;
      }

      // Only checked for presence and never stored. Removing it from the layout still makes bind
      // throw.
      id = R.id.linearLayoutHeader;
      LinearLayout linearLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHeader == null) {
        break missingId;
      }

      id = R.id.recyclerViewItems;
      RecyclerView recyclerViewItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItems == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new ViewAccordionSelectorBinding(root, checkboxMultiSelected,
          frameLayoutCheckboxClickArea, imageViewExpandButton, recyclerViewItems, textViewLabel);
    }
    // The message uses the resource name, such as package:id/recyclerViewItems, rather than the
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
