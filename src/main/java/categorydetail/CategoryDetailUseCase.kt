package categorydetail

import androidx.lifecycle.ViewModel

/**
 * The features-status detail screen's view model as ToolModule registers it. No screen asks for it
 * yet, so it holds nothing.
 */
class CategoryDetailUseCase : ViewModel()
