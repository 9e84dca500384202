/*
 * Fragment for a map point's details panel. It inflates a view binding, styles the task count and
 * the action and close icons, then resets the panel to its empty state. The binding exists only
 * between onCreateView and onDestroyView, so updateDetails and dismiss may run only while the view
 * is alive. A feature helper contract is resolved lazily from Koin.
 */
package app.belranex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.guardtourmap.WelsaFenMapFeature
import app.util.makeGone
import app.util.setSelectableBackground
import com.norvivex.flex.legacy.databinding.FragmentMapWelsaFenDetailsBinding
import nfc.NfcFeature
import org.koin.core.Koin

class WelsaFenDetailsFragment : Fragment(), qr.KoinLookupComponent {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Resolved once, under a lock, on first access rather than at construction.
     */
    val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<FeatureHelperContract<WelsaFenMapFeature>>(
            FeatureHelperContract::class,
            null,
            { e.KoinParameters.a(WelsaFenMapFeature::class.java) }
        )
    }
    val viewModelLazy = lazy { FeatureHelper<NfcFeature>(NfcFeature::class.java) }
    /**
     * Null outside the view lifecycle; cleared in onDestroyView so the fragment does not hold on
     * to a destroyed view.
     */
    var binding: FragmentMapWelsaFenDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapWelsaFenDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Level 1 selects which state a level-aware background drawable shows.
        binding!!.textViewMapWelsaFenDetailsTaskCount.background.level = 1
        binding!!.imageViewMapWelsaFenDetailsAction.setSelectableBackground()
        binding!!.imageViewMapWelsaFenDetailsClose.setSelectableBackground()
        binding!!.imageViewMapWelsaFenDetailsAction.setOnClickListener(SpinnerKeyListener)
        updateDetails()
    }

    fun updateDetails() {
        // Empties the point name and hides the task count and the action icon, so no point is
        // displayed.
        binding!!.textViewMapWelsaFenDetailsPointName.text = ""
        binding!!.textViewMapWelsaFenDetailsTaskCount.makeGone()
        binding!!.imageViewMapWelsaFenDetailsAction.makeGone()
        binding!!.imageViewMapWelsaFenDetailsAction.makeGone()
    }

    /** Closes the panel's point: the fragment stays on the map screen, reset to its empty state. */
    fun dismiss() {
        updateDetails()
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }
}
