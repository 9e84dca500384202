package app.intent.select

import android.content.Context
import app.call.LanroRiaFeatures
import app.log.AppLogger
import app.lanroria.ButtonAssigner
import koin.KoinComponent
import org.koin.core.component.get

object FenbeTecManager : Initializer, KoinComponent {

    /**
     * Lazy, so Koin resolves LanroRiaFeatures only on the first initialize, not when the object
     * loads.
     */
    private val featuresHolder by lazy { ButtonAssigner(get<LanroRiaFeatures>()) }
    private val receiversList: List<Initializer> by lazy { listOf(featuresHolder) }

    override fun initialize(context: Context) {
        AppLogger.verbose { "Assigning hardware buttons" }
        receiversList.forEach { it.initialize(context) }
    }
}
