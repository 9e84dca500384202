package app.reactive

import app.lifecycle.EmergencyEventListener

/** The emergency event listener under the name that the issue details' callbacks use. */
interface EmergencyEventObserver : EmergencyEventListener
