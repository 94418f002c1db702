/*
 * Builds display models of seller invoices: one invoice's full detail, looked up by id or by
 * invoice numbers, or a batch of invoices with their items. Entities from the data services are
 * mapped into SellerInvoiceInfo and InvoiceItem. Unit prices are formatted with the price scale of
 * the split rule reached through the pre-invoice. Per-item special addition content from
 * UltramanInvoiceDataService is attached, and tax-rate and amount display strings are derived. The
 * single path runs queryInvoiceDetailsById, then fillSellerInvoiceInfo, then org-name, vehicle,
 * device, red/blue and history lookups. The batch path prefetches items, split rules and special
 * content, then calls getResponseInvoice per entity.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceVehicleInfo;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ZeroTaxs;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.manager.CommonManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds only final injected collaborators and one static function, and every method works on local
 * variables, so calls share no state through this class.
 */
@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class SellerInvoiceQueryServiceImpl implements SellerInvoiceQueryService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceQueryServiceImpl.class);

    private final UserInfoHelper userInfoHelper;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final InvoiceMapper invoiceMapper;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Fills the tax-rate and tax-amount display strings from the item list, in both the single and
     * batch paths, before any summary override.
     */
    private final SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    /**
     * Returns Invoice records whose special addition content supplies the per-item extra fields
     * shown on special invoices.
     */
    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * Resolves a split rule by rule id in the single-invoice path; the rule's price scale changes
     * how unit prices are formatted.
     */
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * Batch counterpart of the rule lookup: maps pre-invoice ids of one seller group to their
     * split rules.
     */
    private final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;

    /**
     * Turns sysOrgId values into organisation names for fillSellerInvoiceOrgName.
     */
    private final LocalUcenterCacheManager localUcenterCacheManager;

    /**
     * Converts an invoice's deviceUn into the device number shown in the detail view.
     */
    private final CommonManager commonManager;

    private final SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;

    /**
     * Null becomes "", anything else becomes String.valueOf(o), e.g. 42L gives "42". Request
     * fields and map values are turned into strings through this, so later blank checks never see
     * null.
     */
    private static final Function<Object, String> OBJECT_TO_STRING_OR_EMPTY = o -> Optional.ofNullable(o).map(String::valueOf).orElse("");

    /**
     * Loads the invoice within the caller's seller groups. Every later lookup (ext, items,
     * vehicle, red/blue ids, history) is scoped by the loaded entity's own sellerGroupId.
     * queryItem is unboxed, so it must be non-null.
     */
    @Override
    public InvoiceDetails queryInvoiceDetailsById(final Long invoiceId, final Boolean queryItem, final List<Long> sellerGroupIdList) {
        InvoiceDetails invoiceDetails = new InvoiceDetails();
        final InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId, sellerGroupIdList);
        final InvSellerInvoiceExtEntity extEntity = sellerInvoiceDataService.queryExtById(invoiceId, invSellerInvoiceEntity.getSellerGroupId());
        // Starts empty so fillSellerInvoiceInfo also works without items. Its item loop is then
        // skipped, the deduction sum is ZERO, and the summary override is skipped.
        List<InvSellerInvoiceItemEntity> itemEntityList = Lists.newArrayList();
        if (queryItem) {
            itemEntityList = this.sellerInvoiceItemDataService.queryItemByInvoiceId(invoiceId, invSellerInvoiceEntity.getSellerGroupId());
        }
        Tuple2<SellerInvoiceInfo, List<InvoiceItem>> tupleResult = this.fillSellerInvoiceInfo(invSellerInvoiceEntity,extEntity, itemEntityList);
        SellerInvoiceInfo sellerInvoiceInfo = tupleResult._1;
        List<InvoiceItem> invoiceItemList = tupleResult._2;

        // Wraps the single invoice in a list to reuse the batch org-name filler, which sets the
        // name in place.
        this.fillSellerInvoiceOrgName(Lists.newArrayList(sellerInvoiceInfo));

        // Vehicle invoices carry an extra vehicle record from its own table, copied by property
        // name.
        if (StringUtils.equals(InvoiceType.VEHICLE.value(), sellerInvoiceInfo.getInvoiceType())) {
            SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo = new SellerInvoiceVehicleInfo();
            InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = this.sellerInvoiceItemDataService.queryVehicleByInvoiceId(invoiceId, invSellerInvoiceEntity.getSellerGroupId());
            BeanUtils.copyProperties(invSellerInvoiceVehicleInfoEntity, sellerInvoiceVehicleInfo);
            invoiceDetails.sellerInvoiceVehicleInfo(sellerInvoiceVehicleInfo);
        }
        // A failed device lookup is logged and deviceUn is then left empty.
        try{
            if(!CommonTools.isEmpty(invSellerInvoiceEntity.getDeviceUn())){
                //设备注册号转换
                String deviceNo = commonManager.getDeviceNoByDeviceUn(invSellerInvoiceEntity.getDeviceUn());
                sellerInvoiceInfo.setDeviceUn(deviceNo);
            }else {
                sellerInvoiceInfo.setDeviceUn("");
            }
        }catch (Exception e){
            log.info("发票详情获取设备信息出现错误{}",invSellerInvoiceEntity.getDeviceUn(), e);
            sellerInvoiceInfo.setDeviceUn("");
        }
        // 查询冲红发票信息
        List<Long> redOrBlueIds = Collections.emptyList();
        // With a positive amount (a blue invoice) in any of the four red states, the red invoices
        // pointing at it are collected. Their originInvoiceNo/originInvoiceCode equal this
        // invoice's number and code. With zero or negative amount, only HC_INVOICE triggers a
        // lookup, finding the invoice whose number and code equal this one's origin fields. In
        // every other case the list stays empty.
        int redFlag = invSellerInvoiceEntity.getRedFlag();
        if (invSellerInvoiceEntity.getAmountWithTax().signum() > 0) {
            if (redFlag == InvoiceHCFlag.WAIT_SOME_HC.value() ||
                    redFlag == InvoiceHCFlag.ALREADY_ALL_HC.value() ||
                    redFlag == InvoiceHCFlag.ALREADY_SOME_HC.value() ||
                    redFlag == InvoiceHCFlag.HC_INVOICE.value()) {
                // Projects only the "id" column and maps each row through BaseEntity::getId, so
                // the result is a list of invoice ids.
                redOrBlueIds = sellerInvoiceDataService
                        .queryByCondition(criteria -> criteria.andOriginInvoiceNoEqualTo(invSellerInvoiceEntity.getInvoiceNo())
                                .andOriginInvoiceCodeEqualTo(invSellerInvoiceEntity.getInvoiceCode()),
                                Lists.newArrayList("id"), BaseEntity::getId, invSellerInvoiceEntity.getSellerGroupId());
            }
        } else {
            if (redFlag == InvoiceHCFlag.HC_INVOICE.value()) {
                redOrBlueIds = sellerInvoiceDataService
                        .queryByCondition(criteria -> criteria.andInvoiceNoEqualTo(invSellerInvoiceEntity.getOriginInvoiceNo())
                                .andInvoiceCodeEqualTo(invSellerInvoiceEntity.getOriginInvoiceCode()),
                                Lists.newArrayList("id"), BaseEntity::getId, invSellerInvoiceEntity.getSellerGroupId());
            }
        }

        invoiceDetails.setInvoiceInfo(sellerInvoiceInfo);
        invoiceDetails.setInvoiceItemList(invoiceItemList);
        // History is read fresh per call through showInvoiceHistory with the same seller group.
        invoiceDetails.setOperationLogList(this.showInvoiceHistory(invoiceId, invSellerInvoiceEntity.getSellerGroupId()));
        invoiceDetails.setRedOrBlueIds(redOrBlueIds);

        return invoiceDetails;
    }

    @Override
    public InvoiceDetails queryInvoiceByCondition(final QuerySellerInvoiceDetailsRequest request, final List<Long> sellerGroupIdList) {
        Long invoiceId = request.getInvoiceId();
        if (null != invoiceId && invoiceId > 0) {
            return this.queryInvoiceDetailsById(invoiceId, request.isQueryItem(), sellerGroupIdList);
        }
        // Null request fields become "", so each isNotBlank check below adds a filter only for
        // fields the caller actually filled.
        String invoiceNo = OBJECT_TO_STRING_OR_EMPTY.apply(request.getInvoiceNo());
        String invoiceCode = OBJECT_TO_STRING_OR_EMPTY.apply(request.getInvoiceCode());
        String originInvoiceNo = OBJECT_TO_STRING_OR_EMPTY.apply(request.getOriginInvoiceNo());
        String originInvoiceCode = OBJECT_TO_STRING_OR_EMPTY.apply(request.getOriginInvoiceCode());
        String allElectricInvoiceNo = OBJECT_TO_STRING_OR_EMPTY.apply(request.getAllElectricInvoiceNo());

        // At least one of invoiceNo, allElectricInvoiceNo or originInvoiceNo must be set. A
        // request carrying only codes returns null instead of running an almost unfiltered query.
        if (StringUtils.isNotBlank(invoiceNo) || StringUtils.isNotBlank(allElectricInvoiceNo) || StringUtils.isNotBlank(originInvoiceNo)) {
            // Criteria are combined with AND. For example, invoiceNo "123" plus a blank
            // invoiceCode filters on the number alone.
            List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryByCondition(criteria -> {
                if (StringUtils.isNotBlank(invoiceNo)) {
                    criteria.andInvoiceNoEqualTo(invoiceNo);
                }
                if (StringUtils.isNotBlank(invoiceCode)) {
                    criteria.andInvoiceCodeEqualTo(invoiceCode);
                }
                if (StringUtils.isNotBlank(originInvoiceNo)) {
                    criteria.andOriginInvoiceNoEqualTo(originInvoiceNo);
                }
                if (StringUtils.isNotBlank(originInvoiceCode)) {
                    criteria.andOriginInvoiceCodeEqualTo(originInvoiceCode);
                }
                if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
                    criteria.andAllElectricInvoiceNoEqualTo(allElectricInvoiceNo);
                }
            }, sellerGroupIdList);
            if (CollectionUtils.isNotEmpty(invoiceList)) {
                // Only the first match is used, in whatever order the data service returns. It is
                // reloaded by id with the same group list and queryItem flag.
                return this.queryInvoiceDetailsById(invoiceList.get(0).getId(), request.isQueryItem(), sellerGroupIdList);
            }
        }
        return null;
    }

    @Override
    public void fillSellerInvoiceOrgName(final List<SellerInvoiceInfo> invoices) {
        if (CollectionUtils.isEmpty(invoices)) {
            return;
        }
        Map<Long, String> sysOrgIdToNameMap = Maps.newHashMap();

        // Null and non-positive org ids are excluded, and duplicates are removed, so three
        // invoices of org 7 cause a single lookup of 7.
        List<Long> orgIds = invoices.stream().filter(r -> r.getSysOrgId() != null && r.getSysOrgId() > 0).map(SellerInvoiceInfo::getSysOrgId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(orgIds)) {
            // Only called when some id qualifies. Otherwise the empty map leaves every invoice
            // unchanged.
            sysOrgIdToNameMap = this.localUcenterCacheManager.getOrgNameByOrgId(orgIds, 0L);
        }

        for (SellerInvoiceInfo invoice : invoices) {
            String sysOrgName = sysOrgIdToNameMap.getOrDefault(invoice.getSysOrgId(), "");
            // An empty name counts as unknown, and the invoice keeps whatever sysOrgName the
            // mapper set.
            if (!StringUtils.equals(sysOrgName, "")) {
                invoice.setSysOrgName(sysOrgName);
            }
        }
    }

    @Override
    public Tuple2<SellerInvoiceInfo, List<InvoiceItem>> fillSellerInvoiceInfo(final InvSellerInvoiceEntity invoiceEntity, final InvSellerInvoiceExtEntity extEntity,
                                                                              final List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {
        List<InvoiceItem> invoiceItemList = Lists.newArrayList();
        final SellerInvoiceInfo sellerInvoiceInfo = invoiceMapper.invoiceEntityToInfo(invoiceEntity, extEntity);
        // Counts items per zero-tax flag; items with an empty flag are counted under
        // ZeroTaxs.NONE. Two items flagged ONE and one unflagged give {ONE:2, NONE:1}.
        HashMap<String, Integer> map = Maps.newHashMap();
        // Collects distinct tax rates as plain strings, with "" for a null rate. Rates 0.13 and
        // 0.130 are different strings and count as two rates.
        HashSet<String> rateset = Sets.newHashSet();
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = null;
        // A preInvoiceId of 0 means no pre-invoice, so no rule. Otherwise the first rule_id of
        // that pre-invoice is used, and a null or non-positive rule id also leaves the rule null.
        if (invoiceEntity.getPreInvoiceId() != 0L) {
            Long ruleId = this.preInvoiceDataService.selectFieldByCondition(criteria -> criteria.andIdEqualTo(invoiceEntity.getPreInvoiceId()),
                    Lists.newArrayList("rule_id"), InvSellerPreInvoiceEntity::getRuleId, invoiceEntity.getSellerGroupId())
                    .stream().findFirst().orElse(null);
            if (null != ruleId && ruleId > 0) {
                invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleId);
            }
        }
        // Fetched once per invoice and stored on the header; each item then picks its own entry
        // from the same list.
        List<Map<String, Object>> specialAdditionContent = this.querySpecialAdditionContent(invoiceEntity);
        sellerInvoiceInfo.setSpecialAdditions(specialAdditionContent);
        // The loop index is passed on because invoices from PLAT_ANT_FROM match special content by
        // position.
        for (int i = 0; i < invoiceItemEntityList.size(); i++) {
            final InvSellerInvoiceItemEntity itemInfo = invoiceItemEntityList.get(i);
            if (!CommonTools.isEmpty(itemInfo.getZeroTax())) {
                if (map.get(itemInfo.getZeroTax()) == null) {
                    map.put(itemInfo.getZeroTax(), 1);
                } else {
                    Integer total = map.get(itemInfo.getZeroTax());
                    map.put(itemInfo.getZeroTax(), total + 1);
                }
            } else {
                if (map.get(ZeroTaxs.NONE.value()) == null) {
                    map.put(ZeroTaxs.NONE.value(), 1);
                } else {
                    Integer total = map.get(ZeroTaxs.NONE.value());
                    map.put(ZeroTaxs.NONE.value(), total + 1);
                }
            }
            if (itemInfo.getTaxRate() != null) {
                rateset.add(itemInfo.getTaxRate().toPlainString());
            } else {
                rateset.add("");
            }
            InvoiceItem invoiceItem = new InvoiceItem();
            BeanUtils.copyProperties(itemInfo, invoiceItem);
            // A null or zero quantity or unit price is shown blank instead of as a number.
            if (Objects.isNull(itemInfo.getQuantity()) || itemInfo.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
                invoiceItem.setQuantity("");
            }
            if (Objects.isNull(itemInfo.getUnitPrice()) || itemInfo.getUnitPrice().compareTo(BigDecimal.ZERO) == 0) {
                invoiceItem.setUnitPrice("");
            }
            // Only a non-blank unit price gets a formatted string. A rule price scale above 0 then
            // reshapes it through getcustomScale; otherwise the default unit-price format stays.
            if (!CommonTools.isEmpty(invoiceItem.getUnitPrice())) {
                String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(itemInfo.getUnitPrice());
                if (null != invoiceSplitRuleDTO && null != invoiceSplitRuleDTO.getPriceScale() && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                }
                invoiceItem.setUnitPriceStr(unitpriceStr);
            }
            fillSpecialAdditionalContent(invoiceItem, i, specialAdditionContent, invoiceEntity.getInvoiceFrom());
            invoiceItemList.add(invoiceItem);
        }
        // Item deductions are summed. A positive total is prefixed to the remark: deductions 10
        // and 5.5 give "差额征税: 15.5 " followed by the old remark or "".
        final BigDecimal deductionAmount = invoiceItemEntityList.stream().map(InvSellerInvoiceItemEntity::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            sellerInvoiceInfo.setRemark("差额征税: " + deductionAmount + " " + StringUtils.defaultString(sellerInvoiceInfo.getRemark()));
        }
        // The convert service runs only with items; the block below may then overwrite its
        // strings.
        if (CollectionUtils.isNotEmpty(invoiceItemList)) {
            sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo, invoiceItemList);
        }
        // getSaleListFileFlag() is unboxed, so it must be non-null whenever items exist.
        if (CollectionUtils.isNotEmpty(invoiceItemEntityList) && (sellerInvoiceInfo.getSaleListFileFlag() == 1 || invoiceItemEntityList.size() > 8)) {
            // 带销货清单或明细超过8行时，按零税率标识和税率汇总税率及金额的展示
            int totalItems = invoiceItemEntityList.size();
            Integer count1 = map.get(ZeroTaxs.ONE.value()) == null ? 0 : map.get(ZeroTaxs.ONE.value());
            Integer count2 = map.get(ZeroTaxs.TWO.value()) == null ? 0 : map.get(ZeroTaxs.TWO.value());
            Integer count3 = map.get(ZeroTaxs.THREE.value()) == null ? 0 : map.get(ZeroTaxs.THREE.value());
            // Checks run in order. All items ONE show "免税", all TWO show "不征税", and a mix of only
            // ONE and TWO shows "0%", each with masked amounts "***". For 9 items, 4 ONE and 5
            // TWO, the third branch applies. Any NONE item skips all three.
            if (count1.intValue() == totalItems) {
                sellerInvoiceInfo.setTaxRateStr("免税");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else if (count2.intValue() == totalItems) {
                sellerInvoiceInfo.setTaxRateStr("不征税");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else if ((count1.intValue() + count2.intValue()) == totalItems) {
                sellerInvoiceInfo.setTaxRateStr("0%");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else if (rateset.size() == 1) {
                String taxRate = "";
                Iterator<String> iterator = rateset.iterator();
                while (iterator.hasNext()) {
                    taxRate = iterator.next();
                }
                try {
                    NumberFormat num = NumberFormat.getPercentInstance();
                    num.setMaximumIntegerDigits(3);
                    num.setMaximumFractionDigits(3);
                    double v = Double.parseDouble(taxRate);
                    taxRate = num.format(v);
                } catch (Exception e) {
                    e.printStackTrace();
                    log.warn("税率格式化异常");
                }
                sellerInvoiceInfo.setTaxRateStr(taxRate);
                // Header amounts are rounded HALF_UP to 2 places, e.g. 1234.565 becomes "1234.57".
                // The header amounts must be non-null here.
                sellerInvoiceInfo.setTaxAmountStr(sellerInvoiceInfo.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                sellerInvoiceInfo.setAmountWithoutTaxStr(sellerInvoiceInfo.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                sellerInvoiceInfo.setAmountWithTaxStr(sellerInvoiceInfo.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
            } else {
                sellerInvoiceInfo.setTaxRateStr("");
                sellerInvoiceInfo.setTaxAmountStr(sellerInvoiceInfo.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                sellerInvoiceInfo.setAmountWithoutTaxStr(sellerInvoiceInfo.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                sellerInvoiceInfo.setAmountWithTaxStr(sellerInvoiceInfo.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
        }
        return Tuple.of(sellerInvoiceInfo, invoiceItemList);
    }

    /**
     * 查询专票附加内容
     */
    @Override
    public List<Map<String, Object>> querySpecialAdditionContent(final InvSellerInvoiceEntity invSellerInvoiceEntity) {
        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        if (Objects.nonNull(invSellerInvoiceEntity.getSpecialInvoiceFlag()) && SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(invSellerInvoiceEntity.getSpecialInvoiceFlag()))) {
            ConditionRequest conditionRequest = new ConditionRequest();
            conditionRequest.setPageIndex(1);
            conditionRequest.setPageSize(1);
            // All-electric invoice types are looked up by their all-electric number; other types
            // by invoice number and code.
            if (InvoiceType.fromValue(invSellerInvoiceEntity.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(invSellerInvoiceEntity.getAllElectricInvoiceNo()));
            } else {
                conditionRequest.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
                conditionRequest.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());
            }
            // The source code sent depends only on whether the invoice came from PLAT_ANT_FROM.
            conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invSellerInvoiceEntity.getInvoiceFrom()) ? "2" : "4");

            List<Invoice> invoiceList = this.ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
            // Only the first returned invoice is used, and a null content list is treated as
            // empty.
            List<Map<String, Object>> specialAddition = CollectionUtils.isEmpty(invoiceList) ? Lists.newArrayList()
                    : Optional.ofNullable(invoiceList.get(0).getSpecialAdditionContent()).orElse(Lists.newArrayList());
            if (!CollectionUtils.isEmpty(specialAddition)) {
                // Removes these keys from the returned maps in place. "sourceItemId" is kept
                // because item matching relies on it.
                specialAddition.forEach(r -> {
                    r.remove("sourceId");
                    r.remove("pid");
                    r.remove("tenantCode");
                });
            }
            specialAdditionContent.addAll(specialAddition);
        }
        return specialAdditionContent;
    }

    /**
     * 填充发票项特殊附加内容
     */
    @Override
    public void fillSpecialAdditionalContent(final InvoiceItem invoiceItem, final int i, final List<Map<String, Object>> specialAdditionContent, final String invoiceFrom) {
        if (CollectionUtils.isEmpty(specialAdditionContent)) {
            return;
        }
        // A fresh map is filled, so later steps never write through to the shared content list.
        Map<String, Object> map = Maps.newHashMap();
        if (!InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom)) {
            // Outside PLAT_ANT_FROM, the map whose "sourceItemId" is a String equal to the item's
            // preInvoiceItemId is used. An item with preInvoiceItemId 42 matches "42"; a numeric
            // 42 would not match.
            map.putAll(specialAdditionContent.stream().filter(r -> String.valueOf(invoiceItem.getPreInvoiceItemId()).equals(r.get("sourceItemId"))).findFirst().orElse(Maps.newHashMap()));
        } else {
            // For PLAT_ANT_FROM the i-th map is used, so items beyond the list's length get
            // nothing.
            if (specialAdditionContent.size() > i) {
                map.putAll(specialAdditionContent.get(i));
            }
        }
        // When a map was found, every field below is set, and a key missing from the map becomes
        // "" rather than keeping an earlier value.
        if (MapUtils.isNotEmpty(map)) {
            //土地增值税项目编号
            invoiceItem.setLandVatItemNo(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("landVatItemNo")));
            //跨地市标志
            invoiceItem.setCrossCitySign(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("crossCitySign")));
            //发生地
            invoiceItem.setPlaceOfOccurrence(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("placeOfOccurrence")));
            //项目名称
            invoiceItem.setEntryName(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("entryName")));
            //地址
            invoiceItem.setPlace(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("place")));
            //工具类型
            invoiceItem.setToolType(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("toolType")));
            //工具品牌
            invoiceItem.setToolBrand(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("toolBrand")));
            //货物全称
            invoiceItem.setNameOfGoods(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("nameOfGoods")));
            //起运地
            invoiceItem.setPlaceOfShipment(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("placeOfShipment")));
            //目的地
            invoiceItem.setDestination(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("destination")));
            //不动产地址
            invoiceItem.setRealEstateAddress(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateAddress")));
            //不动产编号
            invoiceItem.setRealEstateCode(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateCode")));
            //计税金额
            invoiceItem.setTaxablePrice(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("taxablePrice")));
            //交易价格
            invoiceItem.setTransactionPrice(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("transactionPrice")));
            //不动产所在地
            invoiceItem.setRealEstatePlace(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstatePlace")));
            //不动产权证号 房地产证/不动产证
            invoiceItem.setRealEstateNo(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateNo")));
            //面积单位
            invoiceItem.setAreaUnit(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("areaUnit")));
            //租赁期起
            invoiceItem.setLeaseTermStart(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("leaseTermStart")));
            //租赁期止
            invoiceItem.setLeaseTermEnd(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("leaseTermEnd")));
        }
    }


    @Override
    public List<QuerySellerInvoice> querySellerInvoiceAndItem(final List<InvSellerInvoiceEntity> invoiceList, final boolean queryItem) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Lists.newArrayList();
        }

        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());

        List<Long> sellerGroupIdList = invoiceList.stream().map(InvSellerInvoiceEntity::getSellerGroupId).distinct().filter(Objects::nonNull).collect(Collectors.toList());

        Map<Long, List<InvSellerInvoiceItemEntity>> itemMap = Maps.newHashMap();
        if (queryItem) {
            List<InvSellerInvoiceItemEntity> itemList = Lists.newArrayList();
            List<InvSellerInvoiceItemEntity> tempItemList = Lists.newArrayList();
            int itemPageNo = 1;
            int itemPageSize = 2000;
            // Items for all invoices are fetched in pages of 2000 until a page comes back short.
            // 4500 items take three calls (2000, 2000, 500); exactly 4000 also take three, the
            // last one empty.
            do {
                tempItemList = sellerInvoiceItemDataService.queryItemListByInvoiceIdListPage(idList, sellerGroupIdList, itemPageNo, itemPageSize);
                itemList.addAll(tempItemList);
                itemPageNo++;
            } while (CollectionUtils.isNotEmpty(tempItemList) && tempItemList.size() >= itemPageSize);
            // Items are grouped by invoiceId, so each invoice later gets only its own items.
            itemMap.putAll(itemList.stream().collect(Collectors.groupingBy(InvSellerInvoiceItemEntity::getInvoiceId)));
        }

        Map<Long, InvoiceSplitrRuleDTO> preIdSplitRuleMap = Maps.newHashMap();
        // Rules are resolved per seller group and merged into one map keyed by pre-invoice id.
        // groupingBy rejects null keys, so each invoice needs a non-null sellerGroupId here.
        invoiceList.stream().collect(Collectors.groupingBy(InvSellerInvoiceEntity::getSellerGroupId,
                Collectors.mapping(InvSellerInvoiceEntity::getPreInvoiceId, Collectors.toList())))
                .forEach((sellerGroupId, preInvoiceIdList) -> {
                    preIdSplitRuleMap.putAll(priceScaleToTaxWareHelper.getInvoiceSplitRuleDTO(sellerGroupId, preInvoiceIdList));
                });
        Map<String, Invoice> specialContentMap = Maps.newHashMap();
        // Only flagged invoices take part, grouped by invoiceFrom (which must be non-null for
        // groupingBy). Unlike the single path, lookup is always by all-electric number, in chunks
        // of 500 with a matching page size.
        invoiceList.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))).collect(Collectors.groupingBy(InvSellerInvoiceEntity::getInvoiceFrom, Collectors.mapping(InvSellerInvoiceEntity::getAllElectricInvoiceNo, Collectors.toList())))
                .forEach((invoiceFrom, allElectricNoList) -> {
                    Lists.partition(allElectricNoList, 500).forEach(list -> {
                        ConditionRequest conditionRequest = new ConditionRequest();
                        conditionRequest.setPageIndex(1);
                        conditionRequest.setPageSize(500);
                        conditionRequest.setAllElectricInvoiceNos(list);
                        conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom) ? "2" : "4");
                        List<Invoice> ultramanInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                        if (CollectionUtils.isNotEmpty(ultramanInvoices)) {
                            // Results are keyed by all-electric number; a duplicate number keeps
                            // the first invoice.
                            specialContentMap.putAll(ultramanInvoices.stream().collect(Collectors.toMap(Invoice::getAllElectricInvoiceNo, r -> r, (a, b) -> a)));
                        }
                    });
                });

        return invoiceList.stream().map(invoice -> {
            // Each invoice gets its items or an empty list, its rule or null, and its special
            // content or an empty list.
            return getResponseInvoice(invoice, itemMap.getOrDefault(invoice.getId(), Lists.newArrayList()), preIdSplitRuleMap.get(invoice.getPreInvoiceId()),
                    Optional.ofNullable(specialContentMap.get(String.valueOf(invoice.getAllElectricInvoiceNo()))).map(Invoice::getSpecialAdditionContent).orElse(Lists.newArrayList()));
        }).collect(Collectors.toList());
    }

    private QuerySellerInvoice getResponseInvoice(final InvSellerInvoiceEntity invSellerInvoiceEntity, final List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList, final InvoiceSplitrRuleDTO invoiceSplitRuleDTO,
                                                  final List<Map<String, Object>> specialAdditionContent
    ) {
        QuerySellerInvoice querySellerInvoice = new QuerySellerInvoice();
        SellerInvoiceInfo sellerInvoiceInfo = JSON.parseObject(JSON.toJSONString(invSellerInvoiceEntity), SellerInvoiceInfo.class);
        List<InvoiceItem> invoiceItemList = Lists.newArrayList();
        // j counts only items whose amount sign agrees with the invoice's or is zero. This keeps
        // positional special content aligned: for a positive invoice with lines +100, -10 and +50,
        // the first line gets entry 0, the -10 line gets none, and +50 gets entry 1.
        int j = 0;
        for (int i = 0; i < invSellerInvoiceItemEntityList.size(); i++) {
            InvSellerInvoiceItemEntity itemInfo = invSellerInvoiceItemEntityList.get(i);
            itemInfo.setAmountWithoutTax(itemInfo.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP));
            itemInfo.setAmountWithTax(itemInfo.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP));
            itemInfo.setTaxAmount(itemInfo.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP));

            InvoiceItem invoiceItem = new InvoiceItem();
            BeanUtils.copyProperties(itemInfo, invoiceItem);
            // A non-zero quantity gets a formatted unit price, using the rule's price scale when
            // above 0, and a quantity without trailing zeros. A null or zero quantity blanks both.
            if (!(Objects.isNull(itemInfo.getQuantity()) || BigDecimal.ZERO.compareTo(itemInfo.getQuantity()) == 0)) {
                // 统一前端展示数量小数位和单价小数位
                String unitPriceStr = BigDecimalUtil.decimalFormatUnitprice(itemInfo.getUnitPrice());
                if (null != invoiceSplitRuleDTO && null != invoiceSplitRuleDTO.getPriceScale() && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitPriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitPriceStr);
                }
                invoiceItem.setUnitPriceStr(unitPriceStr);
                invoiceItem.setQuantity(BigDecimalUtil.removeTrailingZeros(invoiceItem.getQuantity()));
            } else {
                invoiceItem.setUnitPriceStr("");
                invoiceItem.setQuantity("");
            }
            if (invSellerInvoiceEntity.getAmountWithoutTax().signum() * itemInfo.getAmountWithoutTax().signum() >= 0) {
                this.fillSpecialAdditionalContent(invoiceItem, j, specialAdditionContent, invSellerInvoiceEntity.getInvoiceFrom());
                j++;
            }

            invoiceItemList.add(invoiceItem);
        }
        final BigDecimal deductionAmount = invSellerInvoiceItemEntityList.stream().map(InvSellerInvoiceItemEntity::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Same deduction remark rule as the single path: a positive item sum is prefixed to the
        // remark.
        if (deductionAmount.compareTo(BigDecimal.ZERO) > 0) {
            sellerInvoiceInfo.setRemark("差额征税: " + deductionAmount + " " + StringUtils.defaultString(sellerInvoiceInfo.getRemark()));
        }
        if(CollectionUtils.isNotEmpty(invoiceItemList)){
            sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo, invoiceItemList);
        }

        // Deposition time is shown only for ABANDON invoices and cleared for any other status.
        if (!Objects.equals(sellerInvoiceInfo.getStatus(), InvoiceStatus.ABANDON.value())) {
            sellerInvoiceInfo.setDeposeTime(null);
        }

        // Header amounts are rounded HALF_UP to 2 places after the tax strings are set, e.g.
        // 99.995 becomes 100.00.
        sellerInvoiceInfo.setAmountWithoutTax(sellerInvoiceInfo.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        sellerInvoiceInfo.setAmountWithTax(sellerInvoiceInfo.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        sellerInvoiceInfo.setTaxAmount(sellerInvoiceInfo.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP));

        sellerInvoiceInfo.setSpecialAdditions(specialAdditionContent);
        querySellerInvoice.setInvoice(sellerInvoiceInfo);
        querySellerInvoice.setItems(invoiceItemList);
        // Each vehicle invoice in the batch costs one extra vehicle lookup.
        if (InvoiceType.VEHICLE.value().equals(sellerInvoiceInfo.getInvoiceType())) {
            SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo = new SellerInvoiceVehicleInfo();
            InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = sellerInvoiceItemDataService.queryVehicleByInvoiceId(invSellerInvoiceEntity.getId(), invSellerInvoiceEntity.getSellerGroupId());
            BeanUtils.copyProperties(invSellerInvoiceVehicleInfoEntity, sellerInvoiceVehicleInfo);
            querySellerInvoice.setSellerInvoiceVehicleInfo(sellerInvoiceVehicleInfo);
        }
        return querySellerInvoice;
    }

    @Override
    public List<InvoiceOperationLog> showInvoiceHistory(final Long invoiceId, final Long sellerGroupId) {
        List<InvoiceOperationLog> logList = Lists.newArrayList();
        List<InvSellerBusinessLogEntity> invoiceHistoryList = sellerInvoiceBusinessLogDataService.queryByBusinessIdAndBusinessType(invoiceId,
                LogBusinessType.INVOICE.getValue(), sellerGroupId);
        invoiceHistoryList.forEach(item -> {
            InvoiceOperationLog invoiceOperationLog = JSON.parseObject(JSON.toJSONString(item), InvoiceOperationLog.class);
            logList.add(invoiceOperationLog);
        });
        return logList;
    }

}
