package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_debug_file_server, with the views its screen looks up: resultText, selectFileButton, uploadButton.
 */
public final class FragmentDebugFileServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final android.widget.Button selectFileButton;

  @NonNull
  public final View uploadButton;

  private FragmentDebugFileServerBinding(LinearLayout rootView, TextView resultText, android.widget.Button selectFileButton, View uploadButton) {
    this.rootView = rootView;
    this.resultText = resultText;
    this.selectFileButton = selectFileButton;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugFileServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugFileServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_file_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugFileServerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }
      id = R.id.selectFileButton;
      android.widget.Button selectFileButton = ViewBindings.findChildViewById(rootView, id);
      if (selectFileButton == null) {
        break missingId;
      }
      id = R.id.uploadButton;
      View uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }
      return new FragmentDebugFileServerBinding((LinearLayout) rootView, resultText, selectFileButton, uploadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
