/*
 * Gathers every registration function into one ordered ArrayList by wrapping each in module(...).
 * The list's order is the order written here. Kotlin builds it once, the first time the AllModules
 * object is accessed.
 */
package app.di2

import app.dsl.module

object AllModules {

    /**
     * Each entry is a separate module(...) call, so adding a registration means adding a line
     * here. Similar names such as DataSourcesModule and DataSourceModule, or NetworkModule and
     * NetworkModule2, are distinct entries. Check the exact name before adding or removing one.
     */
    val modules = arrayListOf(
        module(CoreModule),
        module(ModuleBlockD),
        module(ModuleBlockE),
        module(ModuleBlockF),
        module(ModuleBlockG),
        module(ModuleBlockH),
        module(DataSourcesModule),
        module(ChannelListModule),
        module(AppModule),
        module(FeatureViewModelModule),
        module(PtvCallDataModule),
        module(coreKoinModule),
        module(ToolModule),
        module(SingleServiceModule),
        module(WelsaFenModule),
        module(utilityKoinModule),
        module(ViewModelModule),
        module(NetworkModule2),
        module(StorageModule),
        module(ApiModule),
        module(DataSourceModule),
        module(ModuleBlockD0),
        module(ModuleBlockF0),
        module(ModuleBlockG0),
        module(SettingsViewModelModule),
        module(NetworkModule),
        module(CallViewModelModule),
        module(AppModules.appModule),
        module(ServicesModule),
        module(dataKoinModule),
        module(PtvCallModule2),
        module(MessagingModule),
        module(ReportModule),
        module(UserListModule),
        module(UiModule),
        module(ServiceModule),
        module(AccountsModule),
        module(ModuleBlockC0),
        module(CoreViewModelModule),
        module(ModuleBlockC),
        module(ProfileViewModelModule),
        module(EmptyModule),
        module(CommunicationModule),
        module(CalterixPositioningModule),
        module(ModuleBlockE0),
        module(CalroVelModule),
        module(hardwareKeysModule),
        module(listeningStoresModule),
        module(PtvCallModule),
        module(DorreTixModule),
        module(configKoinModules),
        module(RepositoryModule),
        module(DiagnosticModule),
        module(MapPositionsModule)
    )
}
