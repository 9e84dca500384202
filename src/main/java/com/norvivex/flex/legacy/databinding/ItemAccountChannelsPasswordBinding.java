package com.norvivex.flex.legacy.databinding;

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
 * Binding for item_account_channels_password, with the views its screen looks up: txtRowNumber, txtComment, txtDate, imageViewDelete.
 */
public final class ItemAccountChannelsPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtRowNumber;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final ImageView imageViewDelete;

  private ItemAccountChannelsPasswordBinding(LinearLayout rootView, TextView txtRowNumber, TextView txtComment, TextView txtDate, ImageView imageViewDelete) {
    this.rootView = rootView;
    this.txtRowNumber = txtRowNumber;
    this.txtComment = txtComment;
    this.txtDate = txtDate;
    this.imageViewDelete = imageViewDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountChannelsPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountChannelsPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account_channels_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountChannelsPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtRowNumber;
      TextView txtRowNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtRowNumber == null) {
        break missingId;
      }
      id = R.id.txtComment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }
      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }
      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }
      return new ItemAccountChannelsPasswordBinding((LinearLayout) rootView, txtRowNumber, txtComment, txtDate, imageViewDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
