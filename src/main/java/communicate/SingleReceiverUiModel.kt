package communicate

/** A row of the single-receiver picker: the list's user item. */
typealias SingleReceiverUiModel = UserItem
