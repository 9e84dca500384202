package com.norvivex.flex.features.calterix_positioning

import io.reactivex.Observable

/** The Calterix API key from the server preferences ("sat"), once synchronised. */
interface GetCalterixApiKeyUseCase {
    fun execute(): Observable<String>

    /** The server sent no key: the stream ends with this error. */
    object NoApiKeyException : Exception("No Calterix API key (sat)")
}
