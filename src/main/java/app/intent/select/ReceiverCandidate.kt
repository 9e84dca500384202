package app.intent.select

/** A module ReceiverManager picks from (the first active one): LED colour, key broadcasts. */
typealias ReceiverCandidate = Module
