/*
 * Turns nested request filter groups into search filter groups and rewrites three kinds of
 * condition before they are used. A paper draw date becomes a date range. An order number list is
 * widened with the order numbers of matching pre-invoices, and a pre-invoice id filter is added.
 * An item number list is replaced by a batch number filter fetched from the bill invoice API.
 * getSearchFilterQueryConditions converts the input and then calls formatDateInGroups, which first
 * collects replacements for each distinct filter and then applies them to every group in place.
 */
package com.calnelor.seller.invoice.helper.manager

import com.alibaba.fastjson.JSONObject
import com.calnelor.phoenix.bill.client.model.QueryBizOrderItemRequest
import com.calnelor.phoenix.esutils.bean.SearchFilter
import com.calnelor.phoenix.esutils.enums.Operator
import com.calnelor.seller.invoice.client.BillInvoiceApiClient
import com.calnelor.seller.invoice.client.model.RequestField
import com.calnelor.seller.invoice.config.SellerInvoiceProperties
import com.calnelor.seller.invoice.converters.ConditionConverter
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService
import com.calnelor.seller.invoice.utils.SearchDateUtils
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.util.Objects

@Service
open class SellerInvoiceQueryManagerKt (
    private val userInfoHolder: UserInfoHolder<UserInfo>,
    private val billInvoiceApiClient: BillInvoiceApiClient,
    private val conditionConverter: ConditionConverter,
    private val preInvoiceRelationDataService: PreInvoiceRelationDataService,
    private val preInvoiceDataService: PreInvoiceDataService,
    private val sellerInvoiceProperties: SellerInvoiceProperties,
){
    private val log = LoggerFactory.getLogger(SellerInvoiceQueryManagerKt::class.java)
    open fun getSearchFilterQueryConditions(filters: List<List<RequestField>>): List<List<SearchFilter>> {
        // The JSON round trip maps each RequestField onto a SearchFilter by matching property
        // names; the anonymous TypeReference keeps the nested generic list type so fastjson builds
        // SearchFilter elements rather than plain maps.
        val groups = JSONObject.parseObject(
            JsonUtils.writeObjectToJson(filters),
            object : com.alibaba.fastjson.TypeReference<MutableList<MutableList<SearchFilter>>>() {}
        )

        return formatDateInGroups(groups)
    }

    /**
     * 逐条转化返回结果
     */
    private fun formatDateInGroups(group: List<MutableList<SearchFilter>>): List<List<SearchFilter>>{
        //如果为空则直接返回
        if (group.isEmpty()) {
            // An empty outer list is returned as a new empty list, with no remote calls made.
            return group.toMutableList()
        }
        //定义一个旧new的键值对集合
        val oldToNewMap: MutableMap<SearchFilter, SearchFilter> = mutableMapOf()
        // Holds an extra filter to append next to the replacement of its key filter, rather than
        // in its place.
        val addNewMap: MutableMap<SearchFilter, SearchFilter> = mutableMapOf()
        //遍历所有条件，如果存在需要转化成新的或者添加新的条件，则进行操作
        group.flatten().distinct().filterNotNull().forEach {
            // Filters with a null field name, or with a name not listed here, have no map entry
            // and stay unchanged.
            when (it.fieldName ?: return@forEach) {
                //开票日期的转化，转化成起止日期范围
                "paperDrawDate" -> {
                    val newFilter = conditionConverter.convert(it)
                    // Each value is parsed with toString().toLong(), so a value that is not
                    // numeric throws NumberFormatException here.
                    val filter = SearchDateUtils.initDateRange(
                        it.value.map { it.toString().toLong() })
                    newFilter.value = filter.value
                    oldToNewMap[it] = newFilter
                }

                //订单号的转化，通过订单号查出预制发票id及其订单号
                "salesbillNo" -> {
                    val newFilter = conditionConverter.convert(it)
                    newFilter.fieldQueryType = Operator.checkbox
                    newFilter.virtual = "0"

                    var orderNos = it.value
                    //原始订单号中存在空值时，最终条件里要补一个空字符串
                    var blankFlag = false
                    val salesbillNoList = mutableListOf<String>()
                    // Null and blank entries are only recorded as a flag: for example ["A1", null]
                    // gives blankFlag true and salesbillNoList ["A1"].
                    if (!orderNos.isNullOrEmpty()) {
                        //记录空值
                        blankFlag = orderNos.any { element -> element == null || element.toString().isBlank() }
                        //保留非空值
                        salesbillNoList += orderNos.filterNotNull().map { element -> element.toString() }
                                .filterNot {  element ->
                                    element.isBlank()
                                }
                    }

                    if (salesbillNoList.isNotEmpty()) {
                        // The current user's group id scopes both table queries below.
                        val sellerGroupId = userInfoHolder.get().groupId
                        //这里要进行一次判断，如果传入的参数只有一个，且满足配置的长度要求，则进行右匹配like查询
                        var preInvoiceIds :List<Long> =
                            if (salesbillNoList.size <= 1 &&
                                    salesbillNoList[0].length >= sellerInvoiceProperties.salesBillNoRightLikeLength!!) {
                                //根据原始单号to预制发票对应表获取预制发票id
                                preInvoiceRelationDataService.selectPreOriginalFieldsByExample(
                                        {
                                            it.andOriginalSalesbillNoLike(salesbillNoList[0] + "%")
                                        },
                                        sellerGroupId,
                                        listOf("pre_invoice_id"),
                                        {
                                            it.preInvoiceId
                                        }
                                )
                            } else {
                                //根据原始单号to预制发票对应表获取预制发票id
                                preInvoiceRelationDataService.selectPreOriginalFieldsByExample(
                                        {
                                            it.andOriginalSalesbillNoIn(salesbillNoList)
                                        },
                                        sellerGroupId,
                                        listOf("pre_invoice_id"),
                                        {
                                            //取出记录中的预制发票id
                                            it.preInvoiceId
                                        }
                                )
                            }

                        //根据预制发票id查询预制发票的订单号
                        preInvoiceIds = preInvoiceIds.toMutableList()
                        // When no pre-invoice matches, the filter keeps the values from convert
                        // and no pre-invoice id filter is added. The id list was copied into a
                        // mutable list above so that 0L can be appended further down.
                        if(preInvoiceIds.isNotEmpty()){
                            // Looks up the salesbill_no of every matched pre-invoice.
                            var bizOrderNoList =
                                    preInvoiceDataService.queryFieldsByCondition(
                                            {
                                                //按预制发票id进行查询
                                                it.andIdIn(preInvoiceIds)
                                            },
                                            listOf("salesbill_no"),
                                            {
                                                //取出记录中的订单号
                                                it.salesbillNo
                                            },
                                            sellerGroupId
                                    )

                            //进行new筛选条件赋值
                            val list  =
                                    if (blankFlag) {
                                        (orderNos.filterNotNull().map{it.toString()} + bizOrderNoList + "").distinct()
                                    } else {
                                        (orderNos.filterNotNull().map{it.toString()} + bizOrderNoList).distinct()
                                    }
                            // For example, an original list of ["A1", null] with pre-invoice
                            // numbers ["A1", "B2"] gives ["A1", "B2", ""]; the empty string stands
                            // for the blank entries dropped earlier.
                            newFilter.value = list

                            //新增预制发票id的筛选条件
                            //如果不过滤该租户，则补充一个为0的预制发票id
                            if (!sellerInvoiceProperties.isFilterDrawOutTenants(userInfoHolder.get().groupId)) {
                                // For tenants that are not filtered, appending 0 makes the added
                                // filter also match records whose pre-invoice id is 0.
                                preInvoiceIds.add(0L)
                            }
                            addNewMap[it] =
                                    SearchFilter("preInvoiceId",preInvoiceIds, Operator.checkbox,"0", null)

                        }
                    }

                    //修改旧版对应的内容为新的
                    oldToNewMap[it] = newFilter
                }

                "salesbillItemNo" -> {

                    // Asks the bill invoice service which issued order items match these item
                    // numbers within the user's group.
                    val request = QueryBizOrderItemRequest()
                    request.groupId = userInfoHolder.get().groupId
                    request.salesbillItemNoList = it.value.map { it.toString() }

                    val reply = billInvoiceApiClient.queryIssuedBizOrderItemId(request)

                    log.info("处理筛选条件的salesbillItemNo返回结果: ${JsonUtils.writeObjectToJson(reply)}")

                    // Only a reply with code 1 is used; any other code is logged, and the original
                    // filter stays in its groups.
                    if (reply.code == 1) {
                        var batchNoList: List<Long> =
                                if (reply.result != null) {
                                    reply.result!!.map {
                                        it.toLong()
                                    }
                                } else {
                                    mutableListOf()
                                }
                        // An empty or null result adds no mapping, so the item number filter is
                        // left as it was.
                        if (batchNoList.isNotEmpty()) {
                            val searchFilter = SearchFilter("batchNo",batchNoList,Operator.checkbox,"0", null)
                            oldToNewMap[it] = searchFilter
                        }

                    } else {
                        log.error("处理筛选条件的salesbillItemNo失败: ${reply.message}")
                    }

                }
            }
        }

        //根据映射集合修改列表
        group.forEach {
            val oldList = mutableListOf<SearchFilter>()
            val newList = mutableListOf<SearchFilter>()
            // Replacements are collected first and applied after the loop, because changing the
            // list while iterating over it would fail.
            it.filterNotNull().forEach { ifilter ->
                if (Objects.nonNull(oldToNewMap[ifilter])) {
                    oldList.add(ifilter)
                    // Each replacement goes to the end of its group rather than to the old
                    // filter's position, and any added filter follows straight after it.
                    newList.add(oldToNewMap[ifilter]!!)
                }
                if (Objects.nonNull(addNewMap[ifilter])) {
                    newList.add(addNewMap[ifilter]!!)
                }
            }
            //移除旧条件，新增新条件
            it.removeAll(oldList)
            it.addAll(newList)
        }

        // The inner lists have been changed in place; only the outer list is newly created.
        return group.toMutableList()
    }
}
