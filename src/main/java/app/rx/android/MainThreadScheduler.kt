package app.rx.android

/** The main-thread scheduler under the name the channel list uses. */
typealias MainThreadScheduler = op.MainScheduler
