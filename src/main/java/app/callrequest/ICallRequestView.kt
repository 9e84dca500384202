package app.callrequest

/** The call-request tile under the name its presenter and shortcut use. */
typealias ICallRequestView = callrequest.CaptureConfigs
