/*
 * Holds an optional User2 alongside a callback for a successful call.
 */
package app.history

import app.model.User2

class CallbackHolder(val call: User2?, val onSuccessfulCallCallback: () -> Unit)
