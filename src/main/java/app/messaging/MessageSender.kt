// The hub's notification sender (messaging.MessageSender) under the name the call controller imports.
package app.messaging

typealias MessageSender = messaging.MessageSender
