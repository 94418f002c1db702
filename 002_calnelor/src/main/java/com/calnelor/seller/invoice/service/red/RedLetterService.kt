/*
 * Declares one contract that compares pre-invoices and their optional items against red-letter
 * notifications and returns the differences it finds.
 */
package com.calnelor.seller.invoice.service.red

import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO
import com.calnelor.seller.invoice.constant.enums.OperationType
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity
import io.vavr.Tuple4
import io.vavr.control.Either
import java.math.BigDecimal

/**
 * Implementations return Left with one tuple per compared pre-invoice, holding a possibly null
 * notification, a flag and a comparison result, or Right with a Boolean. Items and tolerance may
 * be null, and ignore defaults to true.
 */
interface RedLetterServiceKt {
    /**
     * 比较获取差异红字通知单
     */
    fun getDifferenceRedLetter(preInvoices: List<InvSellerPreInvoiceEntity>,
                               preInvoiceItems: List<InvSellerPreInvoiceItemEntity>?,
                               redNoCompareTolerance: BigDecimal?,
                               op: OperationType,
                               from: Int, ignore: Boolean = true): Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO?, Boolean, RedLetterComparedEnum>>, Boolean>
}
