package com.norvivex.connectiongateway.retrofit.sse.dto

/**
 * The gateway's server-sent event types, each with its name on the wire. A feature lists the
 * types it needs in its item list.
 */
enum class Event(val eventName: String) {
    PING("ping"),
    DISCONNECT("disconnect"),
    ISSUE_CREATE("issue_create"),
    ISSUE_UPDATE("issue_update"),
    ISSUE_DELETE("issue_delete"),
    GROUP_UPDATE("group_update"),
    GROUP_DELETE("group_delete"),
    GROUP_MEMBER_ADD("group_member_add"),
    GROUP_MEMBER_REMOVE("group_member_remove"),
    CALLREQ_NEW("crq_new"),
    CALLREQ_UPDATED("crq_update"),
    CALLREQ_CLOSED("crq_close"),
    CALLREQ_DELETED("crq_delete"),
    EMERGENCY("emergency"),
    EMERGENCY_STOP("stop_emergency"),
    LWP_CREATE("lw_create"),
    LWP_UPDATE("lw_update"),
    LWP_DELETE("lw_delete"),
    LWP_RELEASE("lw_released"),
    LWP_HAS_DISPATCHER("has_dispatcher"),
    PERIODIC_START("periodic_start"),
    PERIODIC_STOP("periodic_stop"),
    STATUS_MESSAGE_CREATED("stm_create"),
    STATUS_MESSAGE_UPDATED("stm_update"),
    STATUS_MESSAGE_DELETED("stm_delete"),
    USER_PROFILE_CREATED("up_create"),
    USER_PROFILE_UPDATED("up_update"),
    USER_PROFILE_DELETED("up_delete"),
    WAYPOINT_CREATE("waypoint_create"),
    WAYPOINT_UPDATE("waypoint_update"),
    WAYPOINT_DELETE("waypoint_delete"),
    ZONE_CREATE("zone_create"),
    ZONE_UPDATE("zone_update"),
    ZONE_DELETE("zone_delete"),
    GUARD_TOUR_CREATED("guard_tour_create"),
    GUARD_TOUR_UPDATED("guard_tour_update"),
    GUARD_TOUR_DELETED("guard_tour_delete"),
    GUARD_TOUR_STARTED("guard_tour_start"),
    GUARD_TOUR_STOPPED("guard_tour_stop"),
    GUARD_TOUR_PAUSED("guard_tour_pause"),
    GUARD_TOUR_RESUMED("guard_tour_resume"),
    GUARD_TOUR_FINISHED("guard_tour_finish"),
    GUARD_TOUR_CHECKPOINT("guard_tour_checkpoint"),
    GUARD_TOUR_POINT_SKIPPED("guard_tour_point_skip");

    companion object {
        /** The type with this wire name, or null for a name the app does not know. */
        @JvmStatic
        fun fromName(name: String?): Event? = values().firstOrNull { it.eventName == name }
    }
}
