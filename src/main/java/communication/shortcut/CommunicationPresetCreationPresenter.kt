/*
 * Tile for one communication type. It inflates an icon and a title with a button, and while the
 * view is attached it mirrors the scheduler's observeMuted stream into selected. A click goes to
 * ShortcutClickListener, which reads selected and countProvider to choose between a notification
 * and a toast. The NotificationScheduler is resolved only when model is first read. Each attach
 * adds a new subscription to disposables, and detach calls disposables.d(), so the subscription
 * follows the view's time in the window.
 */
package communication.shortcut

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.tiles.ActiveCountBinder
import app.tiles.TileSpec
import com.norvivex.flex.legacy.databinding.ElementShortcutsCommunicationPresetCreationBinding

class CommunicationPresetCreationPresenter(
    val communicationType: CommunicationType
) : TileSpec(
    communicationType.titleRes,
    communicationType.iconRes
), qr.KoinLookupComponent, ActiveCountBinder {

    /**
     * Resolved once, under a lock, on the first read of model; later reads reuse the same
     * instance.
     */
    val modelLazy: Lazy<NotificationScheduler> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(
            NotificationScheduler::class,
            null,
            null
        )
    }
    /**
     * Holds the last value emitted by observeMuted and stays false until the first emission.
     */
    override var selected: Boolean = false

    val disposables = pp.a_2()
    /**
     * Set only by bindCountSource; while null, a click counts the current total as 0.
     */
    var countProvider: (() -> Int)? = null

    override fun createView(context: Context): ViewGroup {
        val layout = ConstraintLayout(context)
        // Inflated with attachToParent true, so the binding root is added straight into layout.
        val binding = ElementShortcutsCommunicationPresetCreationBinding
            .inflate(LayoutInflater.from(context), layout, true)
        val icon = binding.icon
        val title = binding.title
        // The root's isSelected is kept as the inverse of selected.
        val overlay = binding.root
        icon.setImageResource(communicationType.iconRes)
        title.setText(communicationType.titleRes)
        binding.button.setOnClickListener(
            ShortcutClickListener(
                presenter = this,
                context = context,
                layout = layout
            )
        )
        // A subscription is made on each attach, so a view attached again subscribes again.
        layout.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    with(this@CommunicationPresetCreationPresenter) {
                        disposables.add(
                            model.observeMuted(communicationType)
                                .subscribe({
                                    // Example: an emission of true sets selected to true and the
                                    // root's isSelected to false; errors go to ErrorLogLambda,
                                    // which hands them to SilentCrashHandler.
                                    selected = it
                                    overlay.isSelected = !it
                                }, ErrorLogLambda)
                        )
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    with(this@CommunicationPresetCreationPresenter) {
                        disposables.d()
                    }
                }
            }
        )
        return layout
    }

    override fun title(context: Context): String {
        return context.getString(communicationType.titleRes)
    }

    override fun bindCountSource(provider: () -> Int) {
        countProvider = provider
    }

    val model: NotificationScheduler
        get() = modelLazy.value
}
