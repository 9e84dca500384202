/*
 * Binds the preference_number_pick layout, a RelativeLayout root that must contain a NumberPicker
 * under dialog_number_pick. inflate parses the layout and passes it on to bind. bind verifies that
 * child exists and wraps only the root.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class PreferenceNumberPickBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public PreferenceNumberPickBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNumberPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNumberPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes root the RelativeLayout itself; attaching, when requested, happens
    // next.
    View root = inflater.inflate(R.layout.preference_number_pick, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNumberPickBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_number_pick;
      // Cast at assignment: a view under this id that is not a NumberPicker throws
      // ClassCastException rather than counting as missing.
      NumberPicker dialogNumberPick = ViewBindings.findChildViewById(rootView, R.id.dialog_number_pick);
      if (dialogNumberPick == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout throws ClassCastException here.
      return new PreferenceNumberPickBinding((RelativeLayout) rootView);
    }
    // id is R.id.dialog_number_pick whenever this line runs, since there is only one lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
