package com.norvivex.flex.features.calterix_positioning

import io.reactivex.Observable

/** The Calterix map style URL from the server preferences ("mt_is_stl"), once synchronised. */
interface GetCalterixStyleUrlUseCase {
    fun getStyleUrl(): Observable<String>

    /** The server sent no style URL: the stream ends with this error. */
    object NoStyleUrlException : Exception("No Calterix style URL (mt_is_stl)")
}
