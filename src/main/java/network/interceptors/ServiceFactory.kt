package network.interceptors

import com.google.gson.Gson

/**
 * Single-method factory that hands callers a Gson without exposing how it is built.
 */
interface ServiceFactory {
	fun create(): Gson
}
