package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_user_profile, with the views its screen looks up: userProfilePickers, userRoleTitle, userRoleTitleSpacer, userRoleName, userStatusTitle, userStatusTitleSpacer, userStatusPicker, userProfileTitle, userProfileTitleSpacer, userProfileList.
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout userProfilePickers;

  @NonNull
  public final TextView userRoleTitle;

  @NonNull
  public final View userRoleTitleSpacer;

  @NonNull
  public final TextView userRoleName;

  @NonNull
  public final TextView userStatusTitle;

  @NonNull
  public final View userStatusTitleSpacer;

  @NonNull
  public final RecyclerView userStatusPicker;

  @NonNull
  public final TextView userProfileTitle;

  @NonNull
  public final View userProfileTitleSpacer;

  @NonNull
  public final RecyclerView userProfileList;

  private FragmentUserProfileBinding(ScrollView rootView, LinearLayout userProfilePickers, TextView userRoleTitle, View userRoleTitleSpacer, TextView userRoleName, TextView userStatusTitle, View userStatusTitleSpacer, RecyclerView userStatusPicker, TextView userProfileTitle, View userProfileTitleSpacer, RecyclerView userProfileList) {
    this.rootView = rootView;
    this.userProfilePickers = userProfilePickers;
    this.userRoleTitle = userRoleTitle;
    this.userRoleTitleSpacer = userRoleTitleSpacer;
    this.userRoleName = userRoleName;
    this.userStatusTitle = userStatusTitle;
    this.userStatusTitleSpacer = userStatusTitleSpacer;
    this.userStatusPicker = userStatusPicker;
    this.userProfileTitle = userProfileTitle;
    this.userProfileTitleSpacer = userProfileTitleSpacer;
    this.userProfileList = userProfileList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.userProfilePickers;
      LinearLayout userProfilePickers = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePickers == null) {
        break missingId;
      }
      id = R.id.userRoleTitle;
      TextView userRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (userRoleTitle == null) {
        break missingId;
      }
      id = R.id.userRoleTitleSpacer;
      View userRoleTitleSpacer = ViewBindings.findChildViewById(rootView, id);
      if (userRoleTitleSpacer == null) {
        break missingId;
      }
      id = R.id.userRoleName;
      TextView userRoleName = ViewBindings.findChildViewById(rootView, id);
      if (userRoleName == null) {
        break missingId;
      }
      id = R.id.userStatusTitle;
      TextView userStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (userStatusTitle == null) {
        break missingId;
      }
      id = R.id.userStatusTitleSpacer;
      View userStatusTitleSpacer = ViewBindings.findChildViewById(rootView, id);
      if (userStatusTitleSpacer == null) {
        break missingId;
      }
      id = R.id.userStatusPicker;
      RecyclerView userStatusPicker = ViewBindings.findChildViewById(rootView, id);
      if (userStatusPicker == null) {
        break missingId;
      }
      id = R.id.userProfileTitle;
      TextView userProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (userProfileTitle == null) {
        break missingId;
      }
      id = R.id.userProfileTitleSpacer;
      View userProfileTitleSpacer = ViewBindings.findChildViewById(rootView, id);
      if (userProfileTitleSpacer == null) {
        break missingId;
      }
      id = R.id.userProfileList;
      RecyclerView userProfileList = ViewBindings.findChildViewById(rootView, id);
      if (userProfileList == null) {
        break missingId;
      }
      return new FragmentUserProfileBinding((ScrollView) rootView, userProfilePickers, userRoleTitle, userRoleTitleSpacer, userRoleName, userStatusTitle, userStatusTitleSpacer, userStatusPicker, userProfileTitle, userProfileTitleSpacer, userProfileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
