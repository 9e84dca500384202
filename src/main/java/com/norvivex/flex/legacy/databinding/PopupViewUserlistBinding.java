package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.features.fdx_call.presentation.user_list.UsersRecyclerView;
import com.norvivex.flex.ctech.R;

/**
 * Binding for popup_view_userlist with a CardView root. Its recycler_view must be the user list's
 * UsersRecyclerView (common.view.user_list names the same class).
 */
public final class PopupViewUserlistBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  public PopupViewUserlistBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewUserlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupViewUserlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. The view is added later, only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_view_userlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupViewUserlistBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The lookup is cast to UsersRecyclerView. A child of another class, even one with the
      // same simple name, throws ClassCastException.
      UsersRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs only after the child was found.
      return new PopupViewUserlistBinding((CardView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
