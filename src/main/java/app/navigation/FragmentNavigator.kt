/*
 * Contract to open a fragment class with an optional tag and arguments, or to close.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

interface FragmentNavigator {
    fun navigate(fragment: Class<out Fragment>, tag: String?, args: Bundle?)
    fun close()
}
