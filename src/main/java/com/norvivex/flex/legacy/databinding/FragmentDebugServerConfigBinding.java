package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_debug_server_config, with the views its screen looks up: btnPostConfig, btnRequestConfig, edtConfigFieldName, edtConfigFieldValue, edtRequestFieldName, fieldNameInput, txtConfigStatus, txtUploadStatus.
 */
public final class FragmentDebugServerConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPostConfig;

  @NonNull
  public final Button btnRequestConfig;

  @NonNull
  public final AutoCompleteTextView edtConfigFieldName;

  @NonNull
  public final TextView edtConfigFieldValue;

  @NonNull
  public final AutoCompleteTextView edtRequestFieldName;

  @NonNull
  public final TextView fieldNameInput;

  @NonNull
  public final TextView txtConfigStatus;

  @NonNull
  public final TextView txtUploadStatus;

  private FragmentDebugServerConfigBinding(LinearLayout rootView, Button btnPostConfig, Button btnRequestConfig, AutoCompleteTextView edtConfigFieldName, TextView edtConfigFieldValue, AutoCompleteTextView edtRequestFieldName, TextView fieldNameInput, TextView txtConfigStatus, TextView txtUploadStatus) {
    this.rootView = rootView;
    this.btnPostConfig = btnPostConfig;
    this.btnRequestConfig = btnRequestConfig;
    this.edtConfigFieldName = edtConfigFieldName;
    this.edtConfigFieldValue = edtConfigFieldValue;
    this.edtRequestFieldName = edtRequestFieldName;
    this.fieldNameInput = fieldNameInput;
    this.txtConfigStatus = txtConfigStatus;
    this.txtUploadStatus = txtUploadStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugServerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugServerConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_server_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugServerConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPostConfig;
      Button btnPostConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnPostConfig == null) {
        break missingId;
      }
      id = R.id.btnRequestConfig;
      Button btnRequestConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestConfig == null) {
        break missingId;
      }
      id = R.id.edtConfigFieldName;
      AutoCompleteTextView edtConfigFieldName = ViewBindings.findChildViewById(rootView, id);
      if (edtConfigFieldName == null) {
        break missingId;
      }
      id = R.id.edtConfigFieldValue;
      TextView edtConfigFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (edtConfigFieldValue == null) {
        break missingId;
      }
      id = R.id.edtRequestFieldName;
      AutoCompleteTextView edtRequestFieldName = ViewBindings.findChildViewById(rootView, id);
      if (edtRequestFieldName == null) {
        break missingId;
      }
      id = R.id.fieldNameInput;
      TextView fieldNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameInput == null) {
        break missingId;
      }
      id = R.id.txtConfigStatus;
      TextView txtConfigStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtConfigStatus == null) {
        break missingId;
      }
      id = R.id.txtUploadStatus;
      TextView txtUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadStatus == null) {
        break missingId;
      }
      return new FragmentDebugServerConfigBinding((LinearLayout) rootView, btnPostConfig, btnRequestConfig, edtConfigFieldName, edtConfigFieldValue, edtRequestFieldName, fieldNameInput, txtConfigStatus, txtUploadStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
