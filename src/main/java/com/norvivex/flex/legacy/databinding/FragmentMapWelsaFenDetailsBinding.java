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
 * Binding for fragment_map_welsa_fen_details, with the views its screen looks up: imageViewMapWelsaFenDetailsAction, imageViewMapWelsaFenDetailsClose, textViewMapWelsaFenDetailsPointName, textViewMapWelsaFenDetailsTaskCount.
 */
public final class FragmentMapWelsaFenDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewMapWelsaFenDetailsAction;

  @NonNull
  public final ImageView imageViewMapWelsaFenDetailsClose;

  @NonNull
  public final TextView textViewMapWelsaFenDetailsPointName;

  @NonNull
  public final TextView textViewMapWelsaFenDetailsTaskCount;

  private FragmentMapWelsaFenDetailsBinding(LinearLayout rootView, ImageView imageViewMapWelsaFenDetailsAction, ImageView imageViewMapWelsaFenDetailsClose, TextView textViewMapWelsaFenDetailsPointName, TextView textViewMapWelsaFenDetailsTaskCount) {
    this.rootView = rootView;
    this.imageViewMapWelsaFenDetailsAction = imageViewMapWelsaFenDetailsAction;
    this.imageViewMapWelsaFenDetailsClose = imageViewMapWelsaFenDetailsClose;
    this.textViewMapWelsaFenDetailsPointName = textViewMapWelsaFenDetailsPointName;
    this.textViewMapWelsaFenDetailsTaskCount = textViewMapWelsaFenDetailsTaskCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapWelsaFenDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapWelsaFenDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map_welsa_fen_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapWelsaFenDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewMapWelsaFenDetailsAction;
      ImageView imageViewMapWelsaFenDetailsAction = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapWelsaFenDetailsAction == null) {
        break missingId;
      }
      id = R.id.imageViewMapWelsaFenDetailsClose;
      ImageView imageViewMapWelsaFenDetailsClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapWelsaFenDetailsClose == null) {
        break missingId;
      }
      id = R.id.textViewMapWelsaFenDetailsPointName;
      TextView textViewMapWelsaFenDetailsPointName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapWelsaFenDetailsPointName == null) {
        break missingId;
      }
      id = R.id.textViewMapWelsaFenDetailsTaskCount;
      TextView textViewMapWelsaFenDetailsTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapWelsaFenDetailsTaskCount == null) {
        break missingId;
      }
      return new FragmentMapWelsaFenDetailsBinding((LinearLayout) rootView, imageViewMapWelsaFenDetailsAction, imageViewMapWelsaFenDetailsClose, textViewMapWelsaFenDetailsPointName, textViewMapWelsaFenDetailsTaskCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
