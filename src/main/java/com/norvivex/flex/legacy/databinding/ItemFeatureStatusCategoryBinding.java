package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_feature_status_category, with the views its screen looks up: imageViewExpandButton, layoutCategory, recyclerViewFeatures, textViewCategoryName, viewDivider.
 */
public final class ItemFeatureStatusCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewExpandButton;

  @NonNull
  public final View layoutCategory;

  @NonNull
  public final RecyclerView recyclerViewFeatures;

  @NonNull
  public final TextView textViewCategoryName;

  @NonNull
  public final View viewDivider;

  private ItemFeatureStatusCategoryBinding(LinearLayout rootView, ImageView imageViewExpandButton, View layoutCategory, RecyclerView recyclerViewFeatures, TextView textViewCategoryName, View viewDivider) {
    this.rootView = rootView;
    this.imageViewExpandButton = imageViewExpandButton;
    this.layoutCategory = layoutCategory;
    this.recyclerViewFeatures = recyclerViewFeatures;
    this.textViewCategoryName = textViewCategoryName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureStatusCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureStatusCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feature_status_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureStatusCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewExpandButton;
      ImageView imageViewExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExpandButton == null) {
        break missingId;
      }
      id = R.id.layoutCategory;
      View layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }
      id = R.id.recyclerViewFeatures;
      RecyclerView recyclerViewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeatures == null) {
        break missingId;
      }
      id = R.id.textViewCategoryName;
      TextView textViewCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategoryName == null) {
        break missingId;
      }
      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }
      return new ItemFeatureStatusCategoryBinding((LinearLayout) rootView, imageViewExpandButton, layoutCategory, recyclerViewFeatures, textViewCategoryName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
