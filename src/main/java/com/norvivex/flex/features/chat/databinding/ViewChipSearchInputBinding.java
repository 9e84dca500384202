package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.norvivex.flex.ctech.R;

/**
 * Binding for view_chip_search_input: the chips with the input field last in a scrolling flexbox,
 * the search/clear icon, and the suggestion list below.
 */
public final class ViewChipSearchInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FlexboxLayout flexboxContainer;

  @NonNull
  public final EditText editTextInput;

  @NonNull
  public final ImageView imageViewInputIcon;

  @NonNull
  public final RecyclerView recyclerViewSuggestions;

  public ViewChipSearchInputBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull FlexboxLayout flexboxContainer, @NonNull EditText editTextInput,
      @NonNull ImageView imageViewInputIcon, @NonNull RecyclerView recyclerViewSuggestions) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.flexboxContainer = flexboxContainer;
    this.editTextInput = editTextInput;
    this.imageViewInputIcon = imageViewInputIcon;
    this.recyclerViewSuggestions = recyclerViewSuggestions;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChipSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChipSearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_chip_search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChipSearchInputBinding bind(@NonNull View rootView) {
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
    FlexboxLayout flexboxContainer = ViewBindings.findChildViewById(rootView, R.id.flexboxContainer);
    EditText editTextInput = ViewBindings.findChildViewById(rootView, R.id.editTextInput);
    ImageView imageViewInputIcon = ViewBindings.findChildViewById(rootView, R.id.imageViewInputIcon);
    RecyclerView recyclerViewSuggestions = ViewBindings.findChildViewById(rootView, R.id.recyclerViewSuggestions);
    if (scrollView == null || flexboxContainer == null || editTextInput == null
        || imageViewInputIcon == null || recyclerViewSuggestions == null) {
      throw new NullPointerException("Missing required view in view_chip_search_input");
    }
    return new ViewChipSearchInputBinding((LinearLayout) rootView, scrollView, flexboxContainer,
        editTextInput, imageViewInputIcon, recyclerViewSuggestions);
  }
}
