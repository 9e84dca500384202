package app.chat8

/** The chat repository EmptyHolderFactory makes in the place of DefaultHolderFactory's; nothing calls a member of it. */
class FakeChatRepository : ChatRepository()

/** The flow provider EmptyServiceProvider makes; nothing calls a member of it. */
class EmptyFlowProvider
