/*
 * Builds Retrofit services for one base URL and service interface. The constructor prepares a
 * shared OkHttp builder with TLS setup, basic logging and timeouts. Interceptors assigned later
 * are added only inside createService, which returns a new service per call, or null on failure.
 */
package unnamed

import app.log.AppLogger
import app.security.TlsUtils
import network.interceptors.OkHttpLogger
import network.interceptors.ServiceFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URL
import java.util.concurrent.TimeUnit

class RetrofitServiceFactory<T>(
	private val baseUrl: String,
	private val serviceClass: Class<T>,
	serviceFactory: ServiceFactory,
	timeout: Triple<Long, Long, Long>,
	secure: Boolean = false,
	retryOnFailure: Boolean? = null
) {
	private val gson = serviceFactory.create()
	private val clientBuilder: OkHttpClient.Builder
	
	/**
	 * Read on every createService call, so changes affect only services created afterward.
	 */
	var imeiInterceptor: Interceptor? = null
	var progressInterceptor: Interceptor? = null
	var recorderInterceptor: Interceptor? = null
	var trafficInterceptor: Interceptor? = null
	
	init {
		AppLogger.verbose(SdkInitMessage)
		
		// Parsing here makes a malformed baseUrl throw from the constructor rather than from
		// createService; only its host reaches the TLS setup.
		val baseUrl = URL(baseUrl)
		clientBuilder = TlsUtils.createClientBuilder(baseUrl.host, secure)
		
		clientBuilder.addInterceptor(HttpLoggingInterceptor(OkHttpLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC))
		// Timeouts are in seconds, ordered connect, read, write: Triple(10, 30, 60) gives 10, 30
		// and 60 seconds.
		clientBuilder.connectTimeout(timeout.first, TimeUnit.SECONDS)
		clientBuilder.readTimeout(timeout.second, TimeUnit.SECONDS)
		clientBuilder.writeTimeout(timeout.third, TimeUnit.SECONDS)
		
		// Null keeps OkHttp's own retry default.
		if (retryOnFailure != null) {
			clientBuilder.retryOnConnectionFailure(retryOnFailure)
		}
	}
	
	fun createService(): T? {
		return try {
			AppLogger.verbose {
				"create strict=false imei=${imeiInterceptor != null}" +
					" progress=${progressInterceptor != null}" +
					" recorder=${recorderInterceptor != null}" +
					" traffic=${trafficInterceptor != null}"
			}
			
			// These interceptors are appended to a copy of the shared builder, so each call
			// registers each one once.
			val builder = clientBuilder.build().newBuilder()
			imeiInterceptor?.let(builder::addInterceptor)
			progressInterceptor?.let(builder::addInterceptor)
			recorderInterceptor?.let(builder::addInterceptor)
			// As a network interceptor it runs after the application interceptors above, around
			// each network-level request.
			trafficInterceptor?.let(builder::addNetworkInterceptor)
			
			val retrofit = Retrofit.Builder()
				.baseUrl(baseUrl)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(kq.RxJavaSchedulers.c))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(builder.build())
				.build()
			
			retrofit.create(serviceClass)
		} catch (e: Exception) {
			AppLogger.debug { "create failed: $e" }
			// Any exception, such as a base URL Retrofit rejects, yields null instead of
			// propagating.
			null
		}
	}
}
