// The error type of the guard tour's and LWP's error streams under the name the tour handlers import.
package app.event

typealias ConnectionError = errors.ConnectionError
