// The user list's selection event under the name its selection handlers import.
package app.selection

typealias UserSelection = app.userevents.UserSelected
