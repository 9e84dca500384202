// The user profiles store under the name the call-group dialog's role stream reads it by.
package repository

typealias UserProfileRepository = app.userprofile2.UserProfileDataSource
