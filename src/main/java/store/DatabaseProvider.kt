/*
 * Service handle that opens a DatabaseHelper session, or null when unavailable.
 */
package store

import events.ServiceHandle
import orm.DatabaseHelper

interface DatabaseProvider : ServiceHandle {
    fun openSession(): DatabaseHelper?
}
