package app.emergency11

/** State of the emergency dialog that the channel list keeps for its screen; it holds nothing yet. */
class MessageBuilder
