package com.calnelor.seller.invoice.facade.impl

import com.calnelor.seller.invoice.models.RedLetterReply
import com.calnelor.seller.invoice.models.RestApplyRedLetterReply

import io.vavr.Tuple

import java.util.function.Consumer

class CancelApplyRedLetterConsumer(
    private val successList: MutableList<Any>,
    private val failList: MutableList<Any>
) :
    Consumer<Pair<String?, RedLetterReply<RestApplyRedLetterReply?>>> {

    override fun accept(pair: Pair<String?, RedLetterReply<RestApplyRedLetterReply?>>) {
        val redLetterNo = pair.first
        val redLetterReply = pair.second
        val responseCode = redLetterReply.code
        // A "1" reply with null or empty serialNos is added to the success list with serial
        // number 0, as the withdrawal in RedLetterFacadeImpl records it.
        if (responseCode == "1") {
            val array = redLetterReply.result?.serialNos
            // 取第一个流水号作为成功结果
            if (array != null && array.isNotEmpty()) {
                // toLong throws NumberFormatException if the first serial number is not numeric.
                successList.add(Tuple.of(redLetterNo, array[0].toLong()))
            } else {
                successList.add(Tuple.of(redLetterNo, 0L))
            }
        } else {
            val errMsg = redLetterReply.message ?: "撤销失败"
            failList.add(Tuple.of(redLetterNo, errMsg))
        }
    }
}
