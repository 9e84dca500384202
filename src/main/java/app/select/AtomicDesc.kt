package app.select

/** A description of an atomic operation that a select instance tries to perform when it is selected. */
abstract class AtomicDesc
