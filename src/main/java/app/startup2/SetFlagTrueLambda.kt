package app.startup2

class SetFlagTrueLambda(
    private val viewModel: MainViewModel
) : (pp.b_2) -> Unit {

    /**
     * This sets the loading flag to true; the passed argument is ignored.
     */
    override fun invoke(disposable: pp.b_2) {
        viewModel.loading.setValue(true)
    }
}
