package app.chips

/** What a task's details panel reports to its list (the list's TodoSaveListener). */
interface OrderDetailsListener
