/*
 * Binds the popup_view_fdx_userlist layout, a CardView root that must contain a UsersRecyclerView
 * under recycler_view. inflate builds the tree and delegates to bind. bind checks for that child
 * and returns a binding holding only the root.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.fdx_call.presentation.user_list.UsersRecyclerView;

public final class PopupViewFdxUserlistBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  public PopupViewFdxUserlistBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewFdxUserlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupViewFdxUserlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the CardView rather than parent, so bind gets the view it
    // expects.
    View root = inflater.inflate(R.layout.popup_view_fdx_userlist, parent, false);
    if (attachToParent) {
      // Only done when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupViewFdxUserlistBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The assignment casts to the project's UsersRecyclerView, so a plain RecyclerView or any
      // other class under this id throws ClassCastException.
      UsersRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a CardView, or ClassCastException is thrown after the child check passes.
      return new PopupViewFdxUserlistBinding((CardView) rootView);
    }
    // The single lookup means the message can only name recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
