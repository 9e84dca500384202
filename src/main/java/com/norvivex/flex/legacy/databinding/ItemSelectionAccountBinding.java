package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_selection_account, with the views its screen looks up: radioBtnAccountType, deleteBtnAccount, tvAlias, tvInfo, ivDelete.
 */
public final class ItemSelectionAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioBtnAccountType;

  @NonNull
  public final RadioButton deleteBtnAccount;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ImageView ivDelete;

  private ItemSelectionAccountBinding(LinearLayout rootView, RadioButton radioBtnAccountType, RadioButton deleteBtnAccount, TextView tvAlias, TextView tvInfo, ImageView ivDelete) {
    this.rootView = rootView;
    this.radioBtnAccountType = radioBtnAccountType;
    this.deleteBtnAccount = deleteBtnAccount;
    this.tvAlias = tvAlias;
    this.tvInfo = tvInfo;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selection_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radioBtnAccountType;
      RadioButton radioBtnAccountType = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAccountType == null) {
        break missingId;
      }
      id = R.id.deleteBtnAccount;
      RadioButton deleteBtnAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnAccount == null) {
        break missingId;
      }
      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }
      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      return new ItemSelectionAccountBinding((LinearLayout) rootView, radioBtnAccountType, deleteBtnAccount, tvAlias, tvInfo, ivDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
