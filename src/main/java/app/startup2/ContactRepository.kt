package app.startup2

/**
 * The login screen's store of contacts; built with no dependencies.
 */
class ContactRepository
