package app.emergency.journal

/**
 * The emergency journal feature (server feature "allow_lwpl"): pages through the emergency events
 * in EmergencyListFragment.
 */
class EmergencyJournalFeature
