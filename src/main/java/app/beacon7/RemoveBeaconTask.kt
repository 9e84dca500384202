package app.beacon7

import qp.a_2

class RemoveBeaconTask(val repository: BeaconRepositoryImpl, val id: String)
    : a_2{
    override fun run() {
        // Drops the cached entry; an absent id leaves the cache unchanged.
        repository.cache.remove(id)
    }
}
