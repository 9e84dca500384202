/*
 * Describes the arguments a menu entry carries: a name, a Bundle and two flags.
 */
package app.feature;

import android.os.Bundle;

public interface ItemArgs {

    boolean isRetained();

    boolean isHidden();

    Bundle getBundle();

    String getName();
}
