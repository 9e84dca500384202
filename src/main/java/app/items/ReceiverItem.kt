package app.items

typealias ReceiverItem = models.ReceiverItem
