package base

import android.os.Bundle
import app.startup2.BaseSessionFragment

/**
 * A screen fragment of the main drawer: its title, the arguments it is opened with, and whether
 * it handles Back and search itself.
 */
abstract class BaseFragment : BaseSessionFragment() {
    open fun getScreenTitle(): String = javaClass.simpleName

    open fun createArguments(): Bundle = Bundle()

    open fun isBackHandled(): Boolean = false

    open fun isSearchEnabled(): Boolean = false
}
