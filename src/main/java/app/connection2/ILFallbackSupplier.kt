/*
 * Reports whether the server config flag "il_fb" is on, reading it again on each call.
 */
package app.connection2

class ILFallbackSupplier(private val service: ServiceHub) : () -> Boolean {

  override fun invoke(): Boolean {
    return service.getServerConfigManager().isFlagOn("il_fb")
  }

}
