/*
 * Pairs a ChipGroup with fields for status factories and their views, which the constructor leaves
 * null, plus a FeatureManager looked up from AppProvider at construction.
 */
package app.feature;

import android.view.View;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import app.connection2.AppProvider;
import app.features2.FeatureManager;

public final class ChipGroupHolder<T> {
    public ChipGroup chipGroup;
    public List<ViewFactory<T>> items;
    public ArrayList<View> views;
    public FeatureManager converter = AppProvider.getComponent(FeatureManager.class);

    public ChipGroupHolder(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

}
