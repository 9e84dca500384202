package presence

/** The gateway's presence API (no member of it is called yet). */
interface PresenceService
