// The app's service hub under the name the component provider hands out.
package app.di

typealias AppComponent = app.connection2.ServiceHub
