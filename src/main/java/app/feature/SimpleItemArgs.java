/*
 * Holds a name, a Bundle and the retained and hidden flags in final fields, and the getters return
 * them unchanged. The Bundle reference is stored rather than copied, so its contents can still
 * change.
 */
package app.feature;

import android.os.Bundle;

public final class SimpleItemArgs implements ItemArgs {
    public final String name;
    public final Bundle bundle;
    public final boolean retained;

    public final boolean hidden;

    public SimpleItemArgs(String name, Bundle bundle, boolean retained, boolean hidden) {
        this.name = name;
        this.bundle = bundle;
        this.retained = retained;

        this.hidden = hidden;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public boolean isRetained() {
        return retained;

    }

    @Override
    public boolean isHidden() {
        return hidden;
    }
}
