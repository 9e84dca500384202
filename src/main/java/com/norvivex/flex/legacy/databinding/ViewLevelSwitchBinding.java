/*
 * Binds the view_level_switch layout into a parent supplied by the caller and exposes its
 * WheelView as levelWheel. inflate adds the layout to parent, and bind keeps parent as the root,
 * requiring a wheelViewLevelSwitch view beneath it. There is no overload without a parent.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.map.common.view.mapbox.bravibex.WheelView;

public final class ViewLevelSwitchBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * Found under id wheelViewLevelSwitch. bind throws with that id's resource name if the view is
     * absent.
     */
    @NonNull
    public final WheelView levelWheel;

    @NonNull
    public static ViewLevelSwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.wheelViewLevelSwitch;
            WheelView wheelViewLevelSwitch = ViewBindings.findChildViewById(rootView, id);
            if (wheelViewLevelSwitch == null) {
                break missingId;
            }

            return new ViewLevelSwitchBinding(rootView, wheelViewLevelSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewLevelSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag adds the content to parent. The returned view
        // is not used, and parent is bound, so getRoot returns the caller's ViewGroup.
        inflater.inflate(R.layout.view_level_switch, parent);
        return ViewLevelSwitchBinding.bind(parent);
    }

    public ViewLevelSwitchBinding(@NonNull View rootView, @NonNull WheelView levelWheel) {
        this.rootView = rootView;
        this.levelWheel = levelWheel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
