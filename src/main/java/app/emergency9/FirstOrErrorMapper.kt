/*
 * Maps a ConnectionController to the first event of observeEvents(), erroring when empty.
 */
package app.emergency9

import app.connect.ConnectionController

private object FirstOrErrorMapper : (ConnectionController) -> Any?
{
	override fun invoke(client: ConnectionController)
	= client.observeEvents().firstOrError()
}
