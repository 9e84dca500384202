package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_communication_preset_choose_title, with the views its screen looks up: titleInput, useCustomTitleCheckBox.
 */
public final class DialogCommunicationPresetChooseTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleInput;

  @NonNull
  public final CheckBox useCustomTitleCheckBox;

  private DialogCommunicationPresetChooseTitleBinding(LinearLayout rootView, TextView titleInput, CheckBox useCustomTitleCheckBox) {
    this.rootView = rootView;
    this.titleInput = titleInput;
    this.useCustomTitleCheckBox = useCustomTitleCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommunicationPresetChooseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommunicationPresetChooseTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_communication_preset_choose_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunicationPresetChooseTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleInput;
      TextView titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }
      id = R.id.useCustomTitleCheckBox;
      CheckBox useCustomTitleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (useCustomTitleCheckBox == null) {
        break missingId;
      }
      return new DialogCommunicationPresetChooseTitleBinding((LinearLayout) rootView, titleInput, useCustomTitleCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
