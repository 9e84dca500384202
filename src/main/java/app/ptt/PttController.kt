package app.ptt

/** The PTT engine as the button controller drives it (setPtt, isPttPressed by source). */
typealias PttController = CallServiceContract
