package calterix.mapconfig

import json.ActivityFactory
import json.GsonInstance
import network.interceptors.ServiceFactory

class MapConfigSourceFactory: ServiceFactory {
    /**
     * Each call builds a fresh instance; nothing is shared between calls.
     */
    override fun create(): GsonInstance {
        val retrofitFactory = ActivityFactory()

        return retrofitFactory.build()
    }
}
