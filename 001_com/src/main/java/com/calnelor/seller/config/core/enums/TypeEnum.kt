/*
 * Contract for enums carrying a lookup code and an optional human-readable description.
 */
package com.calnelor.seller.config.core.enums

interface TypeEnum<T> {
    val code: T;
    val description: String?;

}
