package sessiongateway

/** The gateway's session API (no member of it is called yet). */
interface SessionGateway
