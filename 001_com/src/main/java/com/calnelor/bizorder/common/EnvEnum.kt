package com.calnelor.bizorder.common

/**
 * Base URL and client credentials for each deployment environment (here all on this machine, where the stand-ins answer).
 */
enum class EnvEnum(val url: String,val clientId: String,val secret: String) {
    FAT("http://localhost:8090","YOUR_CLIENT_ID_FAT","YOUR_CLIENT_SECRET"),
    SIT("http://localhost:8090","YOUR_CLIENT_ID_SIT","YOUR_CLIENT_SECRET"),
    PROD("http://localhost:8090","YOUR_CLIENT_ID_PROD","YOUR_CLIENT_SECRET")

}
