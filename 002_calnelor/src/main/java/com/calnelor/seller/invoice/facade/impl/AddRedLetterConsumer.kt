/*
 * Sorts each add-red-letter reply into caller-owned success and failure collections: a success is
 * keyed by the head's applySerialNo and holds the notification number plus the head map from
 * RedLetterFacadeImpl, anything else becomes a failure triple.
 */
package com.calnelor.seller.invoice.facade.impl

import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead
import com.calnelor.seller.invoice.models.RedLetterReply
import com.calnelor.seller.invoice.models.RestAddRedLetterReply
import com.calnelor.seller.invoice.models.RestRedLetterHeaderCheckResult

import io.vavr.Tuple

import java.util.function.Consumer

class AddRedLetterConsumer(
    private val facade: RedLetterFacadeImpl,
    private val addSuccessMap: MutableMap<String, Any>,
    private val operationFail: MutableList<Any>
) : Consumer<Pair<ApplyRedLetterHead, RedLetterReply<RestAddRedLetterReply>>> {

    override fun accept(pair: Pair<ApplyRedLetterHead, RedLetterReply<RestAddRedLetterReply>>) {
        val applyRedLetterHead = pair.first
        val redLetterReply = pair.second
        val (responseCode, _, _, data) = redLetterReply
        // A missing result becomes an empty check result so the destructuring below does not fail
        // on null.
        val redNotification = data?.redNotificationMain ?: RestRedLetterHeaderCheckResult()
        val (checkResultCode, redNotificationNo, checkResultDesc) = redNotification
        // Success needs both reply code "1" and check result "S"; either alone counts as a
        // failure.
        if (responseCode == "1" && checkResultCode == "S") {
            // A repeated applySerialNo overwrites the earlier entry.
            addSuccessMap[applyRedLetterHead.applySerialNo] = Pair(redNotificationNo!!, facade.convertApplyHeadToMap(applyRedLetterHead))
        } else {
            operationFail.add(Tuple.of(facade.convertApplyHeadToMap(applyRedLetterHead), 0L, checkResultDesc))
        }
    }
}
