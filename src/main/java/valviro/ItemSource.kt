package valviro

/** One row of the lone-worker settings list: an ItemBuilder group or the EmptyState row. */
interface ItemSource
