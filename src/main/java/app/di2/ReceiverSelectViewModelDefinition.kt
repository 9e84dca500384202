package app.di2

import app.listing.ReceiverSelectViewModel

/** ModuleBlockG0's definition of [ReceiverSelectViewModel], built through its constructor. */
object ReceiverSelectViewModelDefinition : Injected<ReceiverSelectViewModel>(ReceiverSelectViewModel::class)
