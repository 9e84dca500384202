// The emergency timer's steps under the names the LWP event callback uses: the tick releases the
// emergencies no listed channel holds, and the timer stops once none is left.
package emergencyevents

typealias EmergencyTimerTick = app.chat7.EmergencyReleaseAction
typealias EmergencyTimerStopCondition = app.chat7.CopyMessageAction
