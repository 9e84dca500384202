package app.jaltevik.sync

import io.reactivex.Observable

/**
 * Pushes the user config for the given file id, then emits the local config marker
 */
internal class FileIdToConfigLambda(private val _self: JalteVikConfigRepository) : (String) -> Observable<JalteVikConfig> {
    /**
     * fileId goes to pushUserConfig unchanged, and the value passed on is the shared marker
     * ChooseLatestConfig returns when local wins.
     */
    override fun invoke(fileId: String): Observable<JalteVikConfig> {
        return _self
                .pushUserConfig(fileId)
                /**
                 * Explicitly defining local config outcome
                 */
                .andThen(Observable.just(JalteVikConfigRepository.USE_LOCAL_CONFIG))
    }

}
