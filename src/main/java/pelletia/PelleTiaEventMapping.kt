package pelletia

import app.pelletia.PelleTiaResult
import app.pelletia.toWelsaFen
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsResponseDto

/** The tours of a guard-tour event in the form the REST answers give them. */
fun PelleTiaEventsResponseDto.toModel(): PelleTiaResult =
    PelleTiaResult(pelleTia = pelleTia.map { it.toWelsaFen() }, message = message, success = success)
