package notification

/**
 * The FDX call module's unqualified notification API binding. Nothing in the app resolves it or
 * calls a member of it, so it holds nothing.
 */
class NotificationApi
