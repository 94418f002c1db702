package com.calnelor.bizorder.common

/**
 * Base URL and client credentials for each deployment environment.
 */
enum class EnvEnum(val url: String,val clientId: String,val secret: String) {
    FAT("http://paas-t.example","YOUR_CLIENT_ID_FAT","YOUR_CLIENT_SECRET"),
    SIT("http://paas-s.example","YOUR_CLIENT_ID_SIT","YOUR_CLIENT_SECRET"),
    PROD("http://paas.example","YOUR_CLIENT_ID_PROD","YOUR_CLIENT_SECRET")

}
