package app.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.status.CategoryFactoryProvider
import app.featurestatus2.FeatureStatusCategoryAdapter
import app.subfeature.SubFeature
import app.tree.ListGroupNode
import app.tree.ParentNode
import app.tree.ToggleNode
import app.tree.TreeNode
import com.norvivex.flex.ctech.R
import featuremodel.CategoryUiEntity
import koin.KoinComponent
import model.FeatureUiEntity
import app.ui.callbacks.OnSelectionChangedListener

/**
 * The features status screen (the drawer's "Features status"): each category of the user's
 * configuration (licensed, emergency, channels, map, remote control, miscellaneous) with its
 * features on or off, and each feature's sub-features with their values. A category or feature
 * expands on its arrow; the states are read again whenever the screen is shown.
 */
class CheckBoxClickListener : Fragment(), OnSelectionChangedListener, KoinComponent {

    private val expandedIds = HashSet<Long>()

    private var adapter: FeatureStatusCategoryAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val categoryAdapter = FeatureStatusCategoryAdapter(StatusColor, this)
        adapter = categoryAdapter
        list.adapter = categoryAdapter
        return list
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onSelectionChanged(id: Long, isSelected: Boolean) {
        if (isSelected) expandedIds.add(id) else expandedIds.remove(id)
        refresh()
    }

    /** Builds the status tree from the category factories and shows it. */
    fun refresh() {
        val categoryAdapter = adapter ?: return
        val provider = getKoin().get<CategoryFactoryProvider>(CategoryFactoryProvider::class, null, null)
        val root = ParentNode(CategoryFactoryProvider.Category.values().map { provider.createCategory(it).create() })
        val categories = root.children.map { group -> toCategory(root, group) }
        val diff = DiffUtil.calculateDiff(FeatureStatusCategoryAdapter.CategoryDiffCallback(ArrayList(categoryAdapter.categories), categories))
        categoryAdapter.categories.clear()
        categoryAdapter.categories.addAll(categories)
        diff.dispatchUpdatesTo(categoryAdapter)
    }

    private fun toCategory(root: ParentNode, group: ListGroupNode): CategoryUiEntity {
        group.parent = root
        val id = TreeNode.resolveId(group).toLong()
        return CategoryUiEntity(id, getString(group.labelRes), expandedIds.contains(id),
            group.children.map { toFeature(group, it) })
    }

    private fun toFeature(group: ListGroupNode, toggle: ToggleNode): FeatureUiEntity {
        toggle.parent = group
        val id = TreeNode.resolveId(toggle).toLong()
        val subFeatures = toggle.children.map { value ->
            value.parent = toggle
            SubFeature(TreeNode.resolveId(value).toLong(), getString(value.labelRes), value.valueProducer(), value.enabledCondition())
        }
        return FeatureUiEntity(id, getString(toggle.labelRes), toggle.checkedProvider(), expandedIds.contains(id), subFeatures)
    }

    /** On is green, off is red. */
    object StatusColor : (Boolean) -> Int {
        override fun invoke(active: Boolean): Int = if (active) R.color.green_3 else R.color.red_3
    }
}
