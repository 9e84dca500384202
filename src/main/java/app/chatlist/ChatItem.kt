package app.chatlist

/** A chat as the paged chat list (app.chat5) holds it: the list row's model. */
typealias ChatItem = app.chatlist2.ChatListUiModel
