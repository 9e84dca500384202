/*
 * Implements ServiceFactory by building a Gson through a new ActivityFactory on every create call.
 */
package calterix.mapconfig

import com.google.gson.Gson
import json.ActivityFactory
import network.interceptors.ServiceFactory

class MapConfigSourceFactory: ServiceFactory {
    override fun create(): Gson {
        val retrofitFactory = ActivityFactory()

        return retrofitFactory.build()
    }
}
