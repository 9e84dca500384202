package callnotification

import app.call6.NotificationMessages

/** The PTV-M call notification presenter PtvMessageFactory builds over the DorreTix messages; nothing injects it or calls a member of it. */
class PtvMCallNotificationPresenter(val messages: NotificationMessages)
