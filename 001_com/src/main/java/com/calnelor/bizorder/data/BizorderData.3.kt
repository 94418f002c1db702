package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.BizorderSource
import com.calnelor.bizorder.common.BuyerType
import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.PricingMethod
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 订单数据 BizorderData，订单头数据
 */
@Serializable
data class BizorderData(
    var id : Long? = null

//region 订单
    /**
     * 租户编码，租户直接分割
     */
    , var tenantId : Long? = null

    /**
     * 分区
     */
    , var partitionId : Long? = null

    /**
     * 部门编码
     */
    , var orgId : Long? = null

    /**
     * 唯一键，crc32, filter
     */
    , var uniqueKey : String? = null

    /**
     * 订单日期，时间索引，范围，移动打散
     */
    , var bizorderDate : LocalDateTime? = null

    /**
     * 订单号码，移动流水
     * 原订单号，要求非定长，非连续，非时间关联，混合订单号支持, 范围，固定号码，最大
     */
    , var bizorderNumber : String? = null

    /**
     * 订单元数据，保持变化
     */
    , var bizorderSchemaId : Long? = null

    /**
     * 订单元数据
     */
    , var bizorderSchema : String? = null

    /**
     * 台账，必填字段
     */
    , var accountType : AccountType? = null

    /**
     * 订单渠道类型,范围
     */
    , var invoiceType : InvoiceType? = null

    /**
     * 定价方式,范围
     */
   , var pricingMethod : PricingMethod? = null

//region 卖方
    /**
     * 销方租户机构号码
     */
    , var sellerOrgCode : String? = null

    /**
     * 销方租户纳税人识别号代码
     */
    , var sellerNumber : String? = null

    /**
     * 销方租户名称
     */
    , var sellerName : String? = null

    /**
     * 销方纳税人识别号
     */
    , var sellerTaxNumber : String? = null

    /**
     * 销方电话
     */
    , var sellerPhone : String? = null

    /**
     * 销方地址
     */
    , var sellerAddress : String? = null

    /**
     * 销方银行，开户行
     */
    , var sellerBankName : String? = null

    /**
     * 销方银行，账号
     */
    , var sellerBankAccount : String? = null

    /**
     * 销方公司id
     */
    , var sellerCompanyId : Long? = null

    /**
     * 销方公司对应的租户id
     */
    , var sellerTenantId : Long? = null

//endregion

//region 绑定购方
    /**
     * 购方公司对应的租户纳税人识别号
     */
    , var buyerNumber : String? = null

    /**
     * 购方公司对应的租户机构号
     */
    , var buyerOrgCode : String? = null

    /**
     * 购方公司对应的租户名称
     */
    , var buyerName : String? = null

    /**
     * 购方公司对应的租户纳税人识别号
     */
    , var buyerTaxNumber : String? = null

    /**
     * 购方电话
     */
    , var buyerPhone : String? = null

    /**
     * 购方地址
     */
    , var buyerAddress : String? = null

    /**
     * 购方银行，开户行
     */
    , var buyerBankName : String? = null

    /**
     * 购方银行，账号
     */
    , var buyerBankAccount : String? = null

    /**
     * 购方公司id
     */
    , var buyerCompanyId : Long? = null

    /**
     * 购方公司对应的租户id
     */
    , var buyerTenantId : Long? = null

//endregion

//region 订单金额
    /**
     * 总金额 = 总净金额 + 总税额, 总净金额与总税额需要分别计算，不能简单累加计算
     * 总金额、总未开票金额、查询使用
     */
    , var grossAmount: BigDecimal? = null

    /**
     * 总净金额, 总税额，查询、发票校验使用
     */
    , var netAmount: BigDecimal? = null

    /**
     * 发票校验、发票生成使用
     */
    , var taxAmount: BigDecimal? = null

    /**
     * 总已开票金额 = 总已开票净金额 + 总已开票税额 */
    , var issuedGrossAmount : BigDecimal? = null

    /**
     * 总已开票净金额，净残值之和，发票校验使用 */
    , var issuedNetAmount : BigDecimal? = null
    /**
     * 总已开票税额，税残值之和，发票校验使用 */
    , var issuedTaxAmount : BigDecimal? = null
    /**
     * 总冻结金额
     */
    , var  frozenGrossAmount : BigDecimal? = null
    /**
     * 总冻结净额
     */
    , var  frozenNetAmount : BigDecimal? = null
    /**
     * 总冻结税额
     */
    , var  frozenTaxAmount : BigDecimal? = null
    /**
     * 特殊订单最终总入账金额 = 总入账净金额 + 总入账税额
     */
    , var grossDiscount: BigDecimal? = null

    /**
     * 特殊订单最终总入账净金额
     */
    , var netDiscount: BigDecimal? = null

    /**
     * 特殊订单最终总入账税额
     */
    , var taxDiscount: BigDecimal? = null

//endregion

//region 蓝冲信息
    /**
     * 蓝字发票号码
     */
    , var blueInvoiceNumber : String? = null

    /**
     * 蓝字发票代码
     */
    , var blueInvoiceCode : String? = null

    /**
     * 蓝字发票类型
     */
    , var blueInvoiceType : InvoiceType? = null

    /**
     * 蓝字发票日期
     */
    , var blueInvoiceDate : LocalDate? = null

    /**
     * 红字通知单号
     */
    , var redLetterNumber : String? = null

    /**
     * 蓝字发票充红原因，如果是红字订单时设置
     */
    , var invoiceIssuanceReason: InvoiceIssuanceReason? = null
//endregion

    /**
     * 开票方式
     */
    , var invoicingMethod : InvoicingMethod? = null

    /**
     * 接收邮箱
     */
    , var receiverEmail : String? = null

    /**
     * 接收手机
     */
    , var receiverPhone : String? = null

    /**
     * 收票员
     */
    , var invoiceReviewer : String? = null

    /**
     * 收款员
     */
    , var invoicePayee : String? = null

    /**
     * 开票员
     */
    , var invoiceDrawer : String? = null
    /**
     * 第几次变更，查询使用
     */
    , var changedTimes : Short? = null

//region 残值临界域
    /**
     * 残值岐化后，根订单ID
     */
    , var rootBizorderId: Long? = null

    /**
     * 根订单号, 残值岐化后，原订单中没有订单号，根订单号字段设置
     */
    , var rootBizorderNumbers: String? = null

    /**
     * 代次，残值岐化后，新 订单代次 = 原订单代次 + 1, 当操作【重新生成订单】时，原订单代次设置为 0
     */
    , var generation: Long? = null

    /**
     * 有效，残值岐化后，需要手工生成订单时，解绑数据时，原订单 有效=0, 代次 = 0
     */
    , var active: Boolean? = null
//endregion

//region 其它
    /**
     * 全景数据状态，0: 未采集（无全景数据），1：采集中（全景数据采集中），2：采集失败（全部明细全景数据采集都告警失败），3：已采集（全景数据采集完成）
     */
    , var status: Short? = null

    /**
     * 客户定制源
     */
    , var customSource : String? = null

    /**
     * 项目编码
     */
    , var projectCode : String? = null

    /**
     * 订单是否协同
     */
    , var cooperated : Boolean? = null

    /**
     * 原始金额
     */
    , var originalAmount : BigDecimal? = null

    /**
     * 批次，第几批次处理, batch=分区/时间
     */
    , var batchId : Long? = null

    /**
     * 渠道
     */
    , var channel : Long? = null

    /**
     * 版本号
     */
    , var version : Long? = null

    /**
     * 自定义项
     */
    , var customProperties : Map<String, String>? = null

    /**
     * 订单删除标识符 0 未删除， 1 已删除
     */
    , var deletionFlag : Long? = null

    /**
     * 订单备注
     */
    , var memo : String? = null

    /**
     * 创建人
     */
    , var createdBy : Long? = null

    /**
     * 修改人
     */
    , var modifiedBy : Long? = null

    /**
     * 创建时间
     */
    , var createdAt : LocalDateTime? = null

    /**
     * 修改时间
     */
    , var modifiedAt : LocalDateTime? = null
//endregion

//region 订单额外字段
    /**
     * 明细列表
     */
    , var details: List<BizorderDetailData>? = null

    /**
     * 明细条数
     */
    , var detailCount: Long? = null

    /**
     * 订单id和订单号映射
     */
    , var bizorderMapping: Map<Long, String>? = null

    /**
     * 未开票总金额
     */
    , var unissuedGrossAmount : BigDecimal? = null

    /**
     * 未开票总净金额
     */
    , var unissuedNetAmount : BigDecimal? = null

    /**
     * 用于前台查出所有到再选择的情况
     */
    , var allSelectedDetail : Boolean? = null

    /**
     * 用于前台查出所有到再选择，在选择后的情况
     */
    , @Contextual var detailIdList : MutableList<Long>? = null

    /**
     * 购买方类型
     */
    , var buyerType : BuyerType? = null

    /**
     * 订单来源
     */
    , var source : BizorderSource? = null

//区分 豁免，非豁免订单，做为订单查询字段
    , var nonIssue : Boolean? = null
//endregion
)
