package app.basic

/** The service BasicServiceFactory makes, one per lookup; nothing calls a member of it. */
class BasicService
