package network.interceptors

import json.GsonInstance

/**
 * Single-method factory that hands callers a GsonInstance without exposing how it is built.
 */
interface ServiceFactory {
	fun create(): GsonInstance
}
