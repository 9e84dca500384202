// The state-machine event under the name the call event sink uses.
package statemachine

typealias StateEvent = Event
