/*
 * Inflates or binds the mapbox_popup layout, whose root is a Mapbox BubbleLayout. bind requires
 * popup_text and popup_title somewhere under the root, but the binding it builds holds only the
 * root. Both inflate overloads end in bind, so every binding they return has passed that check.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.annotations.BubbleLayout;
import com.norvivex.flex.ctech.R;

public final class MapboxPopupBinding implements ViewBinding {
  @NonNull
  public final BubbleLayout rootView;

  public MapboxPopupBinding(@NonNull BubbleLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapboxPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapboxPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the popup root; attaching is done separately below,
    // only on request.
    View root = inflater.inflate(R.layout.mapbox_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapboxPopupBinding bind(@NonNull View rootView) {
    // Fails with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.popup_text;
      // findChildViewById returns its generic type by cast, so a popup_text view that is not a
      // TextView throws ClassCastException at this assignment.
      TextView popupText = ViewBindings.findChildViewById(rootView, R.id.popup_text);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, R.id.popup_title);
      if (popupTitle == null) {
        break missingId;
      }

      // The two lookups only gate construction, and a rootView that is not a BubbleLayout fails
      // here with ClassCastException.
      return new MapboxPopupBinding((BubbleLayout) rootView);
    }
    // Lookup order decides the reported id: with both children absent, the message names
    // popup_text, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
