/*
 * Declares the red-letter apply and withdraw operations, each returning a triple of
 * error-code/message pairs, a map from strings to string lists, and an optional Long.
 */
package com.calnelor.seller.invoice.facade

import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterRequest
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum
import com.calnelor.seller.invoice.constant.enums.UserRole

import io.vavr.Tuple2
import io.vavr.Tuple3

/**
 * 红字单申请及撤销
 */
interface RedLetterFacade {
    /**
     * Only applying takes the caller's UserRole; withdrawal needs the request alone.
     */
    fun applyForRedLetter(request: OpenApplyRedLetterRequest, userRole: UserRole): Tuple3<List<Tuple2<ErrorCodeEnum, String>>, Map<String, List<String>>, Long?>

    fun cancelApplyRedLetter(request: CancelApplyRedLetterRequest): Tuple3<List<Tuple2<ErrorCodeEnum, String>>, Map<String, List<String>>, Long?>
}
