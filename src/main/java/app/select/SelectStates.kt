package app.select

/**
 * Each marker is a distinct Symbol object, so states are told apart by reference.
 */
object SelectStates {

    @JvmField val notSelected = Symbol("NOT_SELECTED")

    @JvmField val alreadySelected = Symbol("ALREADY_SELECTED")

    @JvmField val undecided = Symbol("UNDECIDED")

    @JvmField val resumed = Symbol("RESUMED")

    @JvmField val numbering = SelectIdGenerator()
}
