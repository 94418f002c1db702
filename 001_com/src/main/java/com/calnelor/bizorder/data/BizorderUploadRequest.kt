package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * 上传参数
 *
 * @property projectCode 项目代码
 * @property source 请求来源
 * @property bizorderUploadData 单头数据
 * @property batchId 批次id
 * @property accountType 上传数据错误时所需的参数
 * @property terminalCode 上传数据错误时所需的参数，选填
 * @property tenantCode 租户编号
 * @property bizorderSchema 单头数据schema
 * @property skipInvoiceInfo 是否跳过发票信息上传
 */
@Serializable
data class BizorderUploadRequest(
    var terminalCode: String?,
    var source: String?,
    var accountType: AccountType,
    var projectCode: String?,
    @Serializable(LongAsStringSerializer::class)
    var batchId: Long?,
    var tenantCode: String?,
    var bizorderSchema: String?,
    var skipInvoiceInfo: Boolean?,
    @Contextual
    var bizorderUploadData: MutableList<BizorderData>
)
