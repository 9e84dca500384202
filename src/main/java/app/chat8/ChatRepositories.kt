package app.chat8

/** The chat repository DefaultHolderFactory makes; nothing calls a member of it. */
class ChatRepository

/** The chat repository EmptyHolderFactory makes in its place; nothing calls a member of it. */
class FakeChatRepository

/** The flow provider EmptyServiceProvider makes; nothing calls a member of it. */
class EmptyFlowProvider
