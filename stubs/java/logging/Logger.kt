// Stand-in for Firebase Crashlytics' logger under the name the analytics hand-over uses (fl.l_2).
package logging

typealias Logger = fl.l_2
