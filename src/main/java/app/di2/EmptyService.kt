package app.di2

/** The service EmptyServiceFactory makes, one per lookup; nothing calls a member of it. */
class EmptyService
