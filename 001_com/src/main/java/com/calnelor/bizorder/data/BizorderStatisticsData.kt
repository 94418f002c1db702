package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * 开票差异订单统计数据
 */
@Serializable
data class BizorderStatisticsData<T> (

    // 选中开票差异订单 总数
    @Serializable(with = LongAsStringSerializer::class)
    var selectedBizorderNumber: Long?,

    /**
     * 满足减免条件 订单数
     */
    @Serializable(with = LongAsStringSerializer::class)
    var qualifiedBizorderNumber: Long?,

    /**
     * 不能满足减免条件 订单数
     */
    @Serializable(with = LongAsStringSerializer::class)
    var unQualifiedBizorderNumber: Long?,

    /**
     * 总含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalGrossAmount: BigDecimal?,
    /**
     * 总不含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalNetAmount: BigDecimal?,
    /**
     * 总税额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalTaxAmount: BigDecimal?,
    /**
     * 总已开含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalIssuedGrossAmount: BigDecimal?,
    /**
     * 总已开不含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalIssuedNetAmount: BigDecimal?,
    /**
     * 总已开税额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalIssuedTaxAmount: BigDecimal?,
    /**
     * 总冻结含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalFrozenGrossAmount: BigDecimal?,
    /**
     * 总冻结不含税金额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalFrozenNetAmount: BigDecimal?,
    /**
     * 总冻结税额
     */
    @Serializable(with = DecimalSerializer::class)
    var totalFrozenTaxAmount: BigDecimal?,

    @Contextual
    var details: List<T>
) {


}
