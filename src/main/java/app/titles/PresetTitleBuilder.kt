/*
 * Builds a preset title and emits it as a single-item Observable. A non-blank custom title wins.
 * Otherwise names are gathered lazily, channels before users, and ids without a name are skipped.
 * The names are joined until the width limit is near, and Ellipsizer shortens them. A pattern then
 * adds the count of ids left out. When no id resolves to a name, the unnamed string is emitted.
 */
package app.titles

import android.content.res.Resources
import app.channel.PlaylistView
import app.communication.preset.Ellipsizer
import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import com.norvivex.flex.ctech.R
import io.reactivex.Observable
import usecase.ObservableUseCase

class PresetTitleBuilder(
    private val userManager: ContactStore,
    private val channelManager: PlaylistView,
    private val resources: Resources,
    schedulerProvider: SchedulerProvider
) :
    ObservableUseCase<String, PresetTitleBuilder.TitleParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: TitleParams): Observable<String> {

        if (params.customTitle.isNotBlank()) {
            return Observable.just(params.customTitle)
        }

        val iDs = params.userIds
        val cIDs = params.channelIds
        val maxLen = params.maxLength

        val titles = sequence {
            // Both lists are counted, so ids without a name still count as remaining: 2 channels
            // and 1 user give counts 2, 1, 0.
            var skippedIds = cIDs.size + iDs.size // -> number of items left after the current one
            cIDs.forEach { cId ->
                skippedIds--
                channelManager.getItemAt(cId)?.name?.let {
                    yield(Pair(it, skippedIds))
                }
            }
            iDs.forEach { id ->
                skippedIds--
                userManager.getContact(id)?.getName()?.let {
                    yield(Pair(it, skippedIds))
                }
            }
        }

        val pattern = resources.getString(R.string.communication_preset_title_pattern)
        val unnamed = resources.getString(R.string.communication_preset_title_unnamed)
        // number gets the total id count, including ids that resolve to no name.
        val name = Ellipsizer(
            format = pattern,
            number = iDs.size + cIDs.size,
            maxWidth = maxLen,
            text = unnamed
        )

        val iterator = titles.iterator()
        if (iterator.hasNext()) {
            val (firstName, firstSkipped) = iterator.next()
            // A first name within maxLen starts a join. A longer one is cut on its own, with a
            // count added when later ids exist.
            if (firstName.length <= maxLen) {
                // append new names until we reach the max length
                val result = StringBuilder().append(firstName)
                var lastSkipped = firstSkipped
                while (result.length < name.maxWidth && iterator.hasNext()) {
                    val (next, skipped) = iterator.next()

                    val proposedNewLength = (result.length + name.separatorLength + next.length)
                    // Worked case: result length 10, separator 2, next name 8 and remainingWidth
                    // 15 give proposed 20 and visibleLen 3. The part is appended only if 3 minus
                    // ellipsisLength lies in 1..7.
                    if (proposedNewLength > name.remainingWidth && skipped > 0) {
                        // add what we can, then break
                        val visibleLen =
                            proposedNewLength - name.separatorLength - name.remainingWidth
                        if (visibleLen - name.ellipsisLength in 1 until next.length) { // only when part of the name remains visible
                            lastSkipped = skipped
                            result.append(name.SEPARATOR).append(name.ellipsize(next, visibleLen))
                            break
                        } else break
                    }
                    // Reached when the name fits or when no ids follow. A last name is appended
                    // whole even past remainingWidth.
                    if (proposedNewLength <= name.remainingWidth) {
                        lastSkipped = skipped
                        result.append(name.SEPARATOR).append(next)
                    } else {
                        // add the last name, then break
                        lastSkipped = skipped
                        result.append(name.SEPARATOR).append(next)
                        break
                    }
                }

                val untruncated = result.toString()
                // The text is cut to remainingWidth when a count follows, and to maxWidth
                // otherwise.
                val truncated = name.ellipsize(
                    untruncated,
                    if (lastSkipped > 0) name.remainingWidth else name.maxWidth
                )
                if (lastSkipped > 0) {
                    // lastSkipped counts every id after the last appended name, including ids
                    // without a name.
                    val title = String.format(name.format, truncated, lastSkipped)
                    return Observable.just(title)
                } else {
                    return Observable.just(truncated)
                }
            } else if (firstSkipped > 0) {
                // get as much as we can deal with
                val truncated = name.ellipsize(firstName, name.remainingWidth)
                val title = String.format(pattern, truncated, firstSkipped)
                return Observable.just(title)
            } else {
                // A single name longer than maxLen with no later ids is just cut to maxLen.
                return Observable.just(name.ellipsize(firstName, maxLen))
            }

        } else return Observable.just(unnamed)
    }

    /**
     * Defaults are an empty customTitle and a maxLength of 40, so titles are built from ids unless
     * a non-blank title is passed.
     */
    class TitleParams(
        val userIds: List<Int>,
        val channelIds: List<Int>,
        val customTitle: String = "",
        val maxLength: Int = 40
    )

}
