package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_debug_user_config, with the views its screen looks up: clearButton, fieldNameEdit, fieldNameInput, fieldValueEdit, fieldValueInput, logText, requestFieldNameEdit, statusText, uploadButton, userSpinner.
 */
public final class FragmentDebugUserConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View clearButton;

  @NonNull
  public final TextView fieldNameEdit;

  @NonNull
  public final AutoCompleteTextView fieldNameInput;

  @NonNull
  public final TextView fieldValueEdit;

  @NonNull
  public final AutoCompleteTextView fieldValueInput;

  @NonNull
  public final TextView logText;

  @NonNull
  public final TextView requestFieldNameEdit;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View uploadButton;

  @NonNull
  public final Spinner userSpinner;

  private FragmentDebugUserConfigBinding(LinearLayout rootView, View clearButton, TextView fieldNameEdit, AutoCompleteTextView fieldNameInput, TextView fieldValueEdit, AutoCompleteTextView fieldValueInput, TextView logText, TextView requestFieldNameEdit, TextView statusText, View uploadButton, Spinner userSpinner) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.fieldNameEdit = fieldNameEdit;
    this.fieldNameInput = fieldNameInput;
    this.fieldValueEdit = fieldValueEdit;
    this.fieldValueInput = fieldValueInput;
    this.logText = logText;
    this.requestFieldNameEdit = requestFieldNameEdit;
    this.statusText = statusText;
    this.uploadButton = uploadButton;
    this.userSpinner = userSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugUserConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugUserConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_user_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugUserConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearButton;
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }
      id = R.id.fieldNameEdit;
      TextView fieldNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameEdit == null) {
        break missingId;
      }
      id = R.id.fieldNameInput;
      AutoCompleteTextView fieldNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameInput == null) {
        break missingId;
      }
      id = R.id.fieldValueEdit;
      TextView fieldValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (fieldValueEdit == null) {
        break missingId;
      }
      id = R.id.fieldValueInput;
      AutoCompleteTextView fieldValueInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldValueInput == null) {
        break missingId;
      }
      id = R.id.logText;
      TextView logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }
      id = R.id.requestFieldNameEdit;
      TextView requestFieldNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (requestFieldNameEdit == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.uploadButton;
      View uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }
      id = R.id.userSpinner;
      Spinner userSpinner = ViewBindings.findChildViewById(rootView, id);
      if (userSpinner == null) {
        break missingId;
      }
      return new FragmentDebugUserConfigBinding((LinearLayout) rootView, clearButton, fieldNameEdit, fieldNameInput, fieldValueEdit, fieldValueInput, logText, requestFieldNameEdit, statusText, uploadButton, userSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
