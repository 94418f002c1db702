/*
 * Maps a string to a replacement, or returns null to decline it.
 */
package com.calnelor.bizorder.data

interface DefaultValueHandler{
    fun handle(value:String):String?
}
