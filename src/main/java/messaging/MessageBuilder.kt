package messaging

/** The floating widget's call settings holder; nothing reads from it yet. */
class MessageBuilder
