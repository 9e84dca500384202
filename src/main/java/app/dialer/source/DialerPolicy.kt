package app.dialer.source

/** The dialer's policy as ModuleBlockC0 registers it (one shared instance). Nothing asks for it yet. */
class DialerPolicy
