// The user list's RecyclerView under the name the common popup imports.
package com.norvivex.flex.common.view.user_list

typealias UsersRecyclerView = com.norvivex.flex.features.fdx_call.presentation.user_list.UsersRecyclerView
