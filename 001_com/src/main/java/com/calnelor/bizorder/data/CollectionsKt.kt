/*
 * Declares an empty class with no members, state or behavior.
 */
package com.calnelor.bizorder.data

class CollectionsKt
