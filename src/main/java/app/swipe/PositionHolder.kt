package app.swipe

/**
 * A list row that knows the item it shows; the swipe actions get that item's key as their
 * position. A user row sets [boundUserId], a channel row [boundPosition] (the channel's id).
 */
interface PositionHolder {
    var boundUserId: Int
        get() = -1
        set(value) {}

    var boundPosition: Int
        get() = -1
        set(value) {}
}

/** The key the swipe actions get. (Not a member: its getter would override ViewHolder's final getPosition().) */
val PositionHolder.position: Int
    get() = if (boundUserId != -1) boundUserId else boundPosition
