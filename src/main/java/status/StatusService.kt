package status

/** The gateway's service status API (no member of it is called yet). */
interface StatusService
