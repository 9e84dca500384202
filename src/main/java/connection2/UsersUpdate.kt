package connection2

/**
 * A change of the user list, as CallControls.observeUsers() emits it (written by calls for the
 * connection part; no caller reads a member yet).
 */
class UsersUpdate
