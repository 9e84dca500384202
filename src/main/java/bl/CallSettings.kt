package bl

/** The video call component's call notifier, under the name its presenter takes. */
typealias CallSettings = calling.CallNotifier
