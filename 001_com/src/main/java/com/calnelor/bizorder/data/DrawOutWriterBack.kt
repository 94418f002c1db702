package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * 出账回写回调参数
 *
 * @property bizorderId     框架订单ID
 * @property bizorderNumber 框架订单号
 * @property invoiceNumber  发票号码，如果没有可不传
 * @property invoiceCode    发票代码，如果没有可不传
 * @property invoiceId      发票票据ID，如果没有可不传
 * @property invoiceOperated 发票/交易编码状态
 * @property header         回调header
 */
@Serializable
class DrawOutWriterBack(
        @Serializable(with = LongAsStringSerializer::class)
        var bizorderId: Long? = null,
        var bizorderNumber: String? = null,
        var invoiceNumber: String? = null,
        var invoiceCode: String? = null,
        @Serializable(with = LongAsStringSerializer::class)
        var invoiceId: Long? = null,
        var invoiceOperated: Byte? = null,
        var releaseWay: Byte? = null,
        var header: Map<String, String>? = null
)
