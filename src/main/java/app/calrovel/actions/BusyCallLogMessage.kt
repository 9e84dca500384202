/*
 * Holds the verbose log text for enabling busy-call notification.
 */
package app.calrovel.actions

internal val BusyCallLogMessage = { "enable notifyAboutBusyCall" }
