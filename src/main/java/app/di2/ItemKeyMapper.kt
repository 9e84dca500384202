/*
 * Maps a User2 to the value getBluetoothMode returns for it.
 */
package app.di2

import app.model.User2
import model.getBluetoothMode

internal object ItemKeyMapper : (User2) -> Any? {
    override fun invoke(user: User2): Any? = getBluetoothMode(user)
}
