package app.di2

import app.call9.PtvCallSource
import e.ArgumentsBuilder
import org.koin.core.parameter.ParametersHolder

// Parameters handed to the FeatureHelperContract lookup in PtvCallViewModelFactory.
internal object ClientLookup : Function0<ParametersHolder> {
  /**
   * Passes the Java class of PtvCallSource, not its Kotlin class.
   */
  override fun invoke(): ParametersHolder {
    return ArgumentsBuilder.of(PtvCallSource::class.java)
  }
}
