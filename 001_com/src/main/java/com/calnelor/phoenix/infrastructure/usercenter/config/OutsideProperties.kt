/*
 * Supplies the outside-company service base URL as a named Spring bean, with a default when
 * unconfigured.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config

import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component("outsideProperties")
data class OutsideProperties(@Value("\${xforce.phoenix.out-side.url:http://outside-company-service.example:8080}") val baseUrl : String)
