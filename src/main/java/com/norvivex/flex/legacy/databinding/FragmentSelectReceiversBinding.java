package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_select_receivers, with the views its screen looks up: b, c, d, includeReceiversToolbar, queryChanges, recyclerView, searchAndSortLayout, searchBar, toolbar.
 */
public final class FragmentSelectReceiversBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View b;

  @NonNull
  public final View c;

  @NonNull
  public final View d;

  @NonNull
  public final Toolbar includeReceiversToolbar;

  @NonNull
  public final View queryChanges;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LayoutSearchAndSortBinding searchAndSortLayout;

  @NonNull
  public final View searchBar;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSelectReceiversBinding(LinearLayout rootView, View b, View c, View d, Toolbar includeReceiversToolbar, View queryChanges, RecyclerView recyclerView, LayoutSearchAndSortBinding searchAndSortLayout, View searchBar, Toolbar toolbar) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.includeReceiversToolbar = includeReceiversToolbar;
    this.queryChanges = queryChanges;
    this.recyclerView = recyclerView;
    this.searchAndSortLayout = searchAndSortLayout;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectReceiversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectReceiversBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_receivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectReceiversBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      View b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.c;
      View c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.includeReceiversToolbar;
      Toolbar includeReceiversToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeReceiversToolbar == null) {
        break missingId;
      }
      id = R.id.queryChanges;
      View queryChanges = ViewBindings.findChildViewById(rootView, id);
      if (queryChanges == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.searchAndSortLayout;
      View searchAndSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchAndSortLayout == null) {
        break missingId;
      }
      LayoutSearchAndSortBinding binding_searchAndSortLayout = LayoutSearchAndSortBinding.bind(searchAndSortLayout);
      id = R.id.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentSelectReceiversBinding((LinearLayout) rootView, b, c, d, includeReceiversToolbar, queryChanges, recyclerView, binding_searchAndSortLayout, searchBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
