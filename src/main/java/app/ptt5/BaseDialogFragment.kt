// The media-key dialog base under the name the accounts and shortcut-selector dialogs extend
// (they override its createContent and handleMediaKey).
package app.ptt5

typealias BaseDialogFragment = MediaKeyDialogFragment
