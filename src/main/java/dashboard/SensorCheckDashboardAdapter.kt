// The service status broadcaster under the name the LWP event callback gives it (it keeps the
// emergency state subject, the emergency event list, the timer subscription and its subscriptions).
package dashboard

typealias SensorCheckDashboardAdapter = app.reply.ServiceStatusBroadcaster
