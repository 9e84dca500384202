package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_autocomplete_name. Its root must be a LinearLayout holding a type icon and the
 * suggestion text.
 */
public final class ItemAutocompleteNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSuggestionType;

  @NonNull
  public final TextView textViewSuggestion;

  public ItemAutocompleteNameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewSuggestionType, @NonNull TextView textViewSuggestion) {
    this.rootView = rootView;
    this.imageViewSuggestionType = imageViewSuggestionType;
    this.textViewSuggestion = textViewSuggestion;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static ItemAutocompleteNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_autocomplete_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteNameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits with id set to the failed lookup. Only that path reaches the exception below.
    missingId: {
      id = R.id.imageViewSuggestionType;
      ImageView imageViewSuggestionType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSuggestionType == null) {
        break missingId;
      }

      // The cast follows the icon lookup. A missing icon is reported first; a root of another type
      // then throws ClassCastException before the text view is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.textViewSuggestion;
      TextView textViewSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestion == null) {
        break missingId;
      }

      return new ItemAutocompleteNameBinding(root, imageViewSuggestionType, textViewSuggestion);
    }
    // The message uses the resource name, such as package:id/textViewSuggestion, rather than the
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
