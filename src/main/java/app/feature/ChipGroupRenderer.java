/*
 * Fills a container with one view per status factory that FeatureManager returns for an object,
 * then binds the object into each view. Views are kept between calls, so bind can be called
 * repeatedly to refresh them.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.norvivex.flex.ctech.R;

import java.util.ArrayList;
import java.util.List;

import app.connection2.AppProvider;
import app.features2.FeatureManager;

public final class ChipGroupRenderer<T> {
    public FeatureManager converter = AppProvider.getComponent(FeatureManager.class);
    public ArrayList<View> views;
    public ViewGroup container;
    public List<ViewFactory<T>> items;

    public ChipGroupRenderer(ViewGroup container) {
        this.container = container;
    }

    public void bind(T object) {
        // views are rebuilt only when the status list instance changes
        if (items != converter.getStatuses(object)) {
            // The check is by identity, so an equal but new list still triggers a rebuild.
            items = converter.getStatuses(object);
            container.removeAllViews();
            views = new ArrayList<>(items.size());
            Context context = container.getContext();
            final int padding = context.getResources().getDimensionPixelSize(R.dimen.status_padding);
            for (ViewFactory<T> item : items) {
                View chip = item.createView(context);
                if (chip instanceof Chip) {
                    // Padding is applied on the left side only.
                    chip.setPadding(padding, 0, 0, 0);
                } else {
                    chip.setPadding(padding, 0, 0, 0);
                }
                views.add(chip);

            }
            for (View view : views) {
                container.addView(view);
            }
        }
        // Factories and views share order and size, so index i pairs each factory with the view it
        // created; binding runs on every call, whether or not the views were rebuilt.
        int i = 0;
        for (ViewFactory<T> item : items) {
            item.bindView(object, views.get(i));
            i++;
        }
    }


}
