package emergency2

/** The emergency list that the emergency drawer entry opens: the emergency journal screen. */
typealias ListFragment = app.emergency.journal.EmergencyListFragment
