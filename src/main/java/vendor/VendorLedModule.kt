package vendor

/** The vendor aw2013 LED module (Soldazo and N50 handsets) under the name ModuleFactory lists it by. */
typealias VendorLedModule = app.soldazo.AwLedControllerProxy
