/*
 * Wraps a user list row whose root is a FrameLayout. bind checks that the user_name TextView
 * exists but keeps only the root, so callers must look up the name view themselves. inflate
 * inflates the row unattached, optionally adds it to a parent, then binds it.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ViewholderUserlistItemBinding
implements ViewBinding
{
  @NonNull
  public final FrameLayout root;

  public ViewholderUserlistItemBinding(@NonNull FrameLayout root)
  {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot()
  {
    return root;
  }

  @NonNull
  public static ViewholderUserlistItemBinding bind(@NonNull View rootView)
  {
    int id;
    missingId: {
      // The cast runs before the ID check, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing-view error.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.user_name;
      // user_name is only verified to exist; no field stores it.
      TextView userName = ViewBindings.findChildViewById(rootView, R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      return new ViewholderUserlistItemBinding(rootView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewholderUserlistItemBinding inflate(@NonNull LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderUserlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent)
  {
    // false defers attachment to addView so the row is inflated with parent's layout params but
    // not yet attached.
    View root = inflater.inflate(R.layout.viewholder_userlist_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return ViewholderUserlistItemBinding.bind(root);
  }
}
