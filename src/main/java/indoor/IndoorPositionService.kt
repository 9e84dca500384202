package indoor

/** The gateway's indoor positioning API (no member of it is called yet). */
interface IndoorPositionService
