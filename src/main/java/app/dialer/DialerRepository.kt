package app.dialer

/** The dialer's store as ModuleBlockC0 registers it (one shared instance). Nothing asks for it yet. */
class DialerRepository
