/*
 * Base for receiver factories that hold LanroRiaFeatures weakly; features becomes null once it is
 * collected, so subclasses must expect null.
 */
package app.intent.select

import app.call.LanroRiaFeatures
import java.lang.ref.WeakReference

abstract class ReceiverFactory {

    private val featuresRef: WeakReference<LanroRiaFeatures?>

    constructor(features: LanroRiaFeatures) {
        featuresRef = WeakReference(features)
    }

    val features: LanroRiaFeatures?
        get() = featuresRef.get()

    abstract fun createReceiver(): ActionReceiver?
}
