package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_ralbe_vex, with the views its screen looks up: ralbeVexImageView.
 */
public final class ItemRalbeVexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ralbeVexImageView;

  private ItemRalbeVexBinding(LinearLayout rootView, ImageView ralbeVexImageView) {
    this.rootView = rootView;
    this.ralbeVexImageView = ralbeVexImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRalbeVexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRalbeVexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ralbe_vex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRalbeVexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ralbeVexImageView;
      ImageView ralbeVexImageView = ViewBindings.findChildViewById(rootView, id);
      if (ralbeVexImageView == null) {
        break missingId;
      }
      return new ItemRalbeVexBinding((LinearLayout) rootView, ralbeVexImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
