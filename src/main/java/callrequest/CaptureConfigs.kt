package callrequest

/** A call-request tile as its presenter drives it: its type, the progress wheel, the request's state and errors. */
interface CaptureConfigs {
    var viewType: Int

    fun setWheelVisible(visible: Boolean)

    fun showErrorWithRetry(messageRes: Int)

    fun showStartCallRequest(type: Int)

    fun showUpdateCallRequest(type: Int)

    fun showEndCallRequest(type: Int)
}
