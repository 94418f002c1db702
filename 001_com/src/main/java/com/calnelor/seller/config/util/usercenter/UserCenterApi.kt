/*
 * Feign client interface with one GET call that fetches a user by numeric id, returning it wrapped
 * in Response.
 */
package com.calnelor.seller.config.util.usercenter

import com.calnelor.seller.config.util.mail.ApiClient

import feign.Headers
import feign.Param
import feign.RequestLine

interface UserCenterApi : ApiClient.Api {

    /**
     * The userId placeholder is filled from the Long argument; extraInfo is fixed at 0 for every
     * call.
     */
    @RequestLine("GET /api/global/v2/users/{userId}?extraInfo=0")
    @Headers("Content-type: application/json", "Accept: application/json")
    fun getUserInfo(@Param("userId") userId: Long): Response<UserInfo>
}
