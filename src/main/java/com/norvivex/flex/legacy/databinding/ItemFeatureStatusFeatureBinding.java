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
 * Binding for item_feature_status_feature, with the views its screen looks up: imageViewExpandButton, imageViewStatus, recyclerViewSubfeatures, textViewName.
 */
public final class ItemFeatureStatusFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewExpandButton;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final RecyclerView recyclerViewSubfeatures;

  @NonNull
  public final TextView textViewName;

  private ItemFeatureStatusFeatureBinding(LinearLayout rootView, ImageView imageViewExpandButton, ImageView imageViewStatus, RecyclerView recyclerViewSubfeatures, TextView textViewName) {
    this.rootView = rootView;
    this.imageViewExpandButton = imageViewExpandButton;
    this.imageViewStatus = imageViewStatus;
    this.recyclerViewSubfeatures = recyclerViewSubfeatures;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureStatusFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureStatusFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feature_status_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureStatusFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewExpandButton;
      ImageView imageViewExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExpandButton == null) {
        break missingId;
      }
      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }
      id = R.id.recyclerViewSubfeatures;
      RecyclerView recyclerViewSubfeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSubfeatures == null) {
        break missingId;
      }
      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }
      return new ItemFeatureStatusFeatureBinding((LinearLayout) rootView, imageViewExpandButton, imageViewStatus, recyclerViewSubfeatures, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
