package app.call5

import app.model.User2

data class BrideVel(
    var direction: Int = 0,
    var state: CallState? = null,
    var user: User2? = null,
    var isTalking: Boolean = false,
    var isDirectCall: Boolean = false
) {

    /**
     * Direction is printed through CallDirection.describe, not as the raw Int; the label reads
     * BrideVelObject, not the class name.
     */
    override fun toString(): String {
        return "BrideVelObject(" +
                "direction=" + CallDirection.describe(direction) +
                ", state=" + state +
                ", user=" + user +
                ", isTalking=" + isTalking +
                ", isDirectCall=" + isDirectCall + ")"

    }

    enum class CallState {
        REQUESTED,
        ACTIVE,
        ENDED
    }
}
