/*
 * Builds an ExportSplitModel from invoice-split configuration items and can translate stored enum
 * codes into display texts taken from business-object metadata. queryMetaData and
 * queryMetaDataItem fetch that metadata per type through ConfigMetaDataService, always for the
 * object code in objCodeConfig. fillExportSplitModel takes one such metadata list and dispatches
 * on each item's name to small helpers. singleDefaultValue picks a value or falls back to a
 * default, calcSingleEnumValue and calcMultipleEnumValue map codes to texts, and
 * destructRemarkItems parses encoded remark entries. The only state is the injected service.
 */
package com.calnelor.seller.config.util

import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean
import com.calnelor.seller.config.client.model.MsConfigItemBean
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest
import com.calnelor.seller.config.models.ExportSplitModel
import com.calnelor.seller.config.services.ConfigMetaDataService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component
import org.springframework.util.CollectionUtils

@Component
open class ConvertUtils(
        private val configMetaDataService: ConfigMetaDataService
) {


    /**
     * Returns a map from each requested type to its effective metadata list; an empty type list
     * gives an empty map.
     */
    open fun queryMetaData(bizorderType:List<String>, tenantId: Long, userId:Long): MutableMap<String, MutableList<MsBusinessObjMetadataBean>> {
        // runBlocking holds the calling thread until every query finishes. The async children
        // inherit its event loop on that thread, so if queryEffectiveMetaDataList does not
        // suspend, the queries run one after another.
        return runBlocking{
            val resultList = bizorderType.map { type ->
                async {
                    // The request matches queryMetaDataItem exactly: the tenant goes in as the
                    // group id, the object code is the constant, and ext1 and ext2 are fixed
                    // literals.
                    val queryRequest = MsMataDataQueryRequest().groupId(tenantId).objCode(objCodeConfig).objType(type).ext1("c").ext2("0")
                    val queryResp = configMetaDataService.queryEffectiveMetaDataList(queryRequest,userId)
                    Pair(type, queryResp)
                } }.awaitAll()
            val typeResultMap = mutableMapOf<String, MutableList<MsBusinessObjMetadataBean>>()
            // If a type appears twice, the later pair overwrites the earlier one under the same
            // key.
            for ((type, resp) in resultList) {
                typeResultMap[type] = resp;
            }
            typeResultMap
        }
    }


    /**
     * Queries the effective metadata of one type (the same request as each query of queryMetaData)
     * and pairs it with the type.
     */
    open fun queryMetaDataItem(tenantId: Long, type: String, userId: Long): Pair<String, MutableList<MsBusinessObjMetadataBean>> {
        val queryRequest = MsMataDataQueryRequest().groupId(tenantId).objCode(objCodeConfig).objType(type).ext1("c").ext2("0")
        return Pair(type, configMetaDataService.queryEffectiveMetaDataList(queryRequest, userId))
    }


    open fun fillExportSplitModel(exportModel: ExportSplitModel, configItem: MsConfigItemBean,
                                     metaBeans: MutableList<MsBusinessObjMetadataBean>?, shouldTranslate: Boolean) {
        // A null value list is treated as empty, and blank entries are dropped. A list holding
        // only blanks therefore takes each branch's default.
        var values = configItem.configItemValue ?: emptyList();
        values = values.filter { item -> item.isNotBlank() }
        val configItemName = configItem.configItemName
        // A name that matches no branch leaves the model untouched. A null name matches none, so
        // the !! inside the branches cannot throw.
        when (configItemName) {
            "itemSort" ->
                exportModel.itemSort = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "priceMethod" ->
                exportModel.priceMethod = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "amountSplitRule" ->
                exportModel.amountSplitRule = calcSingleEnumValue(singleDefaultValue(values, ""), configItemName!!, metaBeans, shouldTranslate)
            "printItemSpecFlag" ->
                exportModel.printItemSpecFlag = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "invoiceRemarkDistinctFlag" ->
                exportModel.invoiceRemarkDistinctFlag = calcSingleEnumValue(singleDefaultValue(values, "1"), configItemName!!, metaBeans, shouldTranslate)
            "saleListOption" ->
                exportModel.saleListOption = calcSingleEnumValue(singleDefaultValue(values, "1"), configItemName!!, metaBeans, shouldTranslate)
            "ruleStrategy" ->
                exportModel.ruleStrategy = calcSingleEnumValue(singleDefaultValue(values, ""), configItemName!!, metaBeans, shouldTranslate)
            "unitPriceAmountOps" ->
                exportModel.unitPriceAmountOps = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "mergeBySplitField" ->
                exportModel.mergeBySplitField = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "splitFiledList" ->
                exportModel.splitFiledList = calcMultipleEnumValue(values, configItemName!!, metaBeans).joinToString(";")
            "outerToInnerDiscount" ->
                exportModel.outerToInnerDiscount = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "invoiceRemarkFiledList" ->
            {
                // The first of the pair sets the separator and the second sets the rendered field
                // list; an empty value list sets both to "".
                val destructRemarkList = destructRemarkItems(values, "invoiceRemarkFiledList", metaBeans)
                exportModel.mainRemarkSeparator = destructRemarkList.first;
                exportModel.mainRemarkFieldList = destructRemarkList.second;
            }
            "invoiceItemRemarkFiledList" ->
            {
                val destructRemarkList = destructRemarkItems(values, "invoiceItemRemarkFiledList", metaBeans)
                exportModel.itemRemarkSeparator = destructRemarkList.first;
                exportModel.itemRemarkFieldList = destructRemarkList.second;
            }
            "goodsServicesNameFieldsList" ->
                exportModel.goodsServicesNameFieldsList = calcMultipleEnumValue(values, "invoiceItemRemarkFiledList", metaBeans).joinToString(";")
            "goodsServicesNameMainFieldsList" ->
                exportModel.goodsServicesNameMainFieldsList = calcMultipleEnumValue(values, "invoiceRemarkFiledList", metaBeans).joinToString(";")
            "invoiceLimit" ->
                exportModel.invoiceLimit = singleDefaultValue(values, "")
            "invoiceItemMaxRow" ->
                exportModel.invoiceItemMaxRow = singleDefaultValue(values, "")
            "taxAmountAllowMax" ->
                exportModel.taxAmountAllowMax = singleDefaultValue(values, "1.26")
            "salesListMaxRow" ->
                exportModel.salesListMaxRow = singleDefaultValue(values, "")
            "priceScale" ->
                exportModel.priceScale = singleDefaultValue(values, "")
            "customRemarkSize" ->
                exportModel.customRemarkSize = singleDefaultValue(values, "")
            "itemSpecMainFieldsList" ->
            {
                // Like the two goodsServices branches, this looks up texts under a remark item's
                // metadata field rather than under its own name.
                exportModel.itemSpecMainFieldsList = calcMultipleEnumValue(values, "invoiceRemarkFiledList", metaBeans).joinToString(";")
            }
            "itemSpecFieldsList" ->
                exportModel.itemSpecFieldsList = calcMultipleEnumValue(values, "invoiceItemRemarkFiledList", metaBeans).joinToString(";")
            "discountRateLimit" ->
                exportModel.discountRateLimit = singleDefaultValue(values, "100")
            "syncDeviceAmountLimitFlag" ->    //表格上限控制
                exportModel.syncDeviceAmountLimitFlag = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "hideRemarkFieldName" ->
                exportModel.hideRemarkFieldName = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "remarkKeyValueShowType" ->      //备注字段展示模式
                exportModel.remarkKeyValueShowType = calcSingleEnumValue(singleDefaultValue(values, "0"), configItemName!!, metaBeans, shouldTranslate)
            "taxDeviceType" ->
                exportModel.taxDeviceType = calcSingleEnumValue(singleDefaultValue(values, ""), configItemName!!, metaBeans, shouldTranslate)
        }

    }

    /**
     * Only the first value counts. For example, ["2","5"] gives "2", and [] gives the default.
     */
    open fun singleDefaultValue(values: List<String>, defaultValue: String): String   //调用之前会过滤掉空字符串
    {
        return if (CollectionUtils.isEmpty(values)) defaultValue else StringUtils.defaultIfBlank(values[0], defaultValue)
    }

    /**
     * With shouldTranslate false the raw code is returned unchanged, defaults included.
     */
    open fun calcSingleEnumValue(value: String, configItemName: String, metaBeans: MutableList<MsBusinessObjMetadataBean>?, shouldTranslate: Boolean): String {
        if (!shouldTranslate) {
            return value;
        }

        // The code is looked up among the enum values of the metadata field named like the item.
        // For example, value "1" with an enum entry {value "1", text "Yes"} returns "Yes". Missing
        // metadata, a missing field or no matching code all yield "", not the raw code.
        return metaBeans?.firstOrNull { item -> item.fieldName == configItemName }?.fieldEnumValue?.firstOrNull { it -> it.value == value }?.text
                ?: ""
    }

    /**
     * Translates every value regardless of any flag. An unmatched code becomes "" but keeps its
     * position, so ["a","zz"] with only "a" known gives ["A",""], which the caller joins to "A;".
     */
    open fun calcMultipleEnumValue(values: List<String>, configItemName: String, metaBeans: MutableList<MsBusinessObjMetadataBean>?): List<String> {
        val fieldEnumValues = metaBeans?.firstOrNull { item -> item.fieldName == configItemName }?.fieldEnumValue

        return values.map { value -> fieldEnumValues?.firstOrNull { it -> it.value == value }?.text ?: "" }

    }


    /**
     * Each item is expected as separator_#_kind_#_key. Returns the separator and one rendered line
     * per item.
     */
    open fun destructRemarkItems(remarkItems: List<String>, configItemName: String, metaBeans: MutableList<MsBusinessObjMetadataBean>?)
            :Pair<String, String> {
        if (remarkItems.isEmpty())
        {
            return Pair("","");
        }
        // The separator comes only from the first item. For example, ";_#_0_#_orderNo" yields ";",
        // and the separators written in later items are ignored.
        val splitSeparator = remarkItems[0].split("_#_")[0];

        val fieldEnumValues = metaBeans?.firstOrNull { item -> item.fieldName == configItemName }?.fieldEnumValue
        val distructItems = remarkItems.map { value ->
            val destructValueArray =  value.split("_#_");
            // Kind "0" marks a field-value entry whose key is translated through the enum texts;
            // when no text matches, the raw key is kept. Any other kind is written as a fixed
            // value with the key as it is.
            if (destructValueArray[1] == "0") //字段值
            {
               "字段值:" + (fieldEnumValues?.firstOrNull { it -> it.value == destructValueArray[2] }?.text ?: destructValueArray[2])
            }
            else //固定值
                "固定值:" + destructValueArray[2];
        }

        // Rendered entries are joined by newlines, in input order.
        return Pair(splitSeparator, distructItems.joinToString("\n"));
    }

    companion object {
        /**
         * Every metadata query in this class uses this object code.
         */
        private const val objCodeConfig = "invoiceSplitConfig"
    }

}
