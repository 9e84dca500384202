// Stand-in for the side-key handler of the IMP-F01K handset, which ReceiverSelector picks by that model
// and no file holds (see sidekey.UnknownModelKeyHandler): its key codes are not known here, so it
// consumes no key.
package sidekey.imp

import app.call.CallControls
import sidekey.UnknownModelKeyHandler

class ImpKeyHandler(features: CallControls) : UnknownModelKeyHandler()
