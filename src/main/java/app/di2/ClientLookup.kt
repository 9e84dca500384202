package app.di2

import app.call9.PtvCallSource
import e.ArgumentsBuilder

// Parameters handed to the FeatureHelperContract lookup in PtvCallViewModelFactory.
internal object ClientLookup : Function0<vr.a_2> {
  /**
   * Passes the Java class of PtvCallSource, not its Kotlin class.
   */
  override fun invoke(): vr.a_2 {
    return ArgumentsBuilder.of(PtvCallSource::class.java)
  }
}
