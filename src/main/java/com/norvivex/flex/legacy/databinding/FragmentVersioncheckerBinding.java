package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_versionchecker, with the views its screen looks up: actionButton, appNameText, cancelButton, loginProgressBar2, progressBar, versionInfoLayout, versionText.
 */
public final class FragmentVersioncheckerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionButton;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final View cancelButton;

  @NonNull
  public final View loginProgressBar2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout versionInfoLayout;

  @NonNull
  public final TextView versionText;

  private FragmentVersioncheckerBinding(LinearLayout rootView, View actionButton, TextView appNameText, View cancelButton, View loginProgressBar2, ProgressBar progressBar, LinearLayout versionInfoLayout, TextView versionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appNameText = appNameText;
    this.cancelButton = cancelButton;
    this.loginProgressBar2 = loginProgressBar2;
    this.progressBar = progressBar;
    this.versionInfoLayout = versionInfoLayout;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersioncheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersioncheckerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_versionchecker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersioncheckerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.appNameText;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.loginProgressBar2;
      View loginProgressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar2 == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.versionInfoLayout;
      LinearLayout versionInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionInfoLayout == null) {
        break missingId;
      }
      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      return new FragmentVersioncheckerBinding((LinearLayout) rootView, actionButton, appNameText, cancelButton, loginProgressBar2, progressBar, versionInfoLayout, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
