package com.norvivex.flex.features.beacon_placement.presentation

/** A message of the beacon placement screen: a string resource and its format arguments. */
class StringResWrapper(val resId: Int, val args: Array<Any> = emptyArray()) {
    val formatArgs: Array<Any>
        get() = args

    override fun equals(other: Any?) = other is StringResWrapper && resId == other.resId && args.contentEquals(other.args)

    override fun hashCode() = 31 * resId + args.contentHashCode()
}
