/*
 * Provides a cache name constant and a helper that copies a map's entries into query parameters on
 * a UriComponentsBuilder.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper

import org.springframework.web.util.UriComponentsBuilder

class UserCenterHelper {
    companion object {
        const val cacheName = "BSS_EXTERNAL_LOCAL_CACHE"

        fun dealParam(map: Map<String, Any?>, builder: UriComponentsBuilder){
            for ((key, value) in map) {
                // Null values are skipped, so they add no parameter.
                if (value != null){
                    // A list expands into one repeated parameter per element; for example,
                    // ids=[1,2] gives ids=1&ids=2.
                    if (value is List<*>){
                        for (r in value)
                            builder.queryParam(key, r)
                    } else {
                        builder.queryParam(key, value)
                    }
                }
            }
        }
    }
}
