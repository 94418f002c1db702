/*
 * Builds red pre-invoices that reverse seller invoices that were already issued. For each blue
 * invoice it picks a source pre-invoice: either a JSON copy of the invoice itself or the stored
 * pre-invoice looked up by the invoice's preInvoiceId. It copies that source under a freshly
 * generated id, negates the header and item amounts, clears the invoice code and number, and fills
 * the remark, red notification number, logistics data and sales-list flag. Item rows come either
 * from the invoice's own items, with negative rows merged in, or from the stored pre-invoice
 * items. Sales-bill relation rows are cloned with negated amounts and batch inserted.
 * redFlushProOperation is the batch entry point, and generateRedPreInvoice is a lighter path that
 * returns a header and items pair.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalTaxCodeCacheManager;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceForRedflush;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton that holds only its injected collaborators and one static date format, so one
 * instance can serve every call; all per-invoice data lives in locals and in the entities passed
 * in.
 */
@Component
public class InvoiceRedFlushAdapter {
    private static final Logger log = LoggerFactory.getLogger(InvoiceRedFlushAdapter.class);

    /**
     * Source of every new id made here: the red pre-invoice id, each red item id, each cloned
     * relation row id and each outBatchNo.
     */
    private final IDGenerator idGenerator;
    /**
     * Gives the current user; get() may return null, so every use checks it first and then leaves
     * the create-user fields as copied.
     */
    private final UserInfoHolder<UserInfo>  userInfoHolder;
    /**
     * Used only by settingLogisticsInfo to find an open void bill that carries the delivery
     * address.
     */
    private final InvSellerInvoiceVoidBillDao voidBillDao;
    /**
     * Resolves goodsTaxNo to national tax code data when items are built from invoice items; a
     * miss makes autoFillItemInfo throw.
     */
    private final LocalTaxCodeCacheManager localTaxCodeCacheManager;
    /**
     * Supplies the remark length limit per rule id and invoice type, and the split rule that
     * fillSalesListFlag reads.
     */
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    /**
     * Reads and batch inserts the links between pre-invoice items and sales bill details and
     * original sales details.
     */
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * Loads the blue pre-invoice by id and marks pre-invoices that point at the invoice being
     * reversed as ABANDONED.
     */
    private final PreInvoiceDataService preInvoiceDataService;
    /**
     * Queried for special addition info of the blue invoice; a copy of the first hit is inserted
     * for the red pre-invoice.
     */
    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    private final PreInvoiceConverter preInvoiceConverter;

    /**
     * Its isDealQdRemark switch picks the fixed-length remark format for ALL_ELECTRIC invoices in
     * fillRemark.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;


    /**
     * Batch entry point: builds one red pre-invoice with items per blue invoice, in list order.
     * The list must not be empty, because company, tenant and invoice type of the result come from
     * its first element. makingReason and redFlushInvoiceTypeMap are keyed by invoice id, and
     * redLetterNumberMap by "invoiceNo-invoiceCode". Headers and items are only returned. Building
     * them already abandons older pre-invoices, inserts cloned relation rows and special info, and
     * writes delivery data into the passed invoice objects.
     */
    @SuppressWarnings("Duplicates")
    public InvoiceOperationResult redFlushProOperation(List<InvSellerInvoiceEntity> invSellerInvoiceList,
                                                       Integer releaseType,
                                                       Map<String, String> redLetterNumberMap,
                                                       Map<Long, String> redFlushInvoiceTypeMap,
                                                       Map<Long, String> makingReason) {
        InvoiceOperationResult invoiceOperationResult = new InvoiceOperationResult();

        // Both lists fill in the same loop, so index k of redPreInvoiceIds matches index k of
        // redPreInvoiceAndItems.
        List<Long> redPreInvoiceIds = Lists.newArrayList();
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = Lists.newArrayList();
        for (InvSellerInvoiceEntity invoiceInfo : invSellerInvoiceList) {
            //2. build 红字预制发票
            GenePreInvoiceForRedflush genePreInvoice = redFlushProOperationForOne(invoiceInfo, releaseType,
                    redLetterNumberMap, makingReason);

            GenePreInvoiceAndItemsForInvoiceOperate genePreInvoiceAndItemsForInvoiceOperate =
                    genePreInvoice.getRedPreInvoice();

            //红冲发票 发票类型发生转换
            String redflushInvoiceType = redFlushInvoiceTypeMap.get(invoiceInfo.getId());
            // A missing or blank entry keeps the type copied from the blue pre-invoice.
            if (StringUtils.isNotBlank(redflushInvoiceType)) {
                log.info("发票红冲发票类型发生转换，发票类型：{}", redflushInvoiceType);
                genePreInvoiceAndItemsForInvoiceOperate.getGenePreInvoice().setInvoiceType(redflushInvoiceType);
            }

            redPreInvoiceIds.add(genePreInvoiceAndItemsForInvoiceOperate.getGenePreInvoice().getId());
            redPreInvoiceAndItems.add(genePreInvoiceAndItemsForInvoiceOperate);
        }

        // The whole batch is assumed to share seller, tenant and invoice type; only the first
        // invoice is read for these values.
        invoiceOperationResult.setCompanyId(invSellerInvoiceList.get(0).getSellerId().toString());
        invoiceOperationResult.setTenantId(invSellerInvoiceList.get(0).getSellerTenantId().toString());
        invoiceOperationResult.setInvoiceType(invSellerInvoiceList.get(0).getInvoiceType());
        invoiceOperationResult.setRedPreInvoiceIds(redPreInvoiceIds);
        invoiceOperationResult.setRedPreInvoiceAndItems(redPreInvoiceAndItems);
        return invoiceOperationResult;
    }

    /**
     * Picks the source pre-invoice for one blue invoice, generates the red pre-invoice id and
     * hands both to geneRedPreInvoice. The id is made here, before any item exists, so items,
     * relation rows and special info can all point at it.
     */
    private GenePreInvoiceForRedflush redFlushProOperationForOne(InvSellerInvoiceEntity tInvoiceObj,
                                                                 Integer releaseType,
                                                                 Map<String, String> redLetterNumberMap,
                                                                 Map<Long, String> makingReason) {
        InvSellerPreInvoiceEntity preinvoiceObj;

        // Origin "1": there is no stored pre-invoice to start from, so the invoice's same-named
        // fields are copied into a pre-invoice entity by a JSON round trip.
        if(validateInvoiceOrigin(tInvoiceObj.getInvoiceOrigin())){
            preinvoiceObj = JSONObject.parseObject(JSON.toJSONString(tInvoiceObj), InvSellerPreInvoiceEntity.class);
            // Rule id 0 is then what getRemarkMaxLength and getInvoiceSplitRuleDTO receive for
            // this invoice later on.
            preinvoiceObj.setRuleId(0L);
        } else {
            // Any other origin: first finds pre-invoices whose origin number and code equal this
            // invoice's, which marks them as earlier reversals of the same invoice.
            List<InvSellerPreInvoiceEntity> tPreinvoiceObjs =
                    preInvoiceDataService.queryByCondition(
                            q -> q.andOriginInvoiceNoEqualTo(tInvoiceObj.getInvoiceNo())
                                    .andOriginInvoiceCodeEqualTo(tInvoiceObj.getInvoiceCode()),
                            tInvoiceObj.getSellerGroupId()
                    );

            // They are set to ABANDONED before the new red pre-invoice is built, so repeated red
            // flushes of one invoice leave older drafts inactive.
            if (!CollectionUtils.isEmpty(tPreinvoiceObjs)) {
                InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                updateEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                updateEntity.setUpdateTime(new Date());
                // updateEntity carries only status and updateTime, and it is applied to every
                // matched id within the invoice's seller group.
                preInvoiceDataService.updateByIdList(updateEntity,
                        tPreinvoiceObjs.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()),
                        tInvoiceObj.getSellerGroupId());
            }

            Long preInvoiceId = tInvoiceObj.getPreInvoiceId();


            // The stored blue pre-invoice becomes the template for the red copy, including its
            // ruleId, which drives the remark length and split rule lookups.
            preinvoiceObj = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, tInvoiceObj.getSellerGroupId());
        }

        // Generated before geneRedPreInvoice, which passes the same id to the header and to
        // createRedPreInvoiceItem for items and relations.
        Long redPreInvoiceId = idGenerator.nextId();
        GenePreInvoiceForRedflush genePreInvoiceForRedflush = new GenePreInvoiceForRedflush();
        log.info("发票 {} 红冲时，配置释放类型: {}  红字信息编号: {} ", tInvoiceObj.getId(),
                releaseType, tInvoiceObj.getRedNotificationNo());

        //3.1 build genePreInvoice
        genePreInvoiceForRedflush.setRedPreInvoice(geneRedPreInvoice(preinvoiceObj, tInvoiceObj,
                redPreInvoiceId, redLetterNumberMap, makingReason));


        return genePreInvoiceForRedflush;
    }

    /**
     * Builds one red pre-invoice and its items without writing anything. It differs from the batch
     * path in four ways: the DRAW enum value, not the "1" check, chooses the source; a red
     * notification number is mandatory for four types; no older drafts are abandoned; and no
     * relation rows or special info are copied. The remark, deduction suffix, logistics, negation
     * and discount folding follow the same steps as fillRemark and createRedPreInvoiceItem. Throws
     * IllegalArgumentException when a required notification number is blank. Any exception from
     * autoFillItemInfo also propagates.
     */
    public Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> generateRedPreInvoice(
            InvSellerInvoiceEntity invoice,
            String redNotificationNo) {
        InvSellerPreInvoiceEntity preInvoice;
        // DRAW invoices are copied field by field through JSON and get rule id 0; other invoices
        // reuse their stored pre-invoice.
        if(StringUtils.equals(InvoiceOriginEnum.DRAW.getValue(), invoice.getInvoiceOrigin())){
            preInvoice = JSONObject.parseObject(JSON.toJSONString(invoice), InvSellerPreInvoiceEntity.class);
            preInvoice.setRuleId(0L);
        }else{
            final Long preInvoiceId = invoice.getPreInvoiceId();

            preInvoice = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, invoice.getSellerGroupId());
        }

        //新建红字预制发票
        InvSellerPreInvoiceEntity redPreInvoice =
            JSON.parseObject(JSON.toJSONString(preInvoice), InvSellerPreInvoiceEntity.class);
        // The copy is detached from preInvoice, so later setters change only the red header and
        // leave preInvoice intact; its amounts are read again further down.
        redPreInvoice.setId(idGenerator.nextId());
        // The blue invoice's code, number and type move to the origin fields, which is how the red
        // pre-invoice refers back to what it reverses.
        redPreInvoice.setOriginInvoiceCode(invoice.getInvoiceCode());
        redPreInvoice.setOriginInvoiceNo(invoice.getInvoiceNo());
        redPreInvoice.setOriginInvoiceType(invoice.getInvoiceType());
        // FORMAT is a shared static SimpleDateFormat, which is not thread-safe, so each use
        // formats through a private clone; output is an eight-digit year-month-day string.
        redPreInvoice.setOriginPaperDrawDate(((SimpleDateFormat) FORMAT.clone()).format(invoice.getPaperDrawDate()));
        redPreInvoice.setPaperDrawDate(((SimpleDateFormat) FORMAT.clone()).format(new Date()));
        // A fresh id is also used as the outbound batch number, so each red pre-invoice gets its
        // own batch.
        redPreInvoice.setOutBatchNo(idGenerator.nextId());
        Date now = new Date();
        redPreInvoice.setCreateTime(now);
        redPreInvoice.setUpdateTime(now);
        // Status starts at MAKE_OUT_ING, and the user id is stored as a string when a user is
        // present.
        redPreInvoice.setStatus(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
        if (userInfoHolder.get() != null) {
            redPreInvoice.setCreateUserId((userInfoHolder.get().getUserId() != null ? String.valueOf(userInfoHolder.get().getUserId()) : null));
        }
        // Code and number are cleared so the copy carries none of the blue invoice's identifiers
        // except in the origin fields.
        redPreInvoice.setInvoiceCode("");
        redPreInvoice.setInvoiceNo("");
        // For SPECIAL, SPECIAL_ELECTRONIC, QS and QC a red notification number is required; other
        // types keep whatever the copy carried.
        if (StringUtils.equalsAny(invoice.getInvoiceType(),
            InvoiceType.SPECIAL.value(),
            InvoiceType.SPECIAL_ELECTRONIC.value(),
            InvoiceType.QS.value(),
            InvoiceType.QC.value())) {
            if (StringUtils.isNotBlank(redNotificationNo)) {
                redPreInvoice.setRedNotificationNo(redNotificationNo);
            } else {
                throw new IllegalArgumentException("红冲专票，没有填报红字信息编号");
            }
        }

        String invoiceType = invoice.getInvoiceType();

        String remarkOrig = invoice.getRemark();
        // The limit is looked up with the copy's ruleId, which is 0 for DRAW invoices, and the
        // original invoice type.
        int maxRemarkLength = localConfigMetadataCacheManager.getRemarkMaxLength(redPreInvoice.getRuleId(), invoiceType);
        // The remark starts from the blue remark plus notification number, code and number,
        // bounded by the limit; the final truncation happens only after the deduction suffix is
        // added.
        String remark = InvoiceRemarkUtil.prependRemark(remarkOrig, redNotificationNo, invoice.getInvoiceCode(),
            invoice.getInvoiceNo(), maxRemarkLength);

        Long invoiceId = invoice.getId();
        // Sums the non-null deductions of the blue invoice items; for example 100.00, null and
        // 50.50 give 150.50, and " 差额征税: 150.50" is appended. Any exception is only logged, and
        // the remark keeps its value without the suffix.
        try{
            //处理差额征税
            log.info("Differential taxation remark invoiceId:{}", invoiceId);
            List<InvSellerInvoiceItemEntity> invoiceItems = sellerInvoiceItemDataService.queryItemByInvoiceId(invoiceId,
                invoice.getSellerGroupId());
            BigDecimal deductionAmount = BigDecimal.ZERO;
            for(InvSellerInvoiceItemEntity item : invoiceItems){
                BigDecimal deduction = item.getDeduction();
                log.info("Differential taxation remark deduction:{}", deduction);
                if(deduction != null){
                    deductionAmount = deductionAmount.add(deduction);
                }
                log.info("Differential taxation remark deductionAmount:{}", deductionAmount);
            }
            if(deductionAmount.compareTo(BigDecimal.ZERO) > 0){ //差额征税追加抵扣金额
                remark += " 差额征税: " + deductionAmount;
            }
        }catch (Exception e){
            log.error("geneRedPreInvoice remark 差额征税 Exception:{}", e);
        }

        log.info("发票id:{}, 被红冲 remark:{}", invoiceId, remark);

        log.info("被红冲的发票来源 origin {}", invoice.getInvoiceOrigin());
        // DRAW invoices get seller number, bill type and the ext fields straight from the invoice.
        // This runs before logistics, so an open void bill can still overwrite ext20 and ext21.
        if(InvoiceOriginEnum.DRAW.getValue().equals(invoice.getInvoiceOrigin())){
            completeFieldsByInvoice(redPreInvoice, invoice);
        }
        //2.3 设置物流信息
        settingLogisticsInfo(redPreInvoice, invoice);

        //处理过长字符串
        redPreInvoice.setRemark(InvoiceRemarkUtil.truncateRemark(remark, maxRemarkLength));
        // Header amounts are negated from the source pre-invoice, not from the invoice; 1000.00
        // without tax becomes -1000.00.
        redPreInvoice.setAmountWithoutTax(preInvoice.getAmountWithoutTax().negate());
        redPreInvoice.setAmountWithTax(preInvoice.getAmountWithTax().negate());
        redPreInvoice.setTaxAmount(preInvoice.getTaxAmount().negate());

        log.info("geneRedPreInvoiceInfo redPreInvoice {}", JsonUtils.writeObjectToFastJson(redPreInvoice));

        //查询原来蓝字预制发票的明细
        final Long oldPreInvoiceId = invoice.getPreInvoiceId();
        // Finds the first InvoiceType whose value equals the invoice type and takes its tax
        // invoice source; an unmatched type falls back to TAX_CONTROL.
        TaxInvoiceSource taxInvoiceSource = EnumUtils.getEnumList(InvoiceType.class).stream()
            .filter(r -> r.value().equals(invoiceType)).findFirst().map(InvoiceType::getTaxInvoiceSource).orElse(TaxInvoiceSource.TAX_CONTROL);


        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = Lists.newArrayList();
        // DRAW invoices build items from invoice items: negative rows are merged into the row
        // before them, properties are copied, and tax code data is completed per row. An empty
        // item list yields no red items.
        if(StringUtils.equals(InvoiceOriginEnum.DRAW.getValue(), invoice.getInvoiceOrigin())) {
            log.info("查找抽取的发票明细");
            List<InvSellerInvoiceItemEntity> invoiceItemList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoiceId, invoice.getSellerGroupId());
            if(!CollectionUtils.isEmpty(invoiceItemList)) {
                invoiceItemList = mergeItems(invoiceItemList, taxInvoiceSource);
                for(InvSellerInvoiceItemEntity item : invoiceItemList){
                    InvSellerPreInvoiceItemEntity preInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();
                    BeanUtils.copyProperties(item, preInvoiceItemEntity);
                    autoFillItemInfo(preInvoiceItemEntity);
                    preInvoiceItemList.add(preInvoiceItemEntity);
                }
            }
        } else {
            log.info("查找非抽取的发票明细");
            // Other invoices reuse the stored items of the blue pre-invoice.
            preInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceId(oldPreInvoiceId, invoice.getSellerGroupId());
        }
        log.info("红冲时原来蓝字预制发票明细:{}", JSON.toJSONString(preInvoiceItemList));

        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItems = Lists.newArrayList();
        // The user fields are set on the loaded blue item itself before it is copied, so the red
        // copy inherits them; updateUserId becomes 0 only for origin "1" invoices.
        preInvoiceItemList.forEach(blueItem -> {
            if (userInfoHolder.get() != null) {
                blueItem.setCreateUserId(userInfoHolder.get().getUserId());
                if(validateInvoiceOrigin(invoice.getInvoiceOrigin())) {
                    blueItem.setUpdateUserId(0L);
                }
            }
            // JSON round trip gives an independent red item, so the negation below does not touch
            // blueItem.
            InvSellerPreInvoiceItemEntity redPreInvoiceItem =
                JSON.parseObject(JSON.toJSONString(blueItem), InvSellerPreInvoiceItemEntity.class);

            redPreInvoiceItem.setCreateTime(now);
            redPreInvoiceItem.setUpdateTime(now);
            redPreInvoiceItem.setId(idGenerator.nextId());
            redPreInvoiceItem.setPreInvoiceId(redPreInvoice.getId());
            redPreInvoiceItem.setCreateTime(now);
            // Amounts, quantity and deduction flip sign while unit price stays as on the blue
            // item, so price times quantity stays negative like the amounts.
            redPreInvoiceItem.setAmountWithoutTax(blueItem.getAmountWithoutTax().negate());
            redPreInvoiceItem.setAmountWithTax(blueItem.getAmountWithTax().negate());
            redPreInvoiceItem.setTaxAmount(blueItem.getTaxAmount().negate());
            redPreInvoiceItem.setUnitPrice(blueItem.getUnitPrice());
            redPreInvoiceItem.setQuantity(blueItem.getQuantity().negate());

            redPreInvoiceItem.setDeduction(blueItem.getDeduction().negate());

            // A positive blue discount is folded into the red amounts and the discount fields are
            // zeroed. Example: blue 100 without tax, 13 tax, discount 10 and discount tax 1.3 give
            // red -90 without tax, -11.7 tax and -101.7 with tax.
            BigDecimal discountWithoutTax = blueItem.getDiscountWithoutTax();
            if (discountWithoutTax.compareTo(BigDecimal.ZERO) > 0) { // 清零折扣金额
                redPreInvoiceItem.setAmountWithoutTax(redPreInvoiceItem.getAmountWithoutTax().add(discountWithoutTax));
                redPreInvoiceItem.setTaxAmount(redPreInvoiceItem.getTaxAmount().add(blueItem.getDiscountTax()));
                redPreInvoiceItem
                    .setAmountWithTax(redPreInvoiceItem.getAmountWithoutTax().add(redPreInvoiceItem.getTaxAmount()));

                redPreInvoiceItem.setDiscountRate(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountTax(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);

                // Unit price is recomputed only when both price and quantity are non-zero;
                // otherwise the blue price stays.
                if (redPreInvoiceItem.getUnitPrice().compareTo(BigDecimal.ZERO) != 0 && redPreInvoiceItem
                    .getQuantity().compareTo(BigDecimal.ZERO) != 0) {
                    BigDecimal unitPrice;
                    // ALL_ELECTRIC items get their price from
                    // BigDecimalUtil.dealAllElectricUnitPrice. Other items divide amount by
                    // quantity at scale 15, half up: -90 over -2 gives 45.000000000000000.
                    if (TaxInvoiceSource.ALL_ELECTRIC == taxInvoiceSource) { //全电特殊处理
                        unitPrice = BigDecimalUtil.dealAllElectricUnitPrice(redPreInvoiceItem.getAmountWithoutTax(), redPreInvoiceItem.getQuantity());
                    } else {
                        unitPrice = redPreInvoiceItem.getAmountWithoutTax()
                            .divide(redPreInvoiceItem.getQuantity(), 15, RoundingMode.HALF_UP);
                    }

                    redPreInvoiceItem.setUnitPrice(unitPrice);
                }
            }

            redPreInvoiceItems.add(redPreInvoiceItem);
        });

        // With one to eight items the sales-list flag becomes "0" and the list goods name is
        // cleared; with none or nine or more they stay as copied.
        if (!CollectionUtils.isEmpty(redPreInvoiceItems) && redPreInvoiceItems.size() < 9) {
            redPreInvoice.setSaleListFileFlag(String.valueOf(0));
            redPreInvoice.setListGoodsName("");
        }
        // Set last, marking the header as a red invoice whichever branch ran above.
        redPreInvoice.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());
        return Tuple.of(redPreInvoice, redPreInvoiceItems);
    }

    /**
     * Assembles one red pre-invoice with items in a fixed order. The header copy comes first
     * because the remark needs its ruleId. The notification number is set before the remark that
     * includes it. Logistics can overwrite ext fields set by completeFieldsByInvoice. The
     * sales-list flag comes after the items because it needs their count.
     */
    private GenePreInvoiceAndItemsForInvoiceOperate geneRedPreInvoice(InvSellerPreInvoiceEntity preInvoice,
                                                                      InvSellerInvoiceEntity tInvoiceObj,
                                                                      Long redPreInvoiceId,
                                                                      Map<String, String> redLetterNumberMap,
                                                                      Map<Long, String> makingReason) {

        GenePreInvoiceAndItemsForInvoiceOperate geneRedPreInvoiceInfo =
                new GenePreInvoiceAndItemsForInvoiceOperate();

        // Keeps the blue pre-invoice id so callers can tell which pre-invoice is being reversed.
        geneRedPreInvoiceInfo.setOldPreId(tInvoiceObj.getPreInvoiceId());

        //1. 新建蓝字预制发票对应的红字预制发票
        final InvSellerPreInvoiceEntity redPreInvoice =
                toRedPreInvoice(preInvoice, tInvoiceObj, redPreInvoiceId, makingReason.get(tInvoiceObj.getId()));

        // The enum is chosen from the blue invoice type and drives both the notification rule and
        // the remark rule.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(tInvoiceObj.getInvoiceType());
        // Lookup key is invoice number, a dash, then invoice code, for example "123-456"; a
        // missing entry gives "".
        String redNotificationNo = redLetterNumberMap
                .getOrDefault(tInvoiceObj.getInvoiceNo() + "-" + tInvoiceObj.getInvoiceCode(), "");
        // 红字信息表编号
        fillRedNotification(redPreInvoice, invoiceTypeEnum, redNotificationNo);

        ////2.2 更新备注
        fillRemark(redPreInvoice, invoiceTypeEnum, tInvoiceObj, redNotificationNo);

        ////2.3 设置物流信息
        settingLogisticsInfo(redPreInvoice, tInvoiceObj);

        // Besides building items, this call inserts cloned relation rows and possibly special
        // info, so it writes data even though the header is only returned.
        Map<String, List<InvSellerPreInvoiceItemEntity>> redPreInvoiceItemAllLists =
                createRedPreInvoiceItem(redPreInvoiceId, tInvoiceObj);

        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItems =
                redPreInvoiceItemAllLists.get("preInvoiceItemList");

        // An empty item list is not set on the result, so genePreInvoiceItems keeps its default
        // there; the flag below still counts zero items.
        if (!CollectionUtils.isEmpty(redPreInvoiceItems)) {
            //设置新建的红字预制发票明细
            geneRedPreInvoiceInfo.setGenePreInvoiceItems(redPreInvoiceItems);
        }

        fillSalesListFlag(redPreInvoice, invoiceTypeEnum, redPreInvoiceItems.size());

        log.info("geneRedPreInvoice redPreInvoice {}", JsonUtils.writeObjectToFastJson(redPreInvoice));
        geneRedPreInvoiceInfo.setGenePreInvoice(redPreInvoice);

        return geneRedPreInvoiceInfo;

    }

    /**
     * Copies the blue pre-invoice into a red header under redPid. It repoints the origin fields at
     * the blue invoice, clears code, number and process fields, and negates the three header
     * amounts. makingReason is stored as given and may be null when the caller's map has no entry
     * for the invoice.
     */
    private InvSellerPreInvoiceEntity toRedPreInvoice(
            InvSellerPreInvoiceEntity bluePreInvoice,
            InvSellerInvoiceEntity blueInvoice,
            Long redPid,
            String makingReason) {
        //新建红字预制发票
        InvSellerPreInvoiceEntity redPreInvoice =
                JSON.parseObject(JSON.toJSONString(bluePreInvoice), InvSellerPreInvoiceEntity.class);

        redPreInvoice.setId(redPid);

        //2.1 设置原发票信息
        redPreInvoice.setOriginInvoiceCode(blueInvoice.getInvoiceCode());
        redPreInvoice.setOriginInvoiceNo(blueInvoice.getInvoiceNo());
        redPreInvoice.setOriginInvoiceType(blueInvoice.getInvoiceType());
        // For SZ and CZ the origin number is taken from the all-electric invoice number, with ""
        // when that is null, replacing the plain invoice number set just above.
        if (StringUtils.equalsAny(blueInvoice.getInvoiceType(),
                InvoiceType.SZ.value(),
                InvoiceType.CZ.value())) {
            //全电发票取全电发票号码作为原发票号码
            redPreInvoice.setOriginInvoiceNo(Optional.ofNullable(blueInvoice.getAllElectricInvoiceNo()).orElse(""));
        }
        // One timestamp serves paper draw date, create time and update time, so they always agree.
        Date now = new Date() ;
        redPreInvoice.setOriginPaperDrawDate(((SimpleDateFormat) FORMAT.clone()).format(blueInvoice.getPaperDrawDate()));
        redPreInvoice.setMakingReason(makingReason);
        redPreInvoice.setPaperDrawDate(((SimpleDateFormat) FORMAT.clone()).format(now));
        redPreInvoice.setInvoiceCode("");
        redPreInvoice.setInvoiceNo("");
        redPreInvoice.setProcessFlag("");
        redPreInvoice.setProcessRemark("");
        redPreInvoice.setStatus(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
        redPreInvoice.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());

        // Left as copied from the blue pre-invoice when no user is bound.
        if (userInfoHolder.get() != null) {
            redPreInvoice.setCreateUserId((userInfoHolder.get().getUserId() != null ? String.valueOf(userInfoHolder.get().getUserId()) : null));
        }
        //设置红字金额
        redPreInvoice.setAmountWithoutTax(bluePreInvoice.getAmountWithoutTax().negate());
        redPreInvoice.setAmountWithTax(bluePreInvoice.getAmountWithTax().negate());
        redPreInvoice.setTaxAmount(bluePreInvoice.getTaxAmount().negate());

        redPreInvoice.setOutBatchNo(idGenerator.nextId());
        redPreInvoice.setCreateTime(now);
        redPreInvoice.setUpdateTime(now);



        log.info("被红冲的发票来源 origin {}", blueInvoice.getInvoiceOrigin());
        //抽取的发票需要补全对应字段
        if(InvoiceOriginEnum.DRAW.getValue().equals(blueInvoice.getInvoiceOrigin())){
            completeFieldsByInvoice(redPreInvoice, blueInvoice);
        }

        return redPreInvoice;
    }

    /**
     * TAX_CONTROL invoices get the notification number only for SPECIAL and SPECIAL_ELECTRONIC;
     * other tax-control types keep the copied value. Every other source gets the number, even ""
     * when the caller supplied none.
     */
    private void fillRedNotification(final InvSellerPreInvoiceEntity redPreInvoice, InvoiceType invoiceTypeEnum,
                                     String redNotificationNo) {
        if (invoiceTypeEnum
                .getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) { // 税控发票仅电子专票和纸质专票设置红字信息编号
            if (InvoiceType.SPECIAL.value().equals(invoiceTypeEnum.value())
                    || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceTypeEnum.value())) {
                redPreInvoice.setRedNotificationNo(redNotificationNo);
            }
        } else { // 全电发票
            redPreInvoice.setRedNotificationNo(redNotificationNo);
        }
    }

    /**
     * Sets the sales-list flag and list goods name from the item count. TAX_CONTROL uses the split
     * rule of the header's ruleId, and only when that rule enables the sales list. More items than
     * invoiceItemMaxRow set the flag and the "(详见销货清单)" name; otherwise the flag is NONE with an
     * empty name. A null ruleId, a missing rule or another option leaves both as copied. Other
     * sources use a fixed limit of 8: nine items set the flag, eight clear it, and the name is
     * always emptied.
     */
    private void fillSalesListFlag(final InvSellerPreInvoiceEntity redPreInvoice, InvoiceType invoiceTypeEnum,
                                   int itemSize) {
        if (invoiceTypeEnum
                .getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
            if (redPreInvoice.getRuleId() != null) {
                InvoiceSplitrRuleDTO rule =
                        localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(redPreInvoice.getRuleId());
                if (rule != null && StringUtils
                        .equals(rule.getSaleListOption(), SalesListFlag.SALES_LIST_FLAG.value())) {
                    if (itemSize > rule.getInvoiceItemMaxRow()) {
                        // Parsing and re-stringing the enum value turns it into its plain integer
                        // text, and a non-numeric value would throw NumberFormatException.
                        redPreInvoice.setSaleListFileFlag(String.valueOf(Integer.parseInt(SalesListFlag.SALES_LIST_FLAG.value())));
                        redPreInvoice.setListGoodsName("(详见销货清单)");
                    } else {
                        redPreInvoice.setSaleListFileFlag(String.valueOf(Integer.parseInt(SalesListFlag.NONE.value())));
                        redPreInvoice.setListGoodsName("");
                    }
                }
            }
        } else {
            if (itemSize > 8) {
                redPreInvoice.setSaleListFileFlag(String.valueOf(Integer.parseInt(SalesListFlag.SALES_LIST_FLAG.value())));
            } else {
                redPreInvoice.setSaleListFileFlag(String.valueOf(Integer.parseInt(SalesListFlag.NONE.value())));
            }
            redPreInvoice.setListGoodsName("");
        }
    }

    /**
     * Builds the red remark and then appends the deduction suffix. With isDealQdRemark on and an
     * ALL_ELECTRIC type, the blue remark is dropped, the limit is fixed at 200, and
     * prependQdRemark starts from an empty text with the notification number, all-electric number,
     * invoice number, code and type. Otherwise the blue remark gets notification number, code and
     * number in front, bounded by the configured limit. Truncation runs last, so a long remark can
     * lose the suffix.
     */
    private void fillRemark(final InvSellerPreInvoiceEntity redPreInvoice, InvoiceType invoiceTypeEnum,
                            InvSellerInvoiceEntity blueInvoice, String redNotificationNo) {
        int maxRemarkLength = localConfigMetadataCacheManager
                .getRemarkMaxLength(redPreInvoice.getRuleId(), invoiceTypeEnum.value());
        String remarkOrig = blueInvoice.getRemark();
        String remark;
        if (sellerInvoiceProperties.isDealQdRemark() && invoiceTypeEnum
                .getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            maxRemarkLength = 200;
            remark = InvoiceRemarkUtil
                    .prependQdRemark("", redNotificationNo, blueInvoice.getAllElectricInvoiceNo(),
                            blueInvoice.getInvoiceNo(), blueInvoice.getInvoiceCode(), invoiceTypeEnum.value());
        } else {
            remark = InvoiceRemarkUtil
                    .prependRemark(remarkOrig, redNotificationNo, blueInvoice.getInvoiceCode(),
                            blueInvoice.getInvoiceNo(), maxRemarkLength);
        }
        // Same deduction total as in generateRedPreInvoice: non-null deductions summed and
        // appended only when positive. A failure is logged and the remark is kept without the
        // suffix.
        try {
            //处理差额征税
            long invoiceId = blueInvoice.getId();
            log.info("Differential taxation remark invoiceId:{}", invoiceId);
            List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = sellerInvoiceItemDataService
                    .queryItemByInvoiceId(invoiceId, blueInvoice.getSellerGroupId());
            BigDecimal deductionAmount = new BigDecimal(0);
            for (InvSellerInvoiceItemEntity invSellerInvoiceItemEntity : invSellerInvoiceItemEntityList) {
                BigDecimal deduction = invSellerInvoiceItemEntity.getDeduction();
                if (deduction != null) {
                    deductionAmount = deductionAmount.add(deduction);
                }
            }
            if (deductionAmount.compareTo(BigDecimal.ZERO) > 0) { //差额征税追加抵扣金额
                remark += " 差额征税: " + deductionAmount;
            }
        } catch (Exception e) {
            log.error("geneRedPreInvoice remark 差额征税 Exception:", e);
        }
        log.info("发票id:{}, 被红冲 remark:{}", blueInvoice.getId(), remark);
        //处理过长字符串
        redPreInvoice.setRemark(InvoiceRemarkUtil.truncateRemark(remark, maxRemarkLength));
    }

    /**
     * Looks up the blue invoice's void bill whose audit status is none of CANCEL, AUDIT_SUCCESS
     * and RED_FLUSH. When one exists, its receiver data is copied onto both the red pre-invoice
     * and the passed blue invoice object. That copy happens in memory only, so a caller that saves
     * the invoice also saves the new address. With no such bill, nothing changes.
     */
    private void settingLogisticsInfo(final InvSellerPreInvoiceEntity redPreInvoice,
                                      InvSellerInvoiceEntity tInvoiceObj) {
        // 获取 物流地址信息
        InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
        invoiceVoidBillExample.createCriteria()
                .andSellerInvoiceIdEqualTo(tInvoiceObj.getId())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());

        InvSellerInvoiceVoidBillEntity voidBillEntity = voidBillDao.selectOneByExample(invoiceVoidBillExample);

        if (null != voidBillEntity) {
            String sendAddress = voidBillEntity.getSendAddress();
            String sendCity = voidBillEntity.getSendCity();
            String receiverName = voidBillEntity.getReceiverName();
            String receiverTel = voidBillEntity.getReceiverTel();
            String receiverUnit = voidBillEntity.getReceiverUnit();
            String postCode = voidBillEntity.getPostCode();
            String replaceUser = voidBillEntity.getReplaceUser();
            String replaceUserTel = voidBillEntity.getReplaceUserTel();
            String receiverAddress = voidBillEntity.getReceiverAddress();
            String receiverProvince = voidBillEntity.getReceiverProvince();

            // addresseeProvince is set twice on each object; the receiverProvince assignment comes
            // last, so that value is the one kept. ext20 and ext21 carry the replace user and
            // their phone.
            redPreInvoice.setAddressee(receiverName);
            redPreInvoice.setAddresseeTel(receiverTel);
            redPreInvoice.setAddresseePost(postCode);
            redPreInvoice.setAddresseeCity(sendCity);
            redPreInvoice.setDirection(receiverAddress);
            redPreInvoice.setAddresseeProvince(sendAddress);
            redPreInvoice.setAddresseeComp(receiverUnit);
            redPreInvoice.setAddresseeProvince(receiverProvince);
            redPreInvoice.setExt20(replaceUser);
            redPreInvoice.setExt21(replaceUserTel);

            //同步设置原发票地址信息
            tInvoiceObj.setAddressee(receiverName);
            tInvoiceObj.setAddresseeTel(receiverTel);
            tInvoiceObj.setAddresseePost(postCode);
            tInvoiceObj.setAddresseeCity(sendCity);
            tInvoiceObj.setDirection(receiverAddress);
            tInvoiceObj.setAddresseeProvince(sendAddress);
            tInvoiceObj.setAddresseeComp(receiverUnit);
            tInvoiceObj.setAddresseeProvince(receiverProvince);
            tInvoiceObj.setExt20(replaceUser);
            tInvoiceObj.setExt21(replaceUserTel);

        }
    }

    /**
     * Overwrites seller number, bill type as salesbillType, and ext1 to ext25 on the red header
     * with the invoice's values; called only for DRAW invoices, where these are read from the
     * invoice itself.
     */
    private void completeFieldsByInvoice(InvSellerPreInvoiceEntity redPreInvoice, InvSellerInvoiceEntity tInvoiceObj){
        redPreInvoice.setSellerNo(tInvoiceObj.getSellerNo());
        redPreInvoice.setSalesbillType(tInvoiceObj.getBillType());
        redPreInvoice.setExt1(tInvoiceObj.getExt1());
        redPreInvoice.setExt2(tInvoiceObj.getExt2());
        redPreInvoice.setExt3(tInvoiceObj.getExt3());
        redPreInvoice.setExt4(tInvoiceObj.getExt4());
        redPreInvoice.setExt5(tInvoiceObj.getExt5());
        redPreInvoice.setExt6(tInvoiceObj.getExt6());
        redPreInvoice.setExt7(tInvoiceObj.getExt7());
        redPreInvoice.setExt8(tInvoiceObj.getExt8());
        redPreInvoice.setExt9(tInvoiceObj.getExt9());
        redPreInvoice.setExt10(tInvoiceObj.getExt10());
        redPreInvoice.setExt11(tInvoiceObj.getExt11());
        redPreInvoice.setExt12(tInvoiceObj.getExt12());
        redPreInvoice.setExt13(tInvoiceObj.getExt13());
        redPreInvoice.setExt14(tInvoiceObj.getExt14());
        redPreInvoice.setExt15(tInvoiceObj.getExt15());
        redPreInvoice.setExt16(tInvoiceObj.getExt16());
        redPreInvoice.setExt17(tInvoiceObj.getExt17());
        redPreInvoice.setExt18(tInvoiceObj.getExt18());
        redPreInvoice.setExt19(tInvoiceObj.getExt19());
        redPreInvoice.setExt20(tInvoiceObj.getExt20());
        redPreInvoice.setExt21(tInvoiceObj.getExt21());
        redPreInvoice.setExt22(tInvoiceObj.getExt22());
        redPreInvoice.setExt23(tInvoiceObj.getExt23());
        redPreInvoice.setExt24(tInvoiceObj.getExt24());
        redPreInvoice.setExt25(tInvoiceObj.getExt25());
    }


    /**
     * Builds the red items and persists their relation rows. It returns a map whose single key
     * "preInvoiceItemList" holds the red items in source order, possibly empty. Relation rows are
     * read by the blue pre-invoice id for every origin, cloned per item by
     * genPreInvoiceItemRelation and batch inserted at the end. Special addition info, if needed,
     * is copied with item ids remapped through the old-to-new id map built in the loop.
     */
    private Map<String, List<InvSellerPreInvoiceItemEntity>> createRedPreInvoiceItem(Long newRedPreInvoiceId,
                                                                                     InvSellerInvoiceEntity tInvoiceObj) {
        Map<String, List<InvSellerPreInvoiceItemEntity>> result = Maps.newHashMap();

        // Read once before the loop, so every item gets the same creating user.
        final UserInfo user = userInfoHolder.get();
        final Long oldPreInvoiceId = tInvoiceObj.getPreInvoiceId();
        // Picks the first InvoiceType matching the blue invoice type, falling back to TAX_CONTROL;
        // it chooses the unit price formula when discounts are folded or rows merged.
        TaxInvoiceSource taxInvoiceSource = EnumUtils.getEnumList(InvoiceType.class).stream()
            .filter(r -> r.value().equals(tInvoiceObj.getInvoiceType()))
            .findFirst().map(InvoiceType::getTaxInvoiceSource).orElse(TaxInvoiceSource.TAX_CONTROL);

        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = Lists.newArrayList();
        // Origin "1" invoices take items from the invoice item table, merge negative rows, and
        // fill tax code data per row; a missing tax code throws and aborts the build.
        if(validateInvoiceOrigin(tInvoiceObj.getInvoiceOrigin())){//抽取  查明细表
            log.info("查找抽取的发票明细");

            List<InvSellerInvoiceItemEntity> invoiceItemList =
                sellerInvoiceItemDataService.queryItemByInvoiceId(tInvoiceObj.getId(), tInvoiceObj.getSellerGroupId());
            if(!CollectionUtils.isEmpty(invoiceItemList)) {
                invoiceItemList = mergeItems(invoiceItemList, taxInvoiceSource); //合并负数行

                preInvoiceItemList = Lists.newArrayList();
                InvSellerPreInvoiceItemEntity preInvoiceItemEntity = null;
                for(InvSellerInvoiceItemEntity item : invoiceItemList){
                    preInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();
                    BeanUtils.copyProperties(item, preInvoiceItemEntity);
                    autoFillItemInfo(preInvoiceItemEntity); //补全税编信息
                    preInvoiceItemList.add(preInvoiceItemEntity);
                }
            }
        } else {//非抽取
            log.info("查找非抽取的发票明细");
            // Other origins reuse the blue pre-invoice's stored items.
            preInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceId(oldPreInvoiceId, tInvoiceObj.getSellerGroupId());
        }
        log.info("原来的预制蓝色发票明细:{}", JSON.toJSONString(preInvoiceItemList));

        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItemList = Lists.newArrayList();

        // Both relation sets are loaded once for the whole pre-invoice and filtered per item
        // inside genPreInvoiceItemRelation.
        List<InvSellerPreBillDetailEntity> preSalesDetails =
                preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(oldPreInvoiceId, tInvoiceObj.getSellerGroupId());

        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails =
                preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(oldPreInvoiceId, tInvoiceObj.getSellerGroupId());


        List<InvSellerPreBillDetailEntity> preSalesDetailList = Lists.newArrayList();
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailList = Lists.newArrayList();

        log.info("查到的preInvoiceItemList数据为：{}", preInvoiceItemList);
        //原发票明细id->新生成的发票明细id
        Map<String, String> oldItemIdToNewItemIdMap = Maps.newHashMap();
        preInvoiceItemList.forEach(oldPreInvoiceItem -> {

            // The id is made before the item copy so the relation rows and the id map can use it.
            Long newPreItemId = idGenerator.nextId();
            oldItemIdToNewItemIdMap.put(String.valueOf(oldPreInvoiceItem.getId()), String.valueOf(newPreItemId));

            //创建预制明细与销售单明细、原销售单明细关系
            genPreInvoiceItemRelation(newRedPreInvoiceId, preSalesDetails, preOriginalSalesDetails,
                    oldPreInvoiceItem, newPreItemId, preSalesDetailList, preOriginalSalesDetailList);

            // Alias, not a copy: the user id changes below are made on the loaded blue item before
            // it is serialized into the red item.
            InvSellerPreInvoiceItemEntity preInvoiceItem = oldPreInvoiceItem;
            Date now = new Date();

            if (user != null) {
                preInvoiceItem.setCreateUserId(user.getUserId());
                if(validateInvoiceOrigin(tInvoiceObj.getInvoiceOrigin())) {
                    preInvoiceItem.setUpdateUserId(0L);
                }
            }
            InvSellerPreInvoiceItemEntity redPreInvoiceItem =
                    JSON.parseObject(JSON.toJSONString(preInvoiceItem), InvSellerPreInvoiceItemEntity.class);

            redPreInvoiceItem.setCreateTime(now);
            redPreInvoiceItem.setUpdateTime(now);
            redPreInvoiceItem.setId(newPreItemId);
            redPreInvoiceItem.setPreInvoiceId(newRedPreInvoiceId);
            redPreInvoiceItem.setCreateTime(new Date());
            // Same negation as in generateRedPreInvoice: amounts, quantity and deduction change
            // sign while unit price is kept from the blue item.
            redPreInvoiceItem.setAmountWithoutTax(preInvoiceItem.getAmountWithoutTax().negate());
            redPreInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithTax().negate());
            redPreInvoiceItem.setTaxAmount(preInvoiceItem.getTaxAmount().negate());
            redPreInvoiceItem.setUnitPrice(preInvoiceItem.getUnitPrice());
            redPreInvoiceItem.setQuantity(preInvoiceItem.getQuantity().negate());

            redPreInvoiceItem.setDeduction(preInvoiceItem.getDeduction().negate());

            BigDecimal discountWithoutTax = preInvoiceItem.getDiscountWithoutTax();
            // A positive discount is added back and the four discount fields are zeroed. Example:
            // -100 plus 10 gives -90, and tax -13 plus 1.3 gives -11.7, so with tax is -101.7.
            if (discountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
                redPreInvoiceItem.setAmountWithoutTax(redPreInvoiceItem.getAmountWithoutTax().add(discountWithoutTax));
                redPreInvoiceItem.setTaxAmount(redPreInvoiceItem.getTaxAmount().add(preInvoiceItem.getDiscountTax()));
                redPreInvoiceItem
                    .setAmountWithTax(redPreInvoiceItem.getAmountWithoutTax().add(redPreInvoiceItem.getTaxAmount()));

                redPreInvoiceItem.setDiscountRate(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountTax(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
                redPreInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);

                // Unit price is recomputed only when price and quantity are both non-zero; -90
                // divided by -2 at scale 15 gives 45.000000000000000.
                if (redPreInvoiceItem.getUnitPrice().compareTo(BigDecimal.ZERO) != 0 && redPreInvoiceItem
                    .getQuantity().compareTo(BigDecimal.ZERO) != 0) {
                    BigDecimal unitPrice;
                    if (TaxInvoiceSource.ALL_ELECTRIC == taxInvoiceSource) { //全电特殊处理
                        unitPrice = BigDecimalUtil.dealAllElectricUnitPrice(redPreInvoiceItem.getAmountWithoutTax(), redPreInvoiceItem.getQuantity());
                    } else {
                        unitPrice = redPreInvoiceItem.getAmountWithoutTax()
                            .divide(redPreInvoiceItem.getQuantity(), 15, RoundingMode.HALF_UP);
                    }

                    redPreInvoiceItem.setUnitPrice(unitPrice);
                }
            }

            redPreInvoiceItemList.add(redPreInvoiceItem);
        });

        result.put("preInvoiceItemList", redPreInvoiceItemList);

        //提前处理special_addition_info专票扩展信息
        if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(tInvoiceObj.getSpecialInvoiceFlag()))) {
            ConditionRequest conditionRequest = new ConditionRequest();
            conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(tInvoiceObj.getInvoiceNo()));
            conditionRequest.setPageIndex(1);
            conditionRequest.setPageSize(1);
            conditionRequest.setSource("4");
            final List<Invoice> ultmanInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
            if (!CollectionUtils.isEmpty(ultmanInvoices)) {
                // The first hit is copied by the converter under the red pre-invoice id. Each
                // special content map is copied, and its sourceItemId is replaced when the id map
                // knows it: "101" mapped to "9001" becomes "9001". Unknown ids are left as they
                // were.
                final Invoice newInvoice = preInvoiceConverter
                    .copyForNewPreInvoice(ultmanInvoices.get(0), newRedPreInvoiceId);
                final List<Map<String, Object>> newSpecialAdditionContent = ultmanInvoices.get(0).getSpecialAdditionContent().stream().map(r -> {
                    Map<String, Object> map = Maps.newHashMap(r);
                    String sourceItemIdStr = String.valueOf(map.getOrDefault("sourceItemId",""));
                    String newItemId = oldItemIdToNewItemIdMap.getOrDefault(sourceItemIdStr, "");
                    if(StringUtils.isNotBlank(newItemId)) {
                        map.put("sourceItemId", newItemId);
                    }
                    return map;
                }).collect(Collectors.toList());
                newInvoice.setSpecialAdditionContent(newSpecialAdditionContent);
                ultramanInvoiceDataService.insertInvoice(newInvoice);
            }
        }

        //原销售单明细关系落库
        if (!CollectionUtils.isEmpty(preOriginalSalesDetailList)) {
            // Batch inserts run only for non-empty lists, after all items were processed, so one
            // call writes every relation row of the pre-invoice.
            preInvoiceRelationDataService.batchInsertPreOriginalDetailList(preOriginalSalesDetailList);
        }
        // Clearing empties only these local lists; nothing else holds them.
        preOriginalSalesDetailList.clear();
        //销售单明细关系落库
        if (!CollectionUtils.isEmpty(preSalesDetailList)) {
            preInvoiceRelationDataService.batchInsertPreBillDetailList(preSalesDetailList);
        }
        preSalesDetailList.clear();

        return result;
    }

    /**
     * For one blue item, clones every relation row whose preInvoiceItemId equals that item's id,
     * comparing with longValue. Each clone gets a new id and points at the new red item and red
     * pre-invoice. It keeps batch number, bill references, status, deduction, seller group and the
     * create and delete metadata, and its update time is set to now. All money fields are negated
     * through BigDecimalUtil.negate, and the clones are appended to the caller's output lists. The
     * work grows with items times relation rows.
     */
    private void genPreInvoiceItemRelation(Long newRedPreInvoiceId, List<InvSellerPreBillDetailEntity> preSalesDetails,
                                           List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails,
                                           InvSellerPreInvoiceItemEntity oldPreInvoiceItem, Long newPreItemId,
                                           List<InvSellerPreBillDetailEntity> preSalesDetailList,
                                           List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailList) {
        preSalesDetails.stream().filter(
                oldPreSalesDetail -> oldPreSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                .forEach(nowPreSalesDetail -> {
                    InvSellerPreBillDetailEntity entity = new InvSellerPreBillDetailEntity();
                    entity.setBatchNo(nowPreSalesDetail.getBatchNo());
                    entity.setSalesbillId(nowPreSalesDetail.getSalesbillId());
                    entity.setSalesbillItemId(nowPreSalesDetail.getSalesbillItemId());
                    entity.setSalesbillNo(nowPreSalesDetail.getSalesbillNo());
                    entity.setBusinessBillType(nowPreSalesDetail.getBusinessBillType());
                    entity.setDeduction(nowPreSalesDetail.getDeduction());
                    entity.setStatus(nowPreSalesDetail.getStatus());
                    entity.setCreateTime(nowPreSalesDetail.getCreateTime());
                    entity.setCreateUserId(nowPreSalesDetail.getCreateUserId());
                    entity.setUpdateTime(new Date());
                    entity.setUpdateUserId(nowPreSalesDetail.getUpdateUserId());
                    entity.setDeleteTime(nowPreSalesDetail.getDeleteTime());
                    entity.setDeleteUserId(nowPreSalesDetail.getDeleteUserId());
                    entity.setId(idGenerator.nextId());
                    entity.setAmountWithoutTax(BigDecimalUtil.negate(nowPreSalesDetail.getAmountWithoutTax()));
                    entity.setAmountWithTax(BigDecimalUtil.negate(nowPreSalesDetail.getAmountWithTax()));
                    entity.setTaxAmount(BigDecimalUtil.negate(nowPreSalesDetail.getTaxAmount()));
                    entity.setInnerDiscountTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerDiscountTax()));
                    entity.setInnerDiscountWithTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerDiscountWithTax()));
                    entity.setInnerDiscountWithoutTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerDiscountWithoutTax()));
                    entity.setInnerPrepayAmountTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerPrepayAmountTax()));
                    entity.setInnerPrepayAmountWithoutTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerPrepayAmountWithoutTax()));
                    entity.setInnerPrepayAmountWithTax(BigDecimalUtil.negate(nowPreSalesDetail.getInnerPrepayAmountWithTax()));
                    entity.setOutterDiscountTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterDiscountTax()));
                    entity.setOutterDiscountWithoutTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterDiscountWithoutTax()));
                    entity.setOutterDiscountWithTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterDiscountWithTax()));
                    entity.setOutterPrepayAmountTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterPrepayAmountTax()));
                    entity.setOutterPrepayAmountWithoutTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterPrepayAmountWithoutTax()));
                    entity.setOutterPrepayAmountWithTax(BigDecimalUtil.negate(nowPreSalesDetail.getOutterPrepayAmountWithTax()));
                    entity.setPreInvoiceItemId(newPreItemId);
                    entity.setPreInvoiceId(newRedPreInvoiceId);
                    entity.setSellerGroupId(nowPreSalesDetail.getSellerGroupId());

                    preSalesDetailList.add(entity);
                });

        // Same cloning for original sales detail links, which also keep the original bill item
        // number.
        preOriginalSalesDetails.stream().filter(
                oldPreOriginalSalesDetail -> oldPreOriginalSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                .forEach(nowPreOriginalSalesDetail -> {
                    InvSellerPreOriginalSalesDetailEntity entity = new InvSellerPreOriginalSalesDetailEntity();
                    entity.setBatchNo(nowPreOriginalSalesDetail.getBatchNo());
                    entity.setOriginalSalesbillId(nowPreOriginalSalesDetail.getOriginalSalesbillId());
                    entity.setOriginalSalesbillItemId(nowPreOriginalSalesDetail.getOriginalSalesbillItemId());
                    entity.setOriginalSalesbillNo(nowPreOriginalSalesDetail.getOriginalSalesbillNo());
                    entity.setOriginalSalesbillItemNo(nowPreOriginalSalesDetail.getOriginalSalesbillItemNo());
                    entity.setDeduction(nowPreOriginalSalesDetail.getDeduction());
                    entity.setStatus(nowPreOriginalSalesDetail.getStatus());
                    entity.setCreateTime(nowPreOriginalSalesDetail.getCreateTime());
                    entity.setCreateUserId(nowPreOriginalSalesDetail.getCreateUserId());
                    entity.setUpdateTime(new Date());
                    entity.setUpdateUserId(nowPreOriginalSalesDetail.getUpdateUserId());
                    entity.setDeleteTime(nowPreOriginalSalesDetail.getDeleteTime());
                    entity.setDeleteUserId(nowPreOriginalSalesDetail.getDeleteUserId());
                    entity.setId(idGenerator.nextId());
                    entity.setAmountWithoutTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getAmountWithoutTax()));
                    entity.setAmountWithTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getAmountWithTax()));
                    entity.setTaxAmount(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getTaxAmount()));
                    entity.setInnerDiscountTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getInnerDiscountTax()));
                    entity.setInnerDiscountWithTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getInnerDiscountWithTax()));
                    entity.setInnerDiscountWithoutTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getInnerDiscountWithoutTax()));
                    entity.setInnerPrepayAmountTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getInnerPrepayAmountTax()));
                    entity.setInnerPrepayAmountWithoutTax(BigDecimalUtil.negate(
                            nowPreOriginalSalesDetail.getInnerPrepayAmountWithoutTax()));
                    entity.setInnerPrepayAmountWithTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getInnerPrepayAmountWithTax()));
                    entity.setOutterDiscountTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getOutterDiscountTax()));
                    entity.setOutterDiscountWithoutTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getOutterDiscountWithoutTax()));
                    entity.setOutterDiscountWithTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getOutterDiscountWithTax()));
                    entity.setOutterPrepayAmountTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getOutterPrepayAmountTax()));
                    entity.setOutterPrepayAmountWithoutTax(BigDecimalUtil.negate(
                            nowPreOriginalSalesDetail.getOutterPrepayAmountWithoutTax()));
                    entity.setOutterPrepayAmountWithTax(BigDecimalUtil.negate(nowPreOriginalSalesDetail.getOutterPrepayAmountWithTax()));
                    entity.setPreInvoiceItemId(newPreItemId);
                    entity.setPreInvoiceId(newRedPreInvoiceId);
                    entity.setSellerGroupId(nowPreOriginalSalesDetail.getSellerGroupId());

                    preOriginalSalesDetailList.add(entity);
                });

    }
    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    private boolean validateInvoiceOrigin(String invoiceOrigin){
        return "1".equals(invoiceOrigin);
    }

    /**
     * Completes one item from the national tax code cache keyed by goodsTaxNo. A miss throws a
     * RuntimeException naming the tax number, which aborts the whole red pre-invoice build. On a
     * hit, modifyMark becomes 0 and itemTypeCode and goodsNoVer are copied from the cache entry.
     */
    private void autoFillItemInfo(InvSellerPreInvoiceItemEntity billItem){
        String goodsTaxNo = billItem.getGoodsTaxNo();
        //查找现在的税编，自动填充itemTypeCode，goodsNoVer字段
        TaxNationalCode taxNationalCode = localTaxCodeCacheManager.getNationalTaxCode(goodsTaxNo);

        if (Objects.isNull(taxNationalCode)) {
            throw new RuntimeException("goodsTaxNo = 【" + goodsTaxNo + "】获取不到税编税编补全信息.");
        }

        billItem.setModifyMark(0);
        billItem.setItemTypeCode(taxNationalCode.getItemTypeCode());
        billItem.setGoodsNoVer(taxNationalCode.getVersion());
    }

    /**
     * 合并负数行
     */
    public List<InvSellerInvoiceItemEntity> mergeItems(List<InvSellerInvoiceItemEntity> list, TaxInvoiceSource taxInvoiceSource){
        // Merges each row whose amount without tax and amount with tax are both negative into the
        // row just before it. The amounts, tax and deduction are added and that row's unit price
        // is recomputed. Afterwards only rows with a positive amount with tax are kept. The rows
        // of the input list are changed in place. The first row must not be negative, since it has
        // no predecessor. Example: a 100, 13, 113 row with quantity 2 followed by -10, -1.3, -11.3
        // becomes 90, 11.7, 101.7 at price 45, and the negative row is dropped.
        List<InvSellerInvoiceItemEntity> resultList = Lists.newArrayList();
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getAmountWithoutTax().compareTo(BigDecimal.ZERO) < 0 && list.get(i).getAmountWithTax().compareTo(BigDecimal.ZERO) < 0){
                list.get(i - 1).setAmountWithoutTax(
                    list.get(i - 1).getAmountWithoutTax().add(list.get(i).getAmountWithoutTax()));
                list.get(i - 1).setTaxAmount(list.get(i - 1).getTaxAmount().add(list.get(i).getTaxAmount()));
                list.get(i - 1)
                    .setAmountWithTax(list.get(i - 1).getAmountWithTax().add(list.get(i).getAmountWithTax()));
                // A null or zero quantity leaves the unit price unchanged, which avoids a division
                // by zero.
                if (list.get(i - 1).getQuantity() != null && list.get(i - 1).getQuantity().compareTo(
                    BigDecimal.ZERO) != 0) {
                    if (TaxInvoiceSource.ALL_ELECTRIC == taxInvoiceSource) { //全电发票处理
                        list.get(i - 1).setUnitPrice(
                            BigDecimalUtil.dealAllElectricUnitPrice(list.get(i - 1).getAmountWithoutTax(),
                                list.get(i - 1).getQuantity()));
                    } else {
                        list.get(i - 1).setUnitPrice(list.get(i - 1).getAmountWithoutTax()
                            .divide(list.get(i - 1).getQuantity(), 15, RoundingMode.HALF_UP));
                    }
                }
                // Both deductions must be non-null here, because they are added directly.
                list.get(i - 1).setDeduction(list.get(i - 1).getDeduction().add(list.get(i).getDeduction()));
            }
        }

        //过滤掉负数
        resultList.addAll(list.stream().filter(item -> item.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0)
            .collect(Collectors.toList()));

        return resultList;
    }

    /**
     * All collaborators are injected through this constructor and kept in final fields, so they
     * never change after construction.
     */
    public InvoiceRedFlushAdapter(final IDGenerator idGenerator, final UserInfoHolder<UserInfo> userInfoHolder,
        final InvSellerInvoiceVoidBillDao voidBillDao,
        final LocalTaxCodeCacheManager localTaxCodeCacheManager,
        final LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
        final PreInvoiceRelationDataService preInvoiceRelationDataService,
        final PreInvoiceItemDataService preInvoiceItemDataService,
        final SellerInvoiceItemDataService sellerInvoiceItemDataService,
        final PreInvoiceDataService preInvoiceDataService,
        final UltramanInvoiceDataService ultramanInvoiceDataService,
        final PreInvoiceConverter preInvoiceConverter,
        final SellerInvoiceProperties sellerInvoiceProperties) {
        this.idGenerator = idGenerator;
        this.userInfoHolder = userInfoHolder;
        this.voidBillDao = voidBillDao;
        this.localTaxCodeCacheManager = localTaxCodeCacheManager;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * Shared pattern for the date strings on red headers; every use formats through a clone,
     * because SimpleDateFormat keeps mutable state.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMdd");
}
