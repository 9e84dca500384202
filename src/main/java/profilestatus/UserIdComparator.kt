/*
 * Orders UserListStatusHolder entries by ascending userId for the status list.
 */
package profilestatus

import userprofile.UserListStatusHolder

class UserIdComparator<T> : Comparator<UserListStatusHolder> {
    override fun compare(o1: UserListStatusHolder, o2: UserListStatusHolder) = (o1.userId compareTo o2.userId)
}
