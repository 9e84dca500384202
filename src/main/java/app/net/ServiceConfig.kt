package app.net

import app.json.JsonModule
import network.interceptors.ServiceFactory

/** The JSON setup of the lone-worker gateway's services: the app's shared Gson. */
class ServiceConfig : ServiceFactory {
    override fun create() = JsonModule.create()
}
