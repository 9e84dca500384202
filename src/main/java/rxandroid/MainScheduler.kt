package rxandroid

/** The main-thread scheduler under the name these files import. */
typealias MainScheduler = schedulers.MainScheduler
