/*
 * Compares pre-invoices that carry a red notification number with red records fetched through
 * proxy services, and records the outcome on each pre-invoice. getDifferenceRedLetter uses the tax
 * invoice source of the invoice type to pick the path. Tax-control types go through compare and
 * preInvoiceDetailCompareRedDetail. All others go through compareRedConfirmationData and
 * compareRedConfirmationDetailData. Both paths build PreInvoiceMainInfo objects with
 * convertPreInvoiceDto, match each one to its red record by number, then check status, seller key,
 * amount tolerance and purchaser key before grouping detail lines under composite text keys. Each
 * result is a Tuple4 of pre-invoice, red record, pass flag and RedLetterComparedEnum; it is
 * written back as processFlag and processRemark, and any difference returns Either.left with the
 * list, otherwise Either.right(true).
 */
package com.calnelor.seller.invoice.service.red.impl

import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus
import com.calnelor.phoenix.redletter.models.RedConfirmationData
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum
import com.calnelor.seller.invoice.client.model.RedNoApplyStatusEnum
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO
import com.calnelor.seller.invoice.constant.enums.InvoiceType
import com.calnelor.seller.invoice.constant.enums.OperationType
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum
import com.calnelor.seller.invoice.constant.enums.SalesListFlag
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource
import com.calnelor.seller.invoice.constant.exception.TipsException
import com.calnelor.seller.invoice.converters.InvoiceMapper
import com.calnelor.seller.invoice.converters.RedLetterConfirmationConverter
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationNos
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService
import com.calnelor.seller.invoice.utils.BigDecimalUtil
import com.calnelor.seller.invoice.utils.FullHalfCharConvertUtil
import com.calnelor.xlog.core.model.LogContext
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.common.util.BeanUtils
import com.calnelor.xplatframework.spring.domain.UserInfoHolder

import io.geewit.web.utils.JsonUtils
import io.vavr.Tuple
import io.vavr.Tuple3
import io.vavr.Tuple4
import io.vavr.control.Either

import java.math.BigDecimal

import org.apache.commons.lang3.StringUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

/**
 * Spring service holding only the injected proxy, data and mapping services as vals, so each call
 * works on its arguments and on what it fetches.
 */
@Service
class RedLetterServiceImplKt(
        private val redNotificationProxyService: RedNotificationProxyService,
        private val userInfoHolder:UserInfoHolder<UserInfo>,
        private val preInvoiceDataService: PreInvoiceDataService,
        private val invoiceMapper: InvoiceMapper,
        private val preInvoiceItemDataService : PreInvoiceItemDataService,
        private val redLetterConfirmationConverter: RedLetterConfirmationConverter,
        private val redConfirmationProxyService:RedConfirmationProxyService
):RedLetterServiceKt {

    private val log: Logger = LoggerFactory.getLogger(RedLetterServiceImplKt::class.java)

    /**
     * 比对预制发票与红字信息(或红字确认单)，比对结果回写预制发票；
     * 有差异时返回比对明细，否则返回 true
     */
    override fun getDifferenceRedLetter(preInvoices: List<InvSellerPreInvoiceEntity>,
                                        preInvoiceItems : List<InvSellerPreInvoiceItemEntity>?,
                                        redNoCompareTolerance: BigDecimal?,
                                        op: OperationType,
                                        from: Int,
                                        ignore: Boolean)
    : Either<List<Tuple4<PreInvoiceMainInfo,RedNotificationMainVO?,Boolean,RedLetterComparedEnum>>,Boolean> {
        // Pre-invoices with a blank redNotificationNo are left out of the query but still take
        // part in the comparison, where finding no matching red record counts as consistent.
        val redNos = preInvoices.filter { StringUtils.isNotBlank(it.redNotificationNo) }.map { it.redNotificationNo }
        // The first pre-invoice's type picks the path for the whole batch, so an empty list throws
        // here; a type that fromValue does not recognise yields null and takes the
        // confirmation-form branch.
        val invoiceTypeEnum = InvoiceType.fromValue(preInvoices[0].invoiceType)
        // The tenant id is the current user's groupId, or 0 when no user or group is set; it
        // scopes the red notification query and every write-back.
        val tenantId = userInfoHolder.get()?.groupId?:0L
        // Tax-control invoice types are checked against red notifications; every other type,
        // including a null type, is checked against red confirmation forms.
        if(invoiceTypeEnum?.taxInvoiceSource == TaxInvoiceSource.TAX_CONTROL) {
            log.info("查询红字信息参数redNos:{}",JsonUtils.toJson(redNos))
            val redNosRequest = RedNotificationNos(redNos)
            val redLetterResponse = redNotificationProxyService.queryRedNotificationList(tenantId, redNosRequest)
            log.info("根据红字信息编号查询红字信息 {}  redLetterResponse {} from {}",JsonUtils.toJson(redNosRequest),JsonUtils.toJson(redLetterResponse),from)
            // An empty result leaves redLetters null, which compare treats as no red information
            // and reports as consistent.
            val redLetters = redLetterResponse.result?.redNotificationMainVOS
            // Caller-supplied items are grouped by pre-invoice id; when none are given, compare
            // loads them itself.
            val preIdToItemsMap = preInvoiceItems?.groupBy { it.preInvoiceId }

            // A null tolerance becomes zero, so amounts must then match exactly.
            val compareResult = compare(preInvoices,preIdToItemsMap,redLetters,redNoCompareTolerance ?: BigDecimal.ZERO ,op,from)
            log.info("预制发票与红字信息比对结果: {}", JsonUtils.toJson(compareResult))
            // _1 is null when compare found no red records, hence the ?. calls. Only entries with
            // a positive id are written back, each as a new entity carrying just the id and the
            // result enum's value and description.
            compareResult._1?.filter { it._1.id > 0L }?.forEach {
                val update = InvSellerPreInvoiceEntity()
                update.id = it._1.id
                update.processFlag = it._4.value()
                update.processRemark = it._4.description()
                preInvoiceDataService.updateById(update,update.id,tenantId)
                // Tags the log context with the red number and pre-invoice id of each updated row.
                LogContext.setLogPoint("getDifferenceRedLetter", "${it._1.redNotificationNo}-${it._1.id}")
            }
            // _2 is false when at least one entry is not CONSISTENT_CAN_ISSUE; the detailed list
            // is then returned as Either.left, while a fully consistent batch falls through to
            // Either.right(true).
            if(!compareResult._2){
                // With ignore set, names on the pre-invoice objects and red notifications are run
                // through qj2bj before returning, the same treatment compare gives names when
                // building keys.
                if(ignore){
                    compareResult._1?.forEach { dealRedletterSellerPurchaseName(it._1,it._2) }
                }
                return  Either.left(compareResult._1)
            }
        }else{
            // queryItem asks for detail lines as well, because compareRedConfirmationDetailData
            // groups them.
            val redLetterConfirmationRequest = RedConfirmationQueryByListRequest().apply {
                redLetterNumberList = redNos
                queryItem = true
            }
            val reply: RedConfirmationResponse<List<RedConfirmationData>>
            // Any failure of the remote query prints its stack trace and is rethrown as
            // TipsException naming the queried numbers, so no write-back happens for this batch.
            try {
                reply =  redConfirmationProxyService.queryRedConfirmationList(redLetterConfirmationRequest)
            } catch (e:Exception){
                e.printStackTrace()
              throw  TipsException("红字确认单调用失败 redLetterNumber $redNos")
            }
            val preIdToItemsMap = preInvoiceItems?.groupBy { it.preInvoiceId }
            // reply.result may be null or empty, in which case the batch is reported consistent
            // and nothing is written back.
            val compareResult = compareRedConfirmationData(preInvoices,preIdToItemsMap,reply.result,redNoCompareTolerance ?: BigDecimal.ZERO ,op,from)
            log.info("预制发票与红字确认单比对结果: ${JsonUtils.toJson(compareResult)}")
            // Same write-back as the tax-control branch, recorded under its own log point name.
            compareResult._1?.filter { it._1.id > 0L }?.forEach {
                val update = InvSellerPreInvoiceEntity()
                update.id = it._1.id
                update.processFlag = it._4.value()
                update.processRemark = it._4.description()
                preInvoiceDataService.updateById(update,update.id,tenantId)
                LogContext.setLogPoint("getDifferenceRedLetter红字信息确认单", "${it._1.redNotificationNo}-${it._1.id}")
            }
            if(!compareResult._2){
                // Each confirmation form is converted to RedNotificationMainVO so both branches
                // return the same Left shape; ignore-mode name handling is applied to the
                // converted record.
                val comparedData  = mutableListOf<Tuple4<PreInvoiceMainInfo,RedNotificationMainVO?,Boolean,RedLetterComparedEnum>>()
                compareResult._1?.forEach {
                    val redNotificationMainVO = redLetterConfirmationConverter.convertRedConfirmationData(it._2)
                    val tuple = Tuple.of(it._1,redNotificationMainVO,it._3,it._4)
                    comparedData.add(tuple)
                    if(ignore){
                        dealRedletterSellerPurchaseName(it._1,redNotificationMainVO)
                    }
                }
                return Either.left(comparedData)
            }
        }
        // Reached when every entry is consistent or when no red records were found.
        return Either.right(true)
    }

    /**
     * Only the four names are touched and tax numbers stay as they are; a null red record leaves
     * just the pre-invoice names changed.
     */
    private fun dealRedletterSellerPurchaseName(preInvoice: PreInvoiceMainInfo,redletter:RedNotificationMainVO?){
        preInvoice.purchaserName = FullHalfCharConvertUtil.qj2bj(preInvoice.purchaserName)
        preInvoice.sellerName = FullHalfCharConvertUtil.qj2bj(preInvoice.sellerName)
        redletter?.apply {
            purchaserName = FullHalfCharConvertUtil.qj2bj(purchaserName)
        }
        redletter?.apply {
            sellerName = FullHalfCharConvertUtil.qj2bj(sellerName)
        }
    }

    /**
     * from  0   比对明细后再校验购方信息
     *       1   购方信息一致时才比对明细
     */
    private fun compare(preInvoices :List<InvSellerPreInvoiceEntity>,
                        preIdToItemsMap: Map<Long,List<InvSellerPreInvoiceItemEntity>>?,
                        redLetters : List<RedNotificationMainVO>?,
                        redLetterTolerance: BigDecimal,
                        op: OperationType,
                        from: Int
                        ) : Tuple3<List<Tuple4<PreInvoiceMainInfo,RedNotificationMainVO?,Boolean,RedLetterComparedEnum>>,Boolean,String> {
        // No red records means there is nothing to compare, so the batch is reported consistent
        // with a null list, which callers must handle.
        if (redLetters.isNullOrEmpty()) { return Tuple.of(null,true,"无红字信息视为一致") }
        // Items are loaded from storage only when the caller passed none, scoped by the first
        // pre-invoice's seller group; pre-invoices with a null id are left out of that query.
        val pItemsMap = if(preIdToItemsMap.isNullOrEmpty()) {
            val ids = preInvoices.mapNotNull { it.id }
            val pItems = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(ids,preInvoices.firstOrNull()?.sellerGroupId)
            pItems.groupBy { it.preInvoiceId }
        }else preIdToItemsMap
        val toPreInvoices = convertPreInvoiceDto(preInvoices,pItemsMap)
        // Red notifications are indexed by applyTaxNo and looked up by each pre-invoice's
        // redNotificationNo; when two records share a number, the last one wins.
        val redNoWithLetterMap = redLetters.associateBy { it.applyTaxNo }
        val comparedDataList = mutableListOf<Tuple4<PreInvoiceMainInfo,RedNotificationMainVO?,Boolean,RedLetterComparedEnum>>()
        toPreInvoices.forEach { toPreInvoice ->
            val redLetter = redNoWithLetterMap[toPreInvoice.redNotificationNo]
            log.info("compared redLetter {}",JsonUtils.toJson(redLetter))
            // A pre-invoice with no matching red notification passes as consistent, while one
            // whose notification is not APPROVED fails outright.
            if(redLetter == null) { comparedDataList.add(Tuple.of(toPreInvoice, null, true, RedLetterComparedEnum.CONSISTENT_CAN_ISSUE));return@forEach}
            if(redLetter.applyStatus != RedNoApplyStatusEnum.APPROVED.value)  { comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE));return@forEach}
            // StringUtils.join(Object...) concatenates without separators and turns nulls into
            // empty text. The plain keys therefore hold seller name plus tax number, and the
            // purchaser variants add purchaser name and tax number. Names pass through qj2bj on
            // both sides first.
            val letterKey = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(redLetter.sellerName),redLetter.sellerTaxNo))
            val preInvoiceKey = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(toPreInvoice.sellerName),toPreInvoice.sellerTaxNo))
            val letterKeyWithPurchaser = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(redLetter.sellerName),redLetter.sellerTaxNo,FullHalfCharConvertUtil.qj2bj(redLetter.purchaserName),redLetter.purchaserTaxNo))
            val preInvoiceKeyWithPurchaser = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(toPreInvoice.sellerName),toPreInvoice.sellerTaxNo,FullHalfCharConvertUtil.qj2bj(toPreInvoice.purchaserName),toPreInvoice.purchaserTaxNo))
            log.info("预制发票红字信息头信息比对 preInvoiceKey ${preInvoiceKey}  letterKey ${letterKey} op $op")
            log.info("预制发票红字信息头信息比对 letterKeyWithPurchaser ${letterKeyWithPurchaser}  preInvoiceKeyWithPurchaser ${preInvoiceKeyWithPurchaser} from $from")
            // For HC_INVOICE, a red notification with neither invoice number nor code is filled
            // from the pre-invoice's original invoice, which changes the record returned to the
            // caller. Otherwise both number and code must equal the original invoice's, or the
            // entry fails.
            if(op == OperationType.HC_INVOICE){
                if(!StringUtils.isNotBlank(redLetter.invoiceNo) && !StringUtils.isNotBlank(redLetter.invoiceCode)){
                    redLetter.invoiceNo = toPreInvoice.originInvoiceNo
                    redLetter.invoiceCode = toPreInvoice.originInvoiceCode
                }else if (!StringUtils.equals(toPreInvoice.originInvoiceNo, redLetter.invoiceNo ) || !StringUtils.equals(toPreInvoice.originInvoiceCode, redLetter.invoiceCode)) {
                    comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
                    return@forEach
                }
            }
            //金额容差
            if(!StringUtils.equals(letterKey,preInvoiceKey) || toPreInvoice.amountWithTax.subtract(redLetter.amountWithTax).abs() > redLetterTolerance) {
                // A seller key mismatch, or a gap in amounts above the tolerance, fails with
                // NOT_CONSISTENT_NOT_ISSUE. For example, -113.00 against -113.05 differs by 0.05,
                // which passes a 0.10 tolerance but fails a zero tolerance.
                comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
                return@forEach
            }
            //from == 0 先比对明细，再校验购方信息
            if(from == 0){
                // With from 0, the detail comparison runs first and any detail mismatch is kept as
                // it is. Only when the details agree does a differing purchaser key downgrade the
                // entry to NOT_CONSISTENT_CAN_ISSUE.
                val compared = preInvoiceDetailCompareRedDetail(toPreInvoice, redLetter)
                if(compared._4 == RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE || compared._4 == RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE){
                    comparedDataList.add(compared)
                }else if (!StringUtils.equals(letterKeyWithPurchaser,preInvoiceKeyWithPurchaser)){
                    comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE))
                }else{
                    comparedDataList.add(compared)
                }
                return@forEach
            }
            //from == 1 购方信息一致时才比对明细
            if(from == 1 && StringUtils.equals(letterKeyWithPurchaser,preInvoiceKeyWithPurchaser)){
                // With from 1, details are compared only after the purchaser key matches.
                comparedDataList.add(preInvoiceDetailCompareRedDetail(toPreInvoice,redLetter))
                return@forEach
            }
            // Reached for from 1 with a purchaser mismatch, and for any from value other than 0 or
            // 1.
            comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
        }
        // A single entry that is not CONSISTENT_CAN_ISSUE marks the whole batch as different; the
        // third tuple element is only a message text.
        return if(comparedDataList.any { it._4 != RedLetterComparedEnum.CONSISTENT_CAN_ISSUE}) Tuple.of(comparedDataList,false,"有差异")
        else Tuple.of(comparedDataList,true,"比对一致")
    }

    /**
     * 比对预制发票与红字信息明细：
     * 双方均为文件清单时比较含税金额，否则按明细分组比对
     */
    private fun preInvoiceDetailCompareRedDetail(toPreInvoice:PreInvoiceMainInfo,redLetter:RedNotificationMainVO?):Tuple4<PreInvoiceMainInfo,RedNotificationMainVO?,Boolean,RedLetterComparedEnum>{
        // A null redLetter returns CONSISTENT_CAN_ISSUE untouched. A notification without a detail
        // list fails with NOT_CONSISTENT_NOT_ISSUE, while every later mismatch yields the softer
        // NOT_CONSISTENT_CAN_ISSUE.
        val pItems = toPreInvoice.preInvoiceDetails
        if(redLetter != null){
            if(redLetter.redNotificationDetailVOS == null)
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE)
            //预制发票是否是文件清单
            val isFileListModeOfPreInvoice = toPreInvoice.saleListFileFlag == SalesListFlag.SALES_LIST_FLAG.value().toInt()
            //红字信息是否是文件清单
            val isFileListModeOfRedLetter = if (redLetter.redNotificationDetailVOS.size == 1 && (redLetter.redNotificationDetailVOS[0].cargoName.contains("详见对应正数发票及清单")
                            || redLetter.redNotificationDetailVOS[0].cargoName.contains("详见销售退回清单"))) true else false
            //预制发票/发票金额==红字信息金额
            val isEqualOfAmountWithTax = toPreInvoice.amountWithTax.compareTo(redLetter.redNotificationDetailVOS[0].amountWithTax) == 0
            log.info("isFileListModeOfPreInvoice $isFileListModeOfPreInvoice isFileListModeOfRedLetter $isFileListModeOfRedLetter isEqualOfAmountWithTax $isEqualOfAmountWithTax")
            // The red side counts as a file list when it has exactly one detail line whose cargo
            // name refers to a separate list. When both sides are file lists, only the pre-invoice
            // total and that single line's amountWithTax are compared, with compareTo, so 100.0
            // equals 100.00.
            if(isFileListModeOfPreInvoice && isFileListModeOfRedLetter && isEqualOfAmountWithTax)
                return Tuple.of(toPreInvoice,redLetter,true,RedLetterComparedEnum.CONSISTENT_CAN_ISSUE)
            if( isFileListModeOfPreInvoice && isFileListModeOfRedLetter && !isEqualOfAmountWithTax){
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE)
            }
            // Here the modes differ. If the red notification's own saleListFileFlag also disagrees
            // with the pre-invoice's mode, the entry fails; if that flag agrees, the check falls
            // through to line grouping. Example: a file-list pre-invoice against several red lines
            // with the flag unset fails here.
            if(isFileListModeOfPreInvoice != isFileListModeOfRedLetter && (isFileListModeOfPreInvoice != (redLetter.saleListFileFlag == SalesListFlag.SALES_LIST_FLAG.value().toInt()) ))
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE)

            //单价按不含税方式计算
            val redPriceMethod =  PriceMethodEnum.EXCLUDING_TAX.value()
            // maxlen starts at 20 and only grows past the longest plain unit price among the
            // pre-invoice lines. For example, 123.4500 strips to 123.45, length 6, so maxlen stays
            // 20.
            var maxlen = 20

            //根据预制发票明细单价的位数调整比对长度
            pItems.stream().forEach { detail ->
                val len = detail.unitPrice?.stripTrailingZeros()?.toPlainString()?.length ?: 0
                if (len > maxlen) maxlen = len
            }

            // Each red line maps to a key of cargo name, spec, unit, quantity at 6 decimals,
            // processed unit price, amounts at 2 decimals and tax rate at 2 decimals; a null
            // quantity becomes 0.000000. redPriceMethod is EXCLUDING_TAX, so the price starts from
            // unitPrice at scale 15.
            val redLetterDetailMap = redLetter.redNotificationDetailVOS.groupBy { rDetail ->
                val unitPriceWithTax = if (StringUtils.equals(redPriceMethod, PriceMethodEnum.TAX_INCLUDED.value())) {
                    if (rDetail.quantity == null || rDetail.quantity.compareTo(BigDecimal.ZERO) == 0) {
                        rDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                    } else {
                        rDetail.unitPriceWithTax = (rDetail.amountWithTax.divide(rDetail.quantity, 15, BigDecimal.ROUND_HALF_UP))
                        rDetail.unitPriceWithTax
                    }
                } else {
                    rDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                }

                // Both sides pass their price through dealRedLetterUnitPrice with the same maxlen
                // and then strip trailing zeros, so equal prices produce equal key text.
                val unitPrice = BigDecimalUtil.dealRedLetterUnitPrice(unitPriceWithTax, maxlen )

                StringUtils.join(*arrayOf(
                        rDetail.cargoName,
                        rDetail.itemSpec,
                        rDetail.quantityUnit,
                        (rDetail.quantity ?: BigDecimal.ZERO).setScale(6, BigDecimal.ROUND_HALF_UP),
                        unitPrice.stripTrailingZeros().toPlainString(),
                        rDetail.amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP),
                        rDetail.taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP),
                        rDetail.taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)))
            }

            //过滤掉单据折扣品名
            val preInvoiceDetailMap = pItems.filter{!BigDecimalUtil.isFullDiscountItem(invoiceMapper.convert(it))}.groupBy { pDetail ->
                val unitPriceWithTax = if (StringUtils.equals(redPriceMethod, PriceMethodEnum.TAX_INCLUDED.value())) {
                    if (pDetail.quantity == null || pDetail.quantity.compareTo(BigDecimal.ZERO) == 0) {
                        pDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                    } else {
                        (pDetail.amountWithTax.divide(pDetail.quantity, 15, BigDecimal.ROUND_HALF_UP))
                    }
                } else {
                    pDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                }

                // Pre-invoice lines build keys of the same shape, after lines that
                // isFullDiscountItem flags on the invoiceMapper conversion have been dropped; red
                // lines get no such filter.
                val unitPrice = BigDecimalUtil.dealRedLetterUnitPrice(unitPriceWithTax, maxlen)

                StringUtils.join(*arrayOf(
                        pDetail.cargoName,
                        pDetail.itemSpec,
                        pDetail.quantityUnit,
                        (pDetail.quantity ?: BigDecimal.ZERO).setScale(6, BigDecimal.ROUND_HALF_UP),
                        unitPrice.stripTrailingZeros().toPlainString(),
                        pDetail.amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP),
                        pDetail.taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP),
                        pDetail.taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)))
            }

            log.info("redLetterDetailMap keys {}",JsonUtils.toJson(redLetterDetailMap.keys))
            log.info("preInvoiceDetailMap keys {}",JsonUtils.toJson(preInvoiceDetailMap.keys))

            // Details match only when both sides have the same number of distinct keys and every
            // red key's group has as many lines as the pre-invoice group under that key. A key
            // absent on the pre-invoice side gives a null size and fails; for example, red {K:1,
            // M:1} against pre {K:1, L:1} fails on M.
            val detailNotMatch = redLetterDetailMap.keys.size != preInvoiceDetailMap.keys.size ||  redLetterDetailMap.any { it.value.size != preInvoiceDetailMap[it.key]?.size }
            if(detailNotMatch){
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE)
            }
        }
        // Reached with a null redLetter, or when all detail groups matched.
        return Tuple.of(toPreInvoice,redLetter,true,RedLetterComparedEnum.CONSISTENT_CAN_ISSUE)
    }

    /**
     * Builds one PreInvoiceMainInfo per entity, in input order, with properties copied by
     * BeanUtils and details taken from the map by entity id. An id absent from the map, or a null
     * map, leaves an empty detail list.
     */
    private fun convertPreInvoiceDto(preInvoices :List<InvSellerPreInvoiceEntity>,
                                     pIdToItemMap : Map<Long, List<InvSellerPreInvoiceItemEntity>>?
    ):List<PreInvoiceMainInfo>{
        val preInvoiceMainInfos = mutableListOf<PreInvoiceMainInfo>()
        preInvoices.forEach { p ->
            val toPreInvoice = PreInvoiceMainInfo()
            BeanUtils.copyProperties(p,toPreInvoice)
            // displayPriceQuality 1 sets unit price and quantity to zero on every detail of that
            // pre-invoice before any key is built from them.
            val zeroPriceAndNum = toPreInvoice.displayPriceQuality == 1

            val toItems = mutableListOf<PreInvoiceDetail>()
            pIdToItemMap?.get(p.id)?.forEach { detail ->
                val toDetail = PreInvoiceDetail()
                BeanUtils.copyProperties(detail,toDetail)
                if(zeroPriceAndNum){
                    toDetail.unitPrice = BigDecimal.ZERO
                    toDetail.quantity = BigDecimal.ZERO
                }
                toItems.add(toDetail)
            }
            toPreInvoice.preInvoiceDetails = toItems
            preInvoiceMainInfos.add(toPreInvoice)
        }
        return preInvoiceMainInfos
    }

    /**
     * Follows compare step by step for red confirmation forms. Records are keyed by
     * redLetterNumber, the purchaser key uses buyerName and buyerTaxNo, and HC_INVOICE checks only
     * the original invoice number.
     */
    private fun compareRedConfirmationData(preInvoices :List<InvSellerPreInvoiceEntity>,
                                           preIdToItemsMap: Map<Long, List<InvSellerPreInvoiceItemEntity>>?,
                                           redLetters : List<RedConfirmationData>?,
                                           redLetterTolerance: BigDecimal,
                                           op: OperationType,
                                           from: Int
    ) : Tuple3<List<Tuple4<PreInvoiceMainInfo, RedConfirmationData?, Boolean, RedLetterComparedEnum>>, Boolean, String> {
        // Same empty-input rule as compare: a null list with a consistent flag.
        if (redLetters.isNullOrEmpty()) { return Tuple.of(null,true,"无红字信息视为一致") }
        val pItemsMap = if(preIdToItemsMap.isNullOrEmpty()) {
            val ids = preInvoices.mapNotNull { it.id }
            val pItems = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(ids,preInvoices.firstOrNull()?.sellerGroupId)
            pItems.groupBy { it.preInvoiceId }
        }else preIdToItemsMap
        val toPreInvoices = convertPreInvoiceDto(preInvoices,pItemsMap)
        // Lookup is by redLetterNumber; when two forms share a number, the last one wins.
        val redNoWithLetterMap = redLetters.associateBy { it.redLetterNumber }
        val comparedDataList = mutableListOf<Tuple4<PreInvoiceMainInfo,RedConfirmationData?,Boolean,RedLetterComparedEnum>>()
        toPreInvoices.forEach { toPreInvoice ->
            val redLetter = redNoWithLetterMap[toPreInvoice.redNotificationNo]
            log.info("compared redLetter {}",JsonUtils.toJson(redLetter))
            if(redLetter == null) { comparedDataList.add(Tuple.of(toPreInvoice, null, true, RedLetterComparedEnum.CONSISTENT_CAN_ISSUE));return@forEach}
            // StringUtils.containsAny checks whether applyStatus contains any of the four status
            // texts. A null status, or one containing none of them, fails with
            // NOT_CONSISTENT_NOT_ISSUE.
            if(!StringUtils.containsAny(redLetter.applyStatus,RedConfirmationApplyStatus.WITHOUT_CONFIRM.value
                            , RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.value, RedConfirmationApplyStatus.WAIT_FOR_SELLER_CONFIRM.value,RedConfirmationApplyStatus.CONFIRMED.value)
            )  {
                comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE));return@forEach
            }
            val letterKey = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(redLetter.sellerName),redLetter.sellerTaxNo))
            val preInvoiceKey = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(toPreInvoice.sellerName),toPreInvoice.sellerTaxNo))
            val letterKeyWithPurchaser = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(redLetter.sellerName),redLetter.sellerTaxNo,FullHalfCharConvertUtil.qj2bj(redLetter.buyerName),redLetter.buyerTaxNo))
            val preInvoiceKeyWithPurchaser = StringUtils.join(*arrayOf(FullHalfCharConvertUtil.qj2bj(toPreInvoice.sellerName),toPreInvoice.sellerTaxNo,FullHalfCharConvertUtil.qj2bj(toPreInvoice.purchaserName),toPreInvoice.purchaserTaxNo))
            log.info("预制发票红字确认单头信息比对 preInvoiceKey ${preInvoiceKey}  letterKey ${letterKey} op $op")
            log.info("预制发票红字确认单头信息比对 letterKeyWithPurchaser ${letterKeyWithPurchaser}  preInvoiceKeyWithPurchaser ${preInvoiceKeyWithPurchaser} from $from")
            if(op == OperationType.HC_INVOICE){
                // A blank originalInvoiceNo on the form is filled from the pre-invoice, which
                // changes the returned record; a present one must equal the pre-invoice's
                // originInvoiceNo.
                if(StringUtils.isNotBlank(redLetter.originalInvoiceNo)){
                    if (!StringUtils.equals(toPreInvoice.originInvoiceNo, redLetter.originalInvoiceNo )) {
                        comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
                        return@forEach
                    }
                }else{
                    redLetter.originalInvoiceNo = toPreInvoice.originInvoiceNo
                }
            }
            //金额容差
            if(!StringUtils.equals(letterKey,preInvoiceKey) || toPreInvoice.amountWithTax.subtract(redLetter.amountWithTax).abs() > redLetterTolerance) {
                // The seller key and amount tolerance rule are the same as in compare.
                comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
                return@forEach
            }
            //from == 0 先比对明细，再校验购方信息
            if(from == 0){
                // from is handled as in compare: 0 compares details before the purchaser key, 1
                // compares them only after a purchaser match, and any other value fails.
                val compared = compareRedConfirmationDetailData(toPreInvoice, redLetter)
                if(compared._4 == RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE || compared._4 == RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE){
                    comparedDataList.add(compared)
                }else if (!StringUtils.equals(letterKeyWithPurchaser,preInvoiceKeyWithPurchaser)){
                    comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE))
                }else{
                    comparedDataList.add(compared)
                }
                return@forEach
            }
            //from == 1 购方信息一致时才比对明细
            if(from == 1 && StringUtils.equals(letterKeyWithPurchaser,preInvoiceKeyWithPurchaser)){
                comparedDataList.add(compareRedConfirmationDetailData(toPreInvoice,redLetter))
                return@forEach
            }
            comparedDataList.add(Tuple.of(toPreInvoice, redLetter, false, RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
        }
        return if(comparedDataList.any { it._4 != RedLetterComparedEnum.CONSISTENT_CAN_ISSUE}) Tuple.of(comparedDataList,false,"有差异")
        else Tuple.of(comparedDataList,true,"比对一致")
    }

    /**
     * 比对预制发票与红字确认单明细，按明细分组比对
     */
    private fun compareRedConfirmationDetailData(toPreInvoice:PreInvoiceMainInfo,redLetter:RedConfirmationData?): Tuple4<PreInvoiceMainInfo, RedConfirmationData?, Boolean, RedLetterComparedEnum> {
        // Unlike the red notification check, there is no file-list shortcut and no maxlen step;
        // unit prices enter the keys at 15 decimals without stripping trailing zeros.
        val pItems = toPreInvoice.preInvoiceDetails
        if(redLetter != null){
            // A form without detail lines fails with NOT_CONSISTENT_NOT_ISSUE before any grouping.
            if(redLetter.details == null)
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE)
            //单价按不含税方式计算
            val redPriceMethod =  PriceMethodEnum.EXCLUDING_TAX.value()
            // Quantity and unit price arrive as text. When a quantity is present, the unit price
            // is parsed, written back onto the detail as a 15-decimal plain string and used in the
            // key, so 12.5 becomes 12.500000000000000. Without a quantity, price and quantity both
            // enter the key as zero.
            val redLetterDetailMap = redLetter.details.groupBy { rDetail ->
                val unitPriceWithTax = if (StringUtils.equals(redPriceMethod, PriceMethodEnum.TAX_INCLUDED.value())&& StringUtils.isNotBlank(rDetail.quantity)) {
                    rDetail.unitPriceWithTax = (rDetail.amountWithTax.divide(BigDecimal(rDetail.quantity), 15, BigDecimal.ROUND_HALF_UP)).toPlainString()
                    rDetail.unitPriceWithTax
                } else if(StringUtils.isNotBlank(rDetail.quantity)){
                    rDetail.unitPrice = BigDecimal(rDetail.unitPrice).setScale(15, BigDecimal.ROUND_HALF_UP).toPlainString()
                    rDetail.unitPrice
                }else{
                    BigDecimal.ZERO.setScale(15, BigDecimal.ROUND_HALF_UP)
                }
                StringUtils.join(*arrayOf(
                        rDetail.itemName,
                        rDetail.specifications,
                        rDetail.unit,
                        if(StringUtils.isNotBlank(rDetail.quantity)) BigDecimal(rDetail.quantity).setScale(6, BigDecimal.ROUND_HALF_UP) else BigDecimal.ZERO.setScale(6, BigDecimal.ROUND_HALF_UP),
                        unitPriceWithTax,
                        rDetail.amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP),
                        rDetail.taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP),
                        rDetail.taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)))
            }

            //过滤掉单据折扣品名
            val preInvoiceDetailMap = pItems.filter{!BigDecimalUtil.isFullDiscountItem(invoiceMapper.convert(it))}.groupBy { pDetail ->
                val unitPriceWithTax = if (StringUtils.equals(redPriceMethod, PriceMethodEnum.TAX_INCLUDED.value())) {
                    if (pDetail.quantity == null || pDetail.quantity.compareTo(BigDecimal.ZERO) == 0) {
                        pDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                    } else {
                        (pDetail.amountWithTax.divide(pDetail.quantity, 15, BigDecimal.ROUND_HALF_UP))
                    }
                } else {
                    // This is the branch taken, since redPriceMethod is EXCLUDING_TAX: the
                    // pre-invoice key carries unitPrice at 15 decimals next to the same 2- and
                    // 6-decimal fields as the red side.
                    pDetail.unitPrice.setScale(15, BigDecimal.ROUND_HALF_UP)
                }
                StringUtils.join(*arrayOf(
                        pDetail.cargoName,
                        pDetail.itemSpec,
                        pDetail.quantityUnit,
                        (pDetail.quantity ?: BigDecimal.ZERO).setScale(6, BigDecimal.ROUND_HALF_UP),
                        unitPriceWithTax,
                        pDetail.amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP),
                        pDetail.taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP),
                        pDetail.taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)))
            }

            log.info("红字确认单 redLetterDetailMap keys {}",JsonUtils.toJson(redLetterDetailMap.keys))
            log.info("红字确认单 preInvoiceDetailMap keys {}",JsonUtils.toJson(preInvoiceDetailMap.keys))

            // Same group-count rule as preInvoiceDetailCompareRedDetail; a mismatch yields
            // NOT_CONSISTENT_CAN_ISSUE.
            val detailNotMatch = redLetterDetailMap.keys.size != preInvoiceDetailMap.keys.size ||  redLetterDetailMap.any { it.value.size != preInvoiceDetailMap[it.key]?.size }
            if(detailNotMatch){
                return Tuple.of(toPreInvoice,redLetter,false,RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE)
            }
        }
        // Reached with a null redLetter, or when every detail group matched.
        return Tuple.of(toPreInvoice,redLetter,true,RedLetterComparedEnum.CONSISTENT_CAN_ISSUE)

    }

}
