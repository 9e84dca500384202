package app.schema

import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import mp.Observable
import usecase.ObservableUseCase

/** The server's user profile schema (the profile fields it defines), now and on each change. */
class UserProfileSchemaUseCase(schedulerProvider: SchedulerProvider, private val profiles: UserProfileDataSource) :
    ObservableUseCase<UserProfileSchema, ObservableUseCase.NoParams>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<UserProfileSchema> = profiles.getSchema()
}
