/*
 * Exposes a Rule's nullable sellerDivisionId as a property-reference object whose get and set take
 * untyped receivers and values.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.Rule
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [Rule.sellerDivisionId]. */
internal object SellerDivisionIdReference : MutablePropertyReference1Impl(Rule::class.java, "sellerDivisionId", "getSellerDivisionId()Ljava/lang/Long;", 0) {
    /**
     * A null or non-Rule receiver makes the cast throw instead of returning null.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Rule).sellerDivisionId
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Rule).sellerDivisionId = value as Long?
    }
}
