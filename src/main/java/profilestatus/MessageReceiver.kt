package profilestatus

/** The profile screen's status presenter contract under the name its presenter implements. */
typealias MessageReceiver = StatusPresenter
