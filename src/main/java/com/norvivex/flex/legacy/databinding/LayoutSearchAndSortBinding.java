package com.norvivex.flex.legacy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for the search-and-sort bar of fragment_select_receivers (searchAndSortLayout): ivSearchDecorIcon, tvSearchDecorText, searchView, ivSort.
 */
public final class LayoutSearchAndSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearchDecorIcon;

  @NonNull
  public final TextView tvSearchDecorText;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageView ivSort;

  private LayoutSearchAndSortBinding(LinearLayout rootView, ImageView ivSearchDecorIcon, TextView tvSearchDecorText, SearchView searchView, ImageView ivSort) {
    this.rootView = rootView;
    this.ivSearchDecorIcon = ivSearchDecorIcon;
    this.tvSearchDecorText = tvSearchDecorText;
    this.searchView = searchView;
    this.ivSort = ivSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchAndSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSearchDecorIcon;
      ImageView ivSearchDecorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchDecorIcon == null) {
        break missingId;
      }
      id = R.id.tvSearchDecorText;
      TextView tvSearchDecorText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDecorText == null) {
        break missingId;
      }
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }
      return new LayoutSearchAndSortBinding((LinearLayout) rootView, ivSearchDecorIcon, tvSearchDecorText, searchView, ivSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
