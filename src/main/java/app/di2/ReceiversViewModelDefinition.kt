package app.di2

import app.listing.ReceiversViewModel

/** ModuleBlockG0's definition of [ReceiversViewModel], built through its constructor. */
object ReceiversViewModelDefinition : Injected<ReceiversViewModel>(ReceiversViewModel::class)
