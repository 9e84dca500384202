package app.emergency11

/** EmergencyController's name for the incoming-emergency launcher it hands IncomingEmergencyPresenter. */
typealias ChannelList = emergency.incoming.AdapterCallbackTwo
