/*
 * Holds one row of exported split-rule settings for spreadsheet writing. Every column is a
 * nullable String tagged with an EasyExcel @ExcelProperty header, so each value must already be
 * formatted as text when it is set. The four ext columns are filled from a list of bill attributes
 * by fillExtData, which overwrites whatever they held when the list is non-empty.
 */
package com.calnelor.seller.config.models

import com.alibaba.excel.annotation.ExcelProperty
import com.google.common.collect.Lists
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute
import org.apache.commons.collections4.CollectionUtils
import org.apache.commons.lang3.StringUtils

/**
 * Every constructor parameter is a var with a null default, so Kotlin also emits a no-argument
 * constructor and a row can be built empty and filled field by field. The annotation text on each
 * property sets its column title.
 */
data class ExportSplitModel(
        @ExcelProperty("创建方")
        var businessBillType: String? = null,
        @ExcelProperty("销方组织类型")
        var sellerOrgType: String? =null,
        @ExcelProperty("销方公司名称")
        var sellerName: String? =null,
        @ExcelProperty("销方公司税号")
        var sellerTaxNo: String? = null,
        @ExcelProperty("购方公司名称")
        var purchaserName: String?=null,
        @ExcelProperty("购方公司税号")
        var purchaserTaxNo: String? =null,
        @ExcelProperty("业务单类型")
        var salesbillType: String? = null,
        @ExcelProperty("规则名称")
        var configName: String? = null,
        @ExcelProperty("发票类型")
        var invoiceType: String? = null,
        @ExcelProperty("国税发票来源")
        var taxInvoiceSource: String? = null,
        @ExcelProperty("是否自动同步税盘限额")
        var syncDeviceAmountLimitFlag: String? = null,
        @ExcelProperty("金额拆分规则")
        var amountSplitRule: String? = null,
        @ExcelProperty("票面最大行数")
        var invoiceItemMaxRow: String? = null,
        @ExcelProperty("开票限额")
        var invoiceLimit: String? = null,
        @ExcelProperty("开票限额价格方式")
        var priceMethod: String? = null,
        @ExcelProperty("明细顺序")
        var itemSort: String? = null,
        @ExcelProperty("销货清单选项")
        var saleListOption: String? = null,
        @ExcelProperty("销货清单最大行数")
        var salesListMaxRow: String? = null,
        @ExcelProperty("优先策略")
        var ruleStrategy: String? = null,
        @ExcelProperty("单价位数")
        var priceScale: String? = null,
        @ExcelProperty("税控设备类型")
        var taxDeviceType: String? = null,
        @ExcelProperty("税额最大容差")
        var taxAmountAllowMax: String? = null,
        @ExcelProperty("明细货物或应税劳务、服务名称")
        var goodsServicesNameFieldsList: String? = null,
        @ExcelProperty("明细规格型号")
        var itemSpecFieldsList: String? = null,
        @ExcelProperty("货物或应税劳务、服务名称")
        var goodsServicesNameMainFieldsList: String? = null,
        @ExcelProperty("规格型号")
        var itemSpecMainFieldsList: String? = null,
        @ExcelProperty("单价数量选项")
        var unitPriceAmountOps: String? = null,
        @ExcelProperty("规格型号选项")
        var printItemSpecFlag: String? = null,
        @ExcelProperty("拆分字段")
        var splitFiledList: String? = null,
        @ExcelProperty("智能组合")
        var mergeBySplitField: String? = null,
        @ExcelProperty("主信息备注分隔符")
        var mainRemarkSeparator: String? = null,
        @ExcelProperty("备注字段")
        var mainRemarkFieldList: String? = null,
        @ExcelProperty("明细信息备注分隔符")
        var itemRemarkSeparator: String? = null,
        @ExcelProperty("明细备注字段")
        var itemRemarkFieldList: String? = null,
        @ExcelProperty("折扣率阈值")
        var discountRateLimit: String? = null,
        @ExcelProperty("自定义备注长度")
        var customRemarkSize: String? = null,
        @ExcelProperty("价外自动转价内")
        var outerToInnerDiscount: String? = null,
        @ExcelProperty("是否隐藏备注字段名称")
        var hideRemarkFieldName: String? = null,
        @ExcelProperty("备注组合后是否去重")
        var invoiceRemarkDistinctFlag: String? = null,
        @ExcelProperty("备注字段名与字段值分隔符")
        var remarkKeyValueShowType: String? = null,
        @ExcelProperty("主信息业务单启用字段")
        var extNames: String? = null,
        @ExcelProperty("启用字段中文名")
        var extDisplayNames: String? = null,
        @ExcelProperty("主信息业务单属性值")
        var extValues: String? = null,
        @ExcelProperty("主信息业务单属性名")
        var extDisplayValues: String? = null)
{
    // Null or empty input returns at once and leaves the four ext fields as they were. Otherwise
    // each attribute adds one entry to each of four parallel lists, in input order and keeping
    // duplicates, so the n-th ";"-separated segment of every ext string comes from the same
    // attribute. Example: attributes (fieldName "a", fieldValue "x", value "1", attrName "A") and
    // ("b", "y", "2", "B") give extNames "a;b", extDisplayNames "x;y", extValues "1;2" and
    // extDisplayValues "A;B".
    fun fillExtData(attributes: List<MsConfigBizBillAttribute>?) {
        if (CollectionUtils.isEmpty(attributes)) {
            return
        }
        val extNames = Lists.newArrayList<String>()
        val extDisplayNames = Lists.newArrayList<String>()
        val extValues = Lists.newArrayList<String>()
        val extDisplayValues = Lists.newArrayList<String>()
        // orEmpty only satisfies the nullable type. The earlier check has already ruled out null,
        // but Kotlin cannot smart-cast through CollectionUtils.isEmpty.
        for (attribute in attributes.orEmpty()) {
            extNames.add(attribute.fieldName)
            extDisplayNames.add(attribute.fieldValue)
            extValues.add(attribute.value)
            extDisplayValues.add(attribute.attrName)
        }
        // StringUtils.join writes a null element as an empty segment, so an attribute with a null
        // property still fills its slot and the four strings stay aligned. A single attribute
        // yields its bare value with no separator.
        this.extNames = StringUtils.join(extNames, ";")
        this.extDisplayNames = StringUtils.join(extDisplayNames, ";")
        this.extValues = StringUtils.join(extValues, ";")
        this.extDisplayValues = StringUtils.join(extDisplayValues, ";")
    }
}
