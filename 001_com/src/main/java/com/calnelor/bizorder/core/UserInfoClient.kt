/*
 * Data client contract that turns user IDs into display names in batches.
 */
package com.calnelor.bizorder.core

import com.calnelor.bizorder.data.DataClient

interface UserInfoClient: DataClient<Long> {

    fun getUserName(userIds: List<Long>): Map<Long, String>

}
