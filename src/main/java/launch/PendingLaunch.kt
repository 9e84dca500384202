package launch

/**
 * A feature's intent handling that waits until the content frame shows another class than
 * [clazz] (the fragment the feature opened).
 */
class PendingLaunch(val clazz: String?, val action: () -> Unit)
