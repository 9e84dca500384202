package featurecontainer

object LogFeatureStart : () -> String {
    override fun invoke() = "features: apply conditions"
}

object LogFeatureEnd : () -> String {
    override fun invoke() = "features: conditions applied"
}

class LogFeatureCheck(private val feature: Class<*>) : () -> String {
    override fun invoke() = "features: check ${feature.simpleName}"
}
