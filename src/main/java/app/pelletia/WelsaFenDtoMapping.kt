package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto

/** The tour as the app holds it, with what the gateway's listing gives: id, name, description and state. */
fun WelsaFenDto.toWelsaFen(): WelsaFen = WelsaFen().also {
    it.id = id
    it.name = name
    it.description = description
    it.status = status
}
