package app.dialer.source

/** The dialer's source as ModuleBlockC0 registers it (one shared instance). Nothing asks for it yet. */
class DialerSource
