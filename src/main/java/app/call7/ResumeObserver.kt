package app.call7

/** The call presenter's PTT state observer: PttStateObserver's kind 0, which hands each state to the presenter's dialog state. */
@Suppress("FunctionName")
fun ResumeObserver(presenter: CallPresenter) = PttStateObserver(presenter, 0)
