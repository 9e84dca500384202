package mvp

import errors.ConnectionError

/**
 * A view that a presenter drives by the results of gateway requests: the emergency journal and the
 * yellow alarm's status view show a failed request through showError; the LWP settings list
 * ignores it.
 */
interface MapLifecycle {
    fun showError(error: ConnectionError) {}
}
