/*
 * Handles the TextToSpeech engine's init callback for a TtsSpeaker and writes its results straight
 * into that speaker's fields. On success it takes the locale of the engine's current voice, or
 * English if that fails, and applies it. Only when the engine accepts that locale does it enable
 * the speaker, load that language's phrase strings and set status to SUCCESS. The speaker's
 * utterance listener is attached after any successful init, even when the language is rejected. A
 * failed init sets status to 1 instead.
 */
package app.speech

import android.speech.tts.TextToSpeech
import app.log.AppLogger
import com.norvivex.flex.ctech.R
import connection.ResourceHelper
import java.util.Locale

/**
 * Holds the speaker whose tts, context, locale and phrase fields onInit reads and overwrites.
 */
internal class TtsInitListener(
    private val owner: TtsSpeaker
) : TextToSpeech.OnInitListener {

    /**
     * stat is the engine's init result, and only TextToSpeech.SUCCESS leads to the language setup.
     */
    override fun onInit(stat: Int) {
        val s = owner
        var statusOK = false
        if (stat == TextToSpeech.SUCCESS) {
            val tts = s.tts
            // With no engine instance the locale defaults to English, but statusOK stays false, so
            // the speaker is not enabled and only the language-not-set message is logged.
            val locale = if (tts == null) {
                Locale.ENGLISH
            } else {
                // Reading voice.locale can throw, for example when the engine reports no current
                // voice; any exception is logged and English is used.
                try {
                    val voiceLocale: Locale = tts.voice.locale
                    AppLogger.verbose(ApiVersionLog(s))
                    voiceLocale
                } catch (ex: Exception) {
                    AppLogger.debug(LanguageErrorLog(ex))
                    Locale.ENGLISH
                }
            }
            // The locale is stored before setLanguage is checked, so the speaker keeps it even if
            // the engine then rejects it.
            s.locale = locale
            if (tts != null) {
                // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as failure; any other
                // result, such as LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE, is accepted.
                val result = tts.setLanguage(locale)
                statusOK =
                    result != TextToSpeech.LANG_MISSING_DATA &&
                        result != TextToSpeech.LANG_NOT_SUPPORTED
            }
            if (statusOK) {
                s.isEnabled = true
                // The locale was assigned just above, so the non-null assertion holds. Only the
                // first two characters of the language code are compared, so a two-letter code
                // such as fr or de is matched as is against the values below.
                val lang = s.locale!!.language.substring(0, 2)
                val french = Locale.FRENCH.language.substring(0, 2)
                val german = Locale.GERMAN.language.substring(0, 2)
                val italian = Locale.ITALIAN.language.substring(0, 2)
                val spanish = "es"
                val russian = "ru"
                val portuguese = "pt"
                val farsi = "fa"
                val greek = "el"
                val hebrew = "he"
                // Each branch fills the same four fields: the group, user and none-selected
                // phrases come through ResourceHelper, and the channel prefix comes from
                // context.getString. Any unlisted language falls to the English branch.
                if (lang == french) {
                    AppLogger.verbose(PhrasesFrenchLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseFR)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseFR)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseFR)
                    s.channelPrefix = s.context!!.getString(R.string.chnnel_fr)
                } else if (lang == german) {
                    AppLogger.verbose(PhrasesGermanLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseGE)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseGE)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseGE)
                    s.channelPrefix = s.context!!.getString(R.string.chnnel_ge)
                } else if (lang == russian) {
                    AppLogger.verbose(PhrasesRussianLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseRU)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseRU)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseRU)
                    s.channelPrefix = s.context!!.getString(R.string.channel_ru)
                } else if (lang == italian) {
                    AppLogger.verbose(PhrasesItalianLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseIT)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseIT)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseIT)
                    s.channelPrefix = s.context!!.getString(R.string.channel_it)
                } else if (lang == spanish) {
                    AppLogger.verbose(PhrasesSpanishLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseES)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseES)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseES)
                    s.channelPrefix = s.context!!.getString(R.string.chnnel_es)
                } else if (lang == portuguese) {
                    AppLogger.verbose(PhrasesPortugueseLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhrasePT)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhrasePT)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhrasePT)
                    s.channelPrefix = s.context!!.getString(R.string.channel_pt)
                } else if (lang == farsi) {
                    AppLogger.verbose(PhrasesFarsiLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseFA)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseFA)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseFA)
                    // The Farsi branch reads no channel resource and assigns an empty channel
                    // prefix.
                    s.channelPrefix = ""
                } else if (lang == greek) {
                    AppLogger.verbose(PhrasesGreekLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseEL)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseEL)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseEL)
                    s.channelPrefix = s.context!!.getString(R.string.channel_el)
                } else if (lang == hebrew || lang == "iw") {
                    AppLogger.verbose(PhrasesHebrewLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseHE)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseHE)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseHE)
                    s.channelPrefix = s.context!!.getString(R.string.channel_he)
                } else {
                    AppLogger.verbose(PhrasesDefaultLog)
                    s.groupPrefix = ResourceHelper.getString2(s.context, R.string.joinChannelPhraseEN)
                    s.userPrefix = ResourceHelper.getString2(s.context, R.string.userPhraseEN)
                    s.noneSelectedText = ResourceHelper.getString2(s.context, R.string.noneSelectedPhraseEN)
                    s.channelPrefix = s.context!!.getString(R.string.channel_en)
                }
                AppLogger.verbose(TtsEnabledLog)
            } else if (tts != null) {
                AppLogger.verbose(UnsupportedLanguageLog)
            }
            // When the language is rejected, status is left as it was rather than set to a failure
            // value.
            if (statusOK) {
                s.status = TextToSpeech.SUCCESS
            } else {
                AppLogger.debug(LanguageNotSetLog)
            }
            // Attached after the language step whatever its outcome, and called with ?. because
            // the speaker's engine may be null.
            s.tts?.setOnUtteranceProgressListener(s.utteranceListener)
        } else {
            // A failed engine init sets status to 1 and leaves isEnabled, locale and the phrase
            // fields unchanged.
            s.status = 1
            AppLogger.debug(InitFailedLog)
        }
    }

}
