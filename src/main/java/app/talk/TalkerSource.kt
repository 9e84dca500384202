package app.talk

/** The current talker with the own PTT state, as ButtonController reads it: the PTT state relay. */
typealias TalkerSource = ptt.PttObservableImpl
typealias DefaultTalkerSource = ptt.PttObservableImpl
typealias TalkerState = ptt.PttState
