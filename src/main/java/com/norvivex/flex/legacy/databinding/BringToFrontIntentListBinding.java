/*
 * Wraps the bring_to_front_intent_list layout in a holder whose only field is its LinearLayout
 * root. The inflate overloads build the view tree and pass it to bind. bind requires the list view
 * to be present and throws a NullPointerException naming its ID if it is not.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class BringToFrontIntentListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public BringToFrontIntentListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static BringToFrontIntentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BringToFrontIntentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view, and the explicit addView below then attaches it. A true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.bring_to_front_intent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BringToFrontIntentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      ListView listView;
      id = R.id.listView_bringToFront_intents;
      listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The list view is checked for presence but not stored. The cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new BringToFrontIntentListBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
