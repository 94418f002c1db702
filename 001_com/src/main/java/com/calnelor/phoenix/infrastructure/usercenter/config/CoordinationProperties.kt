/*
 * Supplies the coordination service base URL as a named Spring bean, read from configuration with
 * a default fallback.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config

import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component("coordinationProperties")
data class CoordinationProperties(@Value("\${xforce.phoenix.coordination.url:http://coordination-center.example}") val baseUrl : String)
