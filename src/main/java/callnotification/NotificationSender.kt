package callnotification

import notification.NotificationApi

/** The sender NotificationSenderFactory builds over the scope's notification API; nothing calls a member of it. */
class NotificationSender(val api: NotificationApi)
