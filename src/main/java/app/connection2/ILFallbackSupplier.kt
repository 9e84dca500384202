package app.connection2

/**
 * Reads the "il_fb" config value on each call rather than once.
 */
class ILFallbackSupplier(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return service.getServerConfigManager().getConfigValue("il_fb")
  }

}
