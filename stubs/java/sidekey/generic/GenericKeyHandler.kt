// Stand-in for a handset side-key handler that ReceiverSelector names and no file holds (see
// sidekey.UnknownModelKeyHandler): no model listed, no key consumed.
package sidekey.generic

import app.call.CallControls
import sidekey.UnknownModelKeyHandler

class GenericKeyHandler(features: CallControls) : UnknownModelKeyHandler() { companion object { val models = arrayOf<String>() } }
