package app.jaltevik.sync

import mp.l_2

/**
 * Pushes the user config for the given file id, then emits the local config marker
 */
internal class FileIdToConfigLambda(private val _self: JalteVikConfigRepository) : (String) -> l_2<JalteVikConfig> {
    /**
     * fileId goes to pushUserConfig unchanged, and the value passed on is the shared marker
     * ChooseLatestConfig returns when local wins.
     */
    override fun invoke(fileId: String): l_2<JalteVikConfig> {
        return _self
                .pushUserConfig(fileId)
                /**
                 * Explicitly defining local config outcome
                 */
                .andThen(l_2.just(JalteVikConfigRepository.USE_LOCAL_CONFIG))
    }

}
