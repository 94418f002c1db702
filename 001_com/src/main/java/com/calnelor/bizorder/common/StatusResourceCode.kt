/*
 * Enumerates byte-coded order statuses and serializes them as their byte code through
 * StatusResourceCodeSerializer. Each _UNABLE constant has a code 10 higher than its base status
 * and the same description, for example CHANGED 3 and CHANGED_UNABLE 13.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = StatusResourceCodeSerializer::class)
enum class StatusResourceCode(override val code: Byte, override val description: String?) :TypeEnum<Byte>{
    ABANDONED(0,"X00107000"),
    CONFORMING(2,"X00101000"),
    CHANGED(3,"X00102000"),
    APPROVING(4,"X00103000"),
    TO_INVOICE(5,"X00104000"),
    COMMIT_INVOICE(6,"X00105000"),
    INVOICED(7,"X00106000"),
    SEND(8,"X00108000"),
    ALL(9,"X00100000"),
    ABANDONED_UNABLE(10,"X00107000"),
    CONFORMING_UNABLE(12,"X00101000"),
    CHANGED_UNABLE(13,"X00102000"),
    APPROVING_UNABLE(14,"X00103000"),
    TO_INVOICE_UNABLE(15,"X00104000"),
    COMMIT_INVOICE_UNABLE(16,"X00105000"),
    INVOICED_UNABLE(17,"X00106000"),
    SEND_UNABLE(18,"X00108000"),
    ALL_UNABLE(19,"X00100000")
}
