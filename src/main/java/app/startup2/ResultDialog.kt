package app.startup2

import app.log.AppLogger

class ResultDialog :
    ConfirmDialogFragment() {
    /**
     * This must be assigned before a result arrives, or onConfirmed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var doOnResult: Function1<Boolean, Unit>
    var title: String? = null

    override fun onConfirmed(result: Boolean) {
        AppLogger.verbose { "onResult tag=$tag" }
        doOnResult(result)
    }

    init {
        AppLogger.verbose { "init" }
        setCancelable(true)
    }
}
