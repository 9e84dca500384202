/*
 * Action that deletes the entry with the given id from the repository's cache.
 */
package app.beacon7

import io.reactivex.functions.Action

class RemoveBeaconTask(val repository: BeaconRepositoryImpl, val id: String)
    : Action{
    override fun run() {
        repository.cache.remove(id)
    }
}
