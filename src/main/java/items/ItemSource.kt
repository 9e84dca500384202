package items

/** A task list row under the name its action providers import it by. */
typealias ItemSource = issuelist.ItemSource
