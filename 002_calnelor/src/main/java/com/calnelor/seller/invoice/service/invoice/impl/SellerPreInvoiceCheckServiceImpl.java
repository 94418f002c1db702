/*
 * Validates seller pre-invoices before they are issued, and issued invoices before they are
 * red-flushed. getPreInvoicesBy loads the selected pre-invoices from the search index or the
 * database, groups their ids by seller, and writes the totals into the shared ResponseData.
 * checkPreInvoices must run next: it reloads one batch, applies the status, type, red-letter and
 * amount rules, and fills MakeOutPreInvoiceDomain. checkRedPreInvoices, getDifferenceData and
 * fillResponseDataBy then read that domain to finish the response. Red-flush requests go through
 * reverseInvoiceCheck, which validates the invoices and locks them with a conditional update, and
 * then reverseRedLetterAndTerminalCheck.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillInfoQueryResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchSearchModel;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillMatchInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNoCompareData;
import com.calnelor.seller.invoice.client.model.RedNoCompareInfo;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceRedflashValidator;
import com.calnelor.seller.invoice.models.BillMainAmountModel;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.PreInvoiceIdSalesbillIdInfo;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceMakeOutService;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SortUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceCheckServiceImpl implements SellerPreInvoiceCheckService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceCheckServiceImpl.class);

    /**
     * Empty by default. It is copied into the response only when checkOriginInvoiceAuditPass
     * blocks a red pre-invoice and the table allows forwarding.
     */
    @Value("${sso.url:}")
    private String ssoUrl;

    /**
     * The property is split on commas into seller group ids and has no default, so it must be
     * defined. If any of the user's seller groups is in this list, getDifferenceData skips the
     * red-letter comparison.
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;

    /**
     * Tolerance added to a bill's unbilled amount in checkAmountWithoutTaxNew. It defaults to 0.01
     * and is used for both with-tax and without-tax comparisons.
     */
    @Value("${phoenix.invoice.billgap.preinvoice.ammountWithouttax:0.01}")
    private BigDecimal billGapPreInvoiceAmountWithTax;

    @Autowired
    private UserInfoHelper userInfoHelper;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private PreInvoiceMakeOutService invoiceMakeOutService;
    @Autowired
    private SearchSortHandler searchSortUtils;
    @Autowired
    private PreInvoiceManager preInvoiceManager;
    @Autowired
    private CustomSearchFilterProcessor customSearchFilterProcessor;
    @Autowired
    private EsQueryService esQueryService;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;
    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;
    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;
    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;
    @Autowired
    private BillMatchInvoiceApiClient billMatchInvoiceApiClient;
    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    @Autowired
    private RedLetterServiceKt redLetterServiceKt;
    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;
    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;
    @Autowired
    private SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService;
    @Autowired
    private SellerInvoiceRedflashValidator sellerInvoiceRedflashValidator;


    /**
     * Units allowed on mineral-product pre-invoice items: tonne, cubic metre, kilogram, gram and
     * carat. Any other unit fails checkKCPPreInvoice.
     */
    private static final Set<String> KCP_QUANTITY_UNITS = Sets.newHashSet("吨", "立方米", "千克", "克", "克拉");

    /**
     * 按销方税号、票种对预制发票Id分组，并汇总金额
     */
    @Override
    public Tuple3<List<List<Long>>, List<List<Long>>, Long> getPreInvoicesBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole, ResponseData responseData) {

        // Per-issue limit from the make-out service for the caller's group and the requested
        // invoice type. Both query paths apply it only when tableEnum is 1.
        int maxPreInvoiceCnt = invoiceMakeOutService.invoiceSize(userInfoHolder.get().getGroupId(), 1, preInvoiceRequest.getInvoiceType());
        long sellerCnt = 0;

        List<InvSellerPreInvoiceEntity> preInvoices;
        // Flag 1 means the selection is a query condition, paged from the search index. Flag 0
        // means an explicit id list, read from MySQL. Any other value throws
        // IllegalArgumentException.
        if (isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            preInvoices = queryPreInvoiceFromEs(preInvoiceRequest, userRole, maxPreInvoiceCnt);
        } else {
            preInvoices = queryPreInvoiceFromMysql(preInvoiceRequest, maxPreInvoiceCnt);
        }

        // Nothing was selected, so both group lists are null, the seller count stays 0, and
        // responseData is not touched.
        if (CollectionUtils.isEmpty(preInvoices)) {
            return Tuple.of(null, null, sellerCnt);
        }

        // 按照 销方抬头，票种分组

        Map<String, List<Long>> skPreInvoiceIdMap = preInvoices.stream().filter(r -> !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource())).collect(Collectors.groupingBy(doc -> doc.getSellerTaxNo() + doc.getInvoiceType(), Collectors.mapping(InvSellerPreInvoiceEntity::getId, Collectors.toList())));
        // Tax-control entries are keyed by tax number plus invoice type, so one seller with two
        // types gives two groups. All-electric entries are keyed by tax number only, so one
        // seller's mixed types share a group. groupingBy builds a HashMap, so the order of the
        // groups is not defined.
        Map<String, List<Long>> qdPreInvoiceIdMap = preInvoices.stream().filter(r -> TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource())).collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSellerTaxNo, Collectors.mapping(InvSellerPreInvoiceEntity::getId, Collectors.toList())));

        // Counts distinct seller tax numbers across both sources, so a seller that has both kinds
        // of entry is counted once.
        sellerCnt = preInvoices.stream().map(InvSellerPreInvoiceEntity::getSellerTaxNo).distinct().count();

        // Sums are kept unrounded until they are written out. For example, 0.004 + 0.004 = 0.008
        // becomes "0.01" after HALF_UP to two places, whereas rounding each term first would give
        // 0.00.
        BigDecimal taxAmount = preInvoices.stream().map(InvSellerPreInvoiceEntity::getTaxAmount).reduce(BigDecimal.ZERO,BigDecimal::add);
        BigDecimal amountWithTax = preInvoices.stream().map(InvSellerPreInvoiceEntity::getAmountWithTax).reduce(BigDecimal.ZERO,BigDecimal::add);
        BigDecimal amountWithoutTax = preInvoices.stream().map(InvSellerPreInvoiceEntity::getAmountWithoutTax).reduce(BigDecimal.ZERO,BigDecimal::add);

        // If the request gives an id order, each group's list is sorted in place to follow it.
        // Otherwise the query order is kept.
        List<List<Long>> groupSKPidList = toPreInvoiceIdsList(skPreInvoiceIdMap, preInvoiceRequest.getSortPreInvoiceIds());
        List<List<Long>> groupQDPidList = toPreInvoiceIdsList(qdPreInvoiceIdMap, preInvoiceRequest.getSortPreInvoiceIds());

        responseData.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP).toString());
        return Tuple.of(groupSKPidList, groupQDPidList, sellerCnt);
    }

    /**
     * Returns either an error message or the loaded entities paired with a phone flag. The flag is
     * true when an all-electric phone will be cleaned, and null otherwise. On success, issueDomain
     * receives the company, group, invoice type and entity list that fillResponseDataBy reads
     * later.
     */
    @Override
    public Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> checkPreInvoices(MakeOutPreInvoiceDomain issueDomain, List<Long> batchNoList, Integer tableEnum, String from, ResponseData responseData, boolean isMultiInvoiceType) {
        log.info("校验可开具的预制发票：{}", JsonUtils.toJson(issueDomain));

        // The domain gets the whole list first. For the pre-invoice table only, a list longer than
        // 300 is split. For example, 750 ids become 300 to issue now and 450 in leftPreInvoiceIds.
        issueDomain.setPreInvoiceIds(batchNoList);

        if (TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum)) {
            int size = batchNoList.size();
            if (size > 300) {
                List<Long> leftPreInvoiceIds = batchNoList.subList(300, size);
                List<Long> preInvoiceIds = batchNoList.subList(0, 300);
                issueDomain.setPreInvoiceIds(preInvoiceIds);
                issueDomain.setLeftPreInvoiceIds(leftPreInvoiceIds);
            }
        }

        // Other tables are never split, so a list longer than 300 ends up here and is rejected.
        if (issueDomain.getPreInvoiceIds().size() > 300) {
            return Either.left(String.format("一次开票不能超过[%s]张", 300));
        }

        List<Long> preInvoiceIds = issueDomain.getPreInvoiceIds();

        // The sort clause only orders the query. The entities are reordered to match preInvoiceIds
        // after the qualification check.
        String orderByClause = searchSortUtils.buildOrderByClause(issueDomain.getSort());

        log.info("OrderBy Clause is :{}", orderByClause);

        List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();

        // Loads only unlocked entries that are pending invoice and belong to the user's seller
        // groups. A size mismatch means at least one id was locked, changed status, is missing or
        // belongs to another group. A duplicated id also causes a mismatch, because the query
        // returns each row once.
        List<InvSellerPreInvoiceEntity> canMakeOutPreInvoices = preInvoiceDataService.queryByConditionWithSort(crimeria -> crimeria
                .andLockFlagNotEqualTo(InvoiceLockFlag.LOCK.ordinal())
                .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                .andIdIn(preInvoiceIds), orderByClause, sellerGroupIdList);

        // 发票数量校验
        if (canMakeOutPreInvoices.size() != issueDomain.getPreInvoiceIds().size()) {
            log.info("query pre invoice canMakeOutPreInvoices = {}", JsonUtils.toJson(canMakeOutPreInvoices));

            return Either.left("包含状态已变更的预制发票，请刷新页面后重新选择");
        }

        // 判断全电资质

        String taxNo = canMakeOutPreInvoices.get(0).getSellerTaxNo();
        // All-electric qualification is checked once, using the first entry's seller tax number
        // and invoice type.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(canMakeOutPreInvoices.get(0).getInvoiceType());
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC &&
                !sellerPreInvoiceTerminalService.checkAllElectricQualification(taxNo)) {
            return Either.left("税号[" + taxNo + "]未开通全电开具资质");
        }

        // 请注意，这里是关键。 上面 `in` 出来的东西没有排序。
        SortUtils.sort(canMakeOutPreInvoices, preInvoiceIds, InvSellerPreInvoiceEntity::getId);

        // After sorting, the first entry's type becomes the batch type stored in issueDomain.
        String invoiceType = canMakeOutPreInvoices.get(0).getInvoiceType();
        List<InvSellerPreInvoiceEntity> redPreInvoiceList = Lists.newArrayList();
        Boolean updateTelFlag = null;
        // Applies each rule per entry and stops at the first failure. Red entries collected here
        // are checked against their blue invoices after the loop.
        for (InvSellerPreInvoiceEntity canMakeOutPreInvoice : canMakeOutPreInvoices) {
            // An entry of a different type is allowed only when it is all-electric and the caller
            // passed isMultiInvoiceType.
            if (!invoiceType.equals(canMakeOutPreInvoice.getInvoiceType())) {
                if (!(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())
                        && isMultiInvoiceType)) {
                    return Either.left("预制发票类型不一致");
                }
            }


            log.info("税改校验，amountWithTax:{},taxRate{},", canMakeOutPreInvoice.getAmountWithTax(), canMakeOutPreInvoice.getTaxRate().trim());
            // A negative special or special-electronic entry must carry a red notification number.
            if ((InvoiceType.SPECIAL.value().equals(canMakeOutPreInvoice.getInvoiceType())
                    || InvoiceType.SPECIAL_ELECTRONIC.value().equals(canMakeOutPreInvoice.getInvoiceType()))
                    && canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isEmpty(canMakeOutPreInvoice.getRedNotificationNo())) {
                return Either.left("专票开具红字发票必须填写16位红字信息编号！");
            }

            // A negative entry with both an origin number and an origin code is queued for the
            // blue-invoice state check further down.
            if (canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isNoneBlank(canMakeOutPreInvoice.getOriginInvoiceNo(), canMakeOutPreInvoice.getOriginInvoiceCode())) {
                redPreInvoiceList.add(canMakeOutPreInvoice);
            }

            // 校验原蓝票的红冲审批状态
            ResponseData auditPassReply = checkOriginInvoiceAuditPass(canMakeOutPreInvoice, tableEnum);

            // A non-null reply means the audit flow applies and the blue invoice has not passed
            // the red-flush audit.
            if (null != auditPassReply) {
                return Either.left("原蓝票未红冲审批或者红冲审批未通过！");
            }

            // An all-electric entry fails if any of its four phone or bank fields fails the
            // legality checks. It then sets the flag if either phone needs replacing; that flag
            // drives the warning in fillResponseDataBy.
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())) {
                if (!(CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getSellerTel())
                        && CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getPurchaserTel())
                        && CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getSellerBankAccount())
                        && CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getPurchaserBankAccount()))) {
                    return Either.left("全电发票，银行账号和电话仅允许数字和“-”。");
                }
                if (CommonTools.checkQDTelNoNeedReplace(canMakeOutPreInvoice.getSellerTel())
                        || CommonTools.checkQDTelNoNeedReplace(canMakeOutPreInvoice.getPurchaserTel())) {
                    updateTelFlag = true;
                }
            }
        }

        // Bill-amount checks are skipped when the call comes from "billMake". Otherwise they cover
        // non-negative entries, and negative entries whose red flag is neither of the two
        // ORIGINAL_FROM_HC values.
        if (!Objects.equals("billMake", from)) {
            List<InvSellerPreInvoiceEntity> canCheckAmountPreInvoices = canMakeOutPreInvoices.stream().filter(r -> r.getAmountWithTax().compareTo(BigDecimal.ZERO) >= 0 || (!PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag()) && !PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag()))).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(canCheckAmountPreInvoices)) {
                StringBuffer checkErrorTips = new StringBuffer();
                // checkUnMakeAmountWithTax appends its reason to checkErrorTips, and that text
                // becomes the Left message.
                if (!checkUnMakeAmountWithTax(canCheckAmountPreInvoices, checkErrorTips)) {
                    return Either.left(checkErrorTips.toString());
                }
            }
        }

        if (CollectionUtils.isNotEmpty(redPreInvoiceList)) {

            // Builds one OR clause per red entry, matching the origin number, origin code and
            // seller group, and selects only four columns.
            InvSellerInvoiceExample example = new InvSellerInvoiceExample();
            redPreInvoiceList.forEach((preInvoice) -> {
                example.or()
                        .andInvoiceNoEqualTo(preInvoice.getOriginInvoiceNo())
                        .andInvoiceCodeEqualTo(preInvoice.getOriginInvoiceCode())
                        .andSellerGroupIdEqualTo(preInvoice.getSellerGroupId());
            });
            List<InvSellerInvoiceEntity> originInvoiceList = sellerInvoiceDataService
                    .selectFieldByExample(example, Lists.newArrayList("invoice_no", "invoice_code", "status", "red_flag"));

            if (!CollectionUtils.isEmpty(originInvoiceList)) {
                // A red entry's blue invoice that is abandoned or fully red-flushed rejects the
                // whole batch. A blue invoice that is not found does not reject anything here.
                Optional<InvSellerInvoiceEntity> illegalOriginInvoice = originInvoiceList.stream().filter((originInvoice) -> {
                    return InvoiceStatus.ABANDON.value().equals(originInvoice.getStatus())
                            || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(originInvoice.getRedFlag());
                }).findFirst();

                if (illegalOriginInvoice.isPresent()) {
                    return Either.left("开具红字发票，对应的蓝字发票已经作废或者红冲！");
                }
            }
        }

        // 没有剩余待开预制发票时才放 taxAmount，amountWithTax，amountWithoutTax

        if (CollectionUtils.isEmpty(issueDomain.getLeftPreInvoiceIds())) {
            // When part of the batch was split off, the totals are not written here, so they cover
            // neither the issued part nor the remainder.
            responseData.setTaxAmount(canMakeOutPreInvoices.stream().map(InvSellerPreInvoiceEntity::getTaxAmount).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP).toString());
            responseData.setAmountWithTax(canMakeOutPreInvoices.stream().map(InvSellerPreInvoiceEntity::getAmountWithTax).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP).toString());
            responseData.setAmountWithoutTax(canMakeOutPreInvoices.stream().map(InvSellerPreInvoiceEntity::getAmountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP).toString());
        }

        // Company and group come from the first entry. The batch is assumed to share one seller,
        // as the grouping in getPreInvoicesBy produces.
        issueDomain.setCompanyId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerId()));
        issueDomain.setGroupId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerGroupId()));
        issueDomain.setInvoiceType(invoiceType);
        issueDomain.setPreInvoiceEntityList(canMakeOutPreInvoices);
        return Either.right(Tuple.of(canMakeOutPreInvoices, updateTelFlag));
    }

    /**
     * 检查是否红字
     */
    @Override
    public Either<String, List<InvSellerPreInvoiceEntity>> checkRedPreInvoices(List<InvSellerPreInvoiceEntity> preInvoices) {
        // Returns the first failing rule's error description. On success it returns every entry
        // whose type is in RED_ISSUE_INVOICE_TYPE_CHECK, whatever the sign of its amount.
        List<InvSellerPreInvoiceEntity> redPreInvoices = Lists.newArrayList();
        for (InvSellerPreInvoiceEntity preInvoice : preInvoices) {
            String invoiceType = preInvoice.getInvoiceType();
            BigDecimal invoiceAmountWithOutTax = preInvoice.getAmountWithoutTax();
            String originInvoiceCode = preInvoice.getOriginInvoiceCode();
            String originInvoiceNo = preInvoice.getOriginInvoiceNo();
            //检测是否是负数
            if (invoiceAmountWithOutTax.signum() < 0) {
                TaxInvoiceSource taxInvoiceSource = InvoiceType.fromValue(invoiceType).getTaxInvoiceSource();
                // A negative tax-control normal or electronic entry needs a valid making reason
                // and all four origin fields.
                if (taxInvoiceSource == TaxInvoiceSource.TAX_CONTROL &&
                        StringUtils.equalsAny(invoiceType, InvoiceType.NORMAL.value(), InvoiceType.ELECTRONIC.value())) {
                    Optional<MakingReason> makingReasonOptional = ValueEnum.getEnumByValue(MakingReason.class, preInvoice.getMakingReason());
                    if (!makingReasonOptional.isPresent()) {
                        return Either.left(ErrorCodeEnum.SALEIV1011.getDescription());
                    }
                    if (StringUtils.isAnyBlank(originInvoiceCode, originInvoiceNo, preInvoice.getOriginPaperDrawDate(), preInvoice.getOriginInvoiceType())) {
                        return Either.left(ErrorCodeEnum.SALEIV1007.getDescription());
                    }
                } else if (taxInvoiceSource == TaxInvoiceSource.ALL_ELECTRIC) {
                    //全电发票必须填写原发票号码和红字信息编号
                    if (StringUtils.isAnyBlank(preInvoice.getOriginInvoiceNo(), preInvoice.getRedNotificationNo())) {
                        return Either.left(ErrorCodeEnum.SALEIV1012.getDescription());
                    }
                }
                // A negative mineral-product entry has its items checked unless the making reason
                // is sales allowance. When the making reason does not map to a value, the item
                // check is skipped.
                Optional<SpecialInvoiceFlagEnum> invoiceFlagEnumByValue = SpecialInvoiceFlagEnum.getEnumByValue(String.valueOf(preInvoice.getSpecialInvoiceFlag()));
                if (invoiceFlagEnumByValue.isPresent() && invoiceFlagEnumByValue.get() == SpecialInvoiceFlagEnum.MINERALS) {
                    Optional<MakingReason> makingReasonEnumByValue = MakingReason.getEnumByValue(preInvoice.getMakingReason());
                    if (makingReasonEnumByValue.isPresent() && makingReasonEnumByValue.get() != MakingReason.SALES_ALLOWANCE) {
                        if (!checkKCPPreInvoice(preInvoice.getId(), preInvoice.getSellerGroupId())) {
                            return Either.left(ErrorCodeEnum.SALEIV1013.getDescription());
                        }
                    }
                }
            }
            if (InvoiceConstants.RED_ISSUE_INVOICE_TYPE_CHECK.get().contains(invoiceType)) {
                redPreInvoices.add(preInvoice);
            }
        }
        return Either.right(redPreInvoices);
    }

    /**
     * 获取差异数据
     */
    @Override
    public Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, BigDecimal> getDifferenceData(List<InvSellerPreInvoiceEntity> redPreInvoices) {
        // An empty input returns null rather than a tuple. fillResponseDataBy accepts null for
        // this argument.
        if (CollectionUtils.isEmpty(redPreInvoices)) {
            return null;
        }

        List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = null;
        BigDecimal redNoTolerance = BigDecimal.ZERO;
        // The comparison runs unless one of the user's seller group ids appears in
        // notReplaceTenantIds.
        boolean isReplaceRedLetter = !CollectionUtils.containsAny(notReplaceTenantIds, userInfoHelper.getSellerGroupIdList());
        if (isReplaceRedLetter) {
            //获取红冲容差
            ConfigRequestModel configRequestModel = new ConfigRequestModel();
            // The tolerance config is looked up with properties copied from the first red entry. A
            // missing config or a null tolerance leaves it at zero.
            BeanUtils.copyProperties(redPreInvoices.get(0), configRequestModel);
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
            if (Objects.nonNull(sysConfigExtBean)) {
                redNoTolerance = BigDecimalUtil.nullToZero(sysConfigExtBean.getRedNoCompareTolerance());
            }
            // Only a Left result carries difference rows. A Right result leaves differenceData
            // null, while the tolerance is still returned.
            Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, Boolean> comparedData = redLetterServiceKt
                    .getDifferenceRedLetter(redPreInvoices, null, redNoTolerance, OperationType.MAKE_INVOICE, 1, true);
            if (comparedData.isLeft()) {
                differenceData = comparedData.getLeft();
            }
        }
        return Tuple.of(differenceData, redNoTolerance);
    }

    /**
     * 填充响应数据
     */
    @Override
    public void fillResponseDataBy(MakeOutPreInvoiceDomain issueDomain, Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, BigDecimal> differenceData,
                                   ResponseData responseData,
                                   Boolean updateTelFlag) {
        // Reads the entity list that checkPreInvoices stored. If that list is empty, get() throws
        // NoSuchElementException.
        InvSellerPreInvoiceEntity preInvoiceEntity = issueDomain.getPreInvoiceEntityList().stream().findFirst().get();
        responseData.setCompanyId(preInvoiceEntity.getSellerId());
        responseData.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());
        responseData.setCompanyName(preInvoiceEntity.getSellerName());
        responseData.setInvoiceCount(issueDomain.getPreInvoiceIds().size());
        // 待开票数量超过300时处理
        if (CollectionUtils.isNotEmpty(issueDomain.getLeftPreInvoiceIds())) {
            // When the batch was split, the count covers the whole selection. For example, 300 +
            // 450 left = 750.
            responseData.setInvoiceCount(300 + issueDomain.getLeftPreInvoiceIds().size());
        }
        responseData.setInvoiceType(issueDomain.getInvoiceType());
        responseData.setPreInvoiceIds(issueDomain.getPreInvoiceIds());
        responseData.setLeftPreInvoiceIds(issueDomain.getLeftPreInvoiceIds());

        // 获取可用终端
        TaxInvoiceSource taxInvoiceSource = sellerPreInvoiceTerminalService.getTaxInvoiceSourceBy(issueDomain.getInvoiceType());
        if (TaxInvoiceSource.TAX_CONTROL == taxInvoiceSource) {
            sellerPreInvoiceTerminalService.setSkTerminalInfo(responseData, issueDomain);
        } else {
            sellerPreInvoiceTerminalService.setQdTerminalInfo(responseData, issueDomain);
        }


        // queryCompanyInfoBy throws rather than returning null, so companyData is never null here.
        CompanyData companyData = queryCompanyInfoBy(issueDomain.getPreInvoiceEntityList().get(0).getSellerId());
        responseData.setNewCompanyName(companyData.getCompanyName());
        // Comparison info is attached only when there are difference rows. It is paired with the
        // tolerance that was used.
        if (null != differenceData && CollectionUtils.isNotEmpty(differenceData._1)) {
            List<RedNoCompareData> redNoCompareDatas = Lists.newArrayList();
            differenceData._1.forEach(r -> {
                redNoCompareDatas.add(new RedNoCompareData(r._1, r._2, r._3, r._4));
            });
            responseData.setRedNoCompareInfo(new RedNoCompareInfo(redNoCompareDatas, differenceData._2));
        }
        // A null flag counts as false, so the phone-cleaning warning appears only when
        // checkPreInvoices set it to true.
        if (Optional.ofNullable(updateTelFlag).orElse(false)) {
            responseData.setUpdateTelNoMessage("全电发票，银行账号和电话仅允许数字和“-”。当前开票信息的电话中含有非数字和“-”内容，将被自动清除，请确认后继续开票。");
        }

    }

    private boolean isAllSelect(int allSelectFlag) {
        if (0 == allSelectFlag) {
            return false;
        }
        if (1 == allSelectFlag) {
            return true;
        }
        throw new IllegalArgumentException(String.format("allSelectFlag = [%s] is invalid", allSelectFlag));
    }


    /**
     * Counts the matches first, then pages through them with a page size of up to 500. The
     * excluded ids are removed afterwards.
     */
    private List<InvSellerPreInvoiceEntity> queryPreInvoiceFromEs(PreInvoiceRequest preInvoiceRequest, UserRole userRole, int maxPreInvoiceCnt) {
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

        int dataCount = esQueryService.queryCountBySearchModel(queryCondition, true).intValue();

        int pageSize = 500;
        // For table 1, both the total and the page size are capped at maxPreInvoiceCnt. For
        // example, a count of 450 with a max of 200 gives one page of 200.
        if (1 == preInvoiceRequest.getTableEnum()) {
            if (maxPreInvoiceCnt < dataCount) {
                dataCount = maxPreInvoiceCnt;
            }

            if (maxPreInvoiceCnt < pageSize) {
                pageSize = maxPreInvoiceCnt;
            }
        }

        // The default sort is createTime. The request condition's sort overrides it when present.
        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime", 1,
                Objects.nonNull(preInvoiceRequest.getCondition()) ? preInvoiceRequest.getCondition().getSort() : null);

        queryCondition.setSearchSort(searchSort);
        queryCondition.setUseSorts(false);

        // With 1200 matches and a page size of 500, the remainder is 200, giving 3 pages with a
        // last page of 200. A count of 0 gives no pages and an empty list.
        int remainder = dataCount % pageSize;
        int pageCount = remainder == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1;
        int lastPageSize = remainder == 0 ? pageSize : remainder;

        List<InvSellerPreInvoiceEntity> preInvoice = new ArrayList<>(dataCount);

        // Fills a null excludes list on the caller's request object.
        if (Objects.isNull(preInvoiceRequest.getExcludes())) {
            preInvoiceRequest.setExcludes(Lists.newArrayList());
        }

        for (int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            int fetchLimit = i == pageCount ? lastPageSize : pageSize;
            // A one-element array is used as a counter that the lambda can change. It stops adding
            // documents past the fetch limit on the last page.
            int[] fetched = {0};
            esQueryService.queryPreInvoiceByCondition(queryCondition, true).forEach((preInvoiceDocument) -> {
                if (fetched[0]++ >= fetchLimit) {
                    return;
                }
                // Excluded ids still count toward fetchLimit, so the result can hold fewer entries
                // than dataCount.
                if (CollectionUtils.isEmpty(preInvoiceRequest.getExcludes()) ||
                        !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
                    preInvoice.add(preInvoiceDocument);
                }
            });
        }
        log.info("query pre invoice PreInvoiceDocument result = {}", JsonUtils.toJson(preInvoice));
        return preInvoice;
    }

    private List<InvSellerPreInvoiceEntity> queryPreInvoiceFromMysql(PreInvoiceRequest preInvoiceRequest, int maxPreInvoiceCnt) {
        List<Long> includes = preInvoiceRequest.getIncludes();

        // For table 1, only the first maxPreInvoiceCnt ids are kept. The subList is a view of the
        // request's list.
        if (1 == preInvoiceRequest.getTableEnum()
                && maxPreInvoiceCnt < preInvoiceRequest.getIncludes().size()) {
            includes = includes.subList(0, maxPreInvoiceCnt);
        }
        String orderByClause = searchSortUtils.buildOrderByClause(Objects.nonNull(preInvoiceRequest.getCondition()) ?
                preInvoiceRequest.getCondition().getSort() : null);
        return preInvoiceManager.getSellerPreInvoiceByIds(includes, orderByClause);
    }


    /**
     * 构建预制发票ES查询条件
     */
    private PreInvoiceQueryCondition getPreInvoiceQueryCondition(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
        queryCondition.setUserRole(userRole);
        // The status comes from the page status and the role. When that value does not map, it
        // falls back to BE_CONFIRMED.
        queryCondition.setPreInvoiceStatus(PreInvoiceStatusEnum.getEnumByPage(preInvoiceRequest.getCondition().getStatus(), userRole)
                .orElse(PreInvoiceStatusEnum.BE_CONFIRMED));
        queryCondition.setSearchGroup(preInvoiceRequest.getCondition().getGroups());
        queryCondition.setCreateTime(preInvoiceRequest.getCreateTime());
        UserInfo userInfo = userInfoHolder.get();
        // A null queryWithAuth counts as true, so the user, role and "salesbillType" filters are
        // applied by default.
        boolean checkOrg = (null == preInvoiceRequest.getQueryWithAuth()) || (preInvoiceRequest.getQueryWithAuth());

        List<List<RequestField>> buildSearchFilterFieldGroup;
        if (checkOrg) {
            buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroup(queryCondition.getSearchGroup(), userInfo, userRole, "salesbillType");
        } else {
            buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(queryCondition.getSearchGroup());
        }
        log.info("buildSearchFilterFieldGroup {}", JsonUtils.toJson(buildSearchFilterFieldGroup));
        // The built filter groups replace the raw groups only when the builder returned some.
        if (!CollectionUtils.isEmpty(buildSearchFilterFieldGroup)) {
            queryCondition.setSearchGroup(buildSearchFilterFieldGroup);
        }
        return queryCondition;
    }

    /**
     * Sorts each group's list in place, so the map's value lists are changed. The returned list
     * holds those same lists.
     */
    private List<List<Long>> toPreInvoiceIdsList(Map<String, List<Long>> preInvoiceGroupMap, List<Long> orderedList) {
        List<List<Long>> preIdsList = Lists.newArrayList();
        for (Map.Entry<String, List<Long>> entry : preInvoiceGroupMap.entrySet()) {
            if (CollectionUtils.isNotEmpty(orderedList)) {
                SortUtils.sort(entry.getValue(), orderedList, Long::longValue);
            }
            preIdsList.add(entry.getValue());
        }
        return preIdsList;
    }


    /**
     * Returns null to allow the entry, and a populated response to block it. Only a negative entry
     * that has both an origin code and an origin number is checked.
     */
    @Override
    public ResponseData checkOriginInvoiceAuditPass(InvSellerPreInvoiceEntity preInvoiceEntity,
                                                    Integer tableEnum) {
        ResponseData responseData = new ResponseData();
        String invoiceNo = preInvoiceEntity.getOriginInvoiceNo();
        String invoiceCode = preInvoiceEntity.getOriginInvoiceCode();
        if (!CommonTools.isEmpty(invoiceCode) && !CommonTools.isEmpty(invoiceNo)
                && BigDecimal.ZERO.compareTo(preInvoiceEntity.getAmountWithTax()) > 0) {
            log.info("红冲申请校验执行");
            // Forwarding applies to the pre-invoice and SSO tables. In that case the blocking
            // response also carries the origin number and code, the SSO URL and the blue invoice's
            // status.
            boolean forwardFlag = TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum) || TableEnum.SSO_TABLE.getValue().equals(tableEnum);
            ConfigRequestModel crm = new ConfigRequestModel();
            // Copies the entity's properties, then sets the bill type to AR and the group, type
            // and tax-number fields explicitly.
            BeanUtils.copyProperties(preInvoiceEntity, crm);
            crm.setBusinessBillType(BusinessBillType.AR.value());
            crm.setSalesbillType(preInvoiceEntity.getSalesbillType());
            crm.setSellerGroupId(preInvoiceEntity.getSellerGroupId());
            crm.setPurchaserGroupId(preInvoiceEntity.getPurchaserGroupId());
            crm.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());

            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(crm, ConfigTypeEnum.SYS_CONFIG_TYPE);
            log.info("获取配置数据:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(sysConfigExtBean));
            Integer invoiceApplyAuditFlag = sysConfigExtBean.getInvoiceApplyAuditFlag();

            log.info("redInfo:{}", invoiceApplyAuditFlag);
            //0:不校验 1:审核流程
            if (Integer.valueOf(1).equals(invoiceApplyAuditFlag)) {

                // Finds the blue invoice by number and code, excluding deleted and abandoned rows.
                // Only the first row's status is compared with AUDIT_PASS. If no row is found, the
                // entry passes.
                List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryByCondition(crimeria -> crimeria
                                .andInvoiceNoEqualTo(invoiceNo)
                                .andInvoiceCodeEqualTo(invoiceCode)
                                .andStatusNotEqualTo(InvoiceStatus.DELETE.value())
                                .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                        , preInvoiceEntity.getSellerGroupId());
                log.info("查询蓝字发票结果:{}", JsonUtils.toJson(invoiceEntities.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList())));

                if (!CommonTools.isEmpty(invoiceEntities)) {
                    if (!InvoiceStatus.AUDIT_PASS.value().equals(invoiceEntities.get(0).getStatus())) {
                        if (forwardFlag) {
                            responseData.setInvoiceCode(invoiceCode);
                            responseData.setInvoiceNo(invoiceNo);
                            responseData.setSsoUrl(ssoUrl);
                            responseData.setStatus(invoiceEntities.get(0).getStatus());
                        }
                        responseData.setForwardFlag(forwardFlag);
                        return responseData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 开票金额校验
     */
    public boolean checkUnMakeAmountWithTax(List<InvSellerPreInvoiceEntity> preInvoiceEntityList, StringBuffer checkErrorTips) {
        // Returns true when every checked pre-invoice fits its bills' unbilled amounts. Otherwise
        // it appends a reason to checkErrorTips and returns false.
        if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
            checkErrorTips.append("预制发票查询为空.");
            return false;
        }

        // A single entry whose salesbillId parses to zero or less is not linked to a bill and
        // passes without any lookup.
        if (preInvoiceEntityList.size() == 1 && Long.parseLong(preInvoiceEntityList.get(0).getSalesbillId()) <= 0L) {
            return true;
        }
        //批次集合，用作向预制发票与业务单关系表批量查询使用
        Map<Long, InvSellerPreInvoiceEntity> preInvoiceId2PreInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, item -> item)) ;
        List<Long> batchNoList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());
        List<Long> preIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());
        // Relation rows are filtered by batch numbers and ids within the first entry's seller
        // group, and only pre_invoice_id and salesbill_id are read.
        List<PreInvoiceIdSalesbillIdInfo> preInvoiceIdSalesbillIdInfoList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria
                .andBatchNoIn(batchNoList)
                .andPreInvoiceIdIn(preIdList), preInvoiceEntityList.get(0).getSellerGroupId(), Lists.newArrayList("pre_invoice_id", "salesbill_id"), (entity) -> {
            PreInvoiceIdSalesbillIdInfo info = new PreInvoiceIdSalesbillIdInfo();
            info.setPreInvoiceId(entity.getPreInvoiceId());
            info.setSalesbillId(entity.getSalesbillId());
            return info;
        });
        Map<Long, Set<Long>> preInvoiceId2SalesbillIdSetMap = preInvoiceIdSalesbillIdInfoList.stream()
                .collect(Collectors.groupingBy(PreInvoiceIdSalesbillIdInfo::getPreInvoiceId,
                        Collectors.mapping(PreInvoiceIdSalesbillIdInfo::getSalesbillId, Collectors.toSet())));
        // 一对多预制发票处理
        List<InvSellerPreInvoiceEntity> one2manyPreInvoiceList = Lists.newArrayList();
        // 一对一预制发票处理
        List<InvSellerPreInvoiceEntity> one2onePreInvoiceList = Lists.newArrayList();
        // A pre-invoice linked to more than one bill is checked against the sum of those bills.
        // One linked to exactly one bill is pooled with any other pre-invoices on that bill.
        // Relation rows for ids outside the list are logged and skipped, and pre-invoices with no
        // relation rows are not checked.
        for (Map.Entry<Long, Set<Long>> entry: preInvoiceId2SalesbillIdSetMap.entrySet()) {
            InvSellerPreInvoiceEntity invoiceEntity = preInvoiceId2PreInvoiceMap.get(entry.getKey());
            if (Objects.isNull(invoiceEntity)) {
                log.error("预制发票Id {} 为空.", entry.getKey());
                continue;
            }
            if (entry.getValue().size() > 1) {
                one2manyPreInvoiceList.add(invoiceEntity);
                continue;
            }
            one2onePreInvoiceList.add(invoiceEntity);
        }

        if (one2manyPreInvoiceList.size() == 0 &&  one2onePreInvoiceList.size() == 0) {
            checkErrorTips.append("预制发票和单据的关系为空.");
            return false;
        }

        List<Long> salesbillIdList = preInvoiceIdSalesbillIdInfoList.stream().map(PreInvoiceIdSalesbillIdInfo::getSalesbillId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(salesbillIdList)) {
            checkErrorTips.append("预制发票和单据的关系为空.");
            return false;
        }

        BillInfoQueryResponse billInfoQueryResponse = billInvoiceApiClient.queryBillExtByIds(salesbillIdList);
        if (Objects.isNull(billInfoQueryResponse) || CollectionUtils.isEmpty(billInfoQueryResponse.getResult())) {
            checkErrorTips.append("预制发票未查询到原业务单信息.");
            return false;
        }

        List<Long> originSalesbillIdList = billInfoQueryResponse.getResult().stream().map(InvoiceBillMain::getSalesbillId).distinct().collect(Collectors.toList());
        // Runs only when the bill service returns more distinct bill ids than were requested. Each
        // returned bill is then asked for invoices with match status 2 and role 1, and any hit
        // rejects the combined issue.
        if (originSalesbillIdList.size() > salesbillIdList.size()) {
            BillMatchSearchModel billMatchSearchModel = new BillMatchSearchModel();
            billMatchSearchModel.setPageNo(1);
            billMatchSearchModel.setPageSize(1);
            billMatchSearchModel.setMatchStatus(String.valueOf(2));
            billMatchSearchModel.setUserRole(String.valueOf(1));
            for (Long originSalbillId : originSalesbillIdList) {
                billMatchSearchModel.setSalesbillId(originSalbillId);
                BillMatchResponse response = billMatchInvoiceApiClient.queryInvoiceByBillIds(billMatchSearchModel);
                if (!Objects.isNull(response) && response.getResult().getTotal() > 0) {
                    checkErrorTips.append("组合开票的业务单存在已匹配的发票，不允许组合开票.");
                    return false;
                }
            }
        }

        // Builds one amount model per bill, holding the unbilled amounts, the allowed positive and
        // negative item totals, the price method and the matched flag.
        Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax = Maps.newHashMap();
        for (InvoiceBillMainExt invoiceBillMainExt : billInfoQueryResponse.getResult()) {
            BigDecimal billUnMakeAmountWithoutTax = getBillUnMakeAmountWithoutTax(invoiceBillMainExt);
            BigDecimal billUnMakeAmountWithTax = getBillUnMakeAmountWithTax(invoiceBillMainExt);
            BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
            billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTax);
            billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTax);

            billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithTaxAmount());
            billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithoutTaxAmount());

            billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithTaxAmount());
            billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithoutTaxAmount());

            billMainAmountModel.setPriceMethod(String.valueOf(invoiceBillMainExt.getPriceMethod()));
            billMainAmountModel.setHasMatched(invoiceBillMainExt.isMatched());
            salesbillId2BillAmountWithoutTax.put(invoiceBillMainExt.getSalesbillId(), billMainAmountModel);
        }
        log.info("checkUnMakeAmountWithTax salesbillId2BillAmountWithoutTax {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(salesbillId2BillAmountWithoutTax));
        log.info("checkUnMakeAmountWithTax preInvoiceId2SalesbillIdSetMap {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(preInvoiceId2SalesbillIdSetMap));
        // 判断一对多中的预制发票

        Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax = Maps.newHashMap();
        // Aggregates the bills of every pre-invoice, including one-to-one ones. Only
        // checkOne2ManyPreInvoiceBillNew reads the result. Bills missing from the response are
        // skipped.
        for (Map.Entry<Long, Set<Long>> entry: preInvoiceId2SalesbillIdSetMap.entrySet()) {
            BigDecimal billUnMakeAmountWithoutTaxTotal = BigDecimal.ZERO;
            BigDecimal billUnMakeAmountWithTaxTotal = BigDecimal.ZERO;
            BigDecimal positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
            BigDecimal positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;
            BigDecimal negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
            BigDecimal negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;
            // 预制发票
            Long preInvoiceId = entry.getKey();
            String priceMethod = String.valueOf(PriceMethodEnum.EXCLUDING_TAX.value());
            Set<BigDecimal> objSet = Sets.newHashSet();
            Boolean billHasMatched = false;
            for (Long salesbillId : entry.getValue()) {
                BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
                if (billMainAmountModel == null) {
                    continue;
                }
                // 如果其中一个业务单为价税合计则最后结果就是价税合计。
                if (Objects.isNull(billMainAmountModel.getPriceMethod())
                        || String.valueOf(PriceMethodEnum.TAX_INCLUDED.value()).equals(billMainAmountModel.getPriceMethod())) {
                    priceMethod =  String.valueOf(PriceMethodEnum.TAX_INCLUDED.value());
                }

                BigDecimal billUnMakeAmountWithoutTax = BigDecimalUtil.nullToZero(billMainAmountModel.getMainAmountWithoutTax());
                billUnMakeAmountWithoutTaxTotal = billUnMakeAmountWithoutTaxTotal.add(billUnMakeAmountWithoutTax);
                positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithoutTaxTotal,
                        billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax());
                negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithoutTaxTotal,
                        billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax());

                // Records the sign of each non-zero unbilled without-tax amount, so the set shows
                // whether the bills mix positive and negative amounts.
                if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
                    objSet.add(BigDecimal.ONE);
                } else if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) < 0) {
                    objSet.add(BigDecimal.ONE.negate());
                }

                billUnMakeAmountWithTaxTotal = billUnMakeAmountWithTaxTotal.add( BigDecimalUtil.nullToZero(billMainAmountModel.getMainAmountWithTax()));
                positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithTaxTotal,
                        billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax());
                negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithTaxTotal,
                        billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax());

                // 如果有一个是已匹配则最后结果是已匹配
                if (!Objects.isNull(billMainAmountModel.getHasMatched()) && billMainAmountModel.getHasMatched()) {
                    billHasMatched = true;
                }
            }

            // Mixed signs, such as +600 and −200, give the set {1, −1}. The pre-invoice is then
            // left out of the map, and checkOne2ManyPreInvoiceBillNew skips it.
            if (objSet.size() > 1) {
                continue;
            }
            BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
            billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTaxTotal);
            billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTaxTotal);

            billMainAmountModel.setPriceMethod(priceMethod);
            billMainAmountModel.setHasMatched(billHasMatched);
            preInvoiceId2TotalBillAmountWithoutTax.put(preInvoiceId, billMainAmountModel);
        }
        log.info("checkUnMakeAmountWithTax preInvoiceId2TotalBillAmountWithoutTax {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
        // One-to-one entries are checked before one-to-many entries. The first failure stops the
        // check, and its message is already in checkErrorTips.
        boolean checkResult = checkOne2OnePreInvoiceBillNew(one2onePreInvoiceList, salesbillId2BillAmountWithoutTax, checkErrorTips);
        if (!checkResult) {
            return false;
        }

        checkResult = checkOne2ManyPreInvoiceBillNew(one2manyPreInvoiceList, preInvoiceId2TotalBillAmountWithoutTax, checkErrorTips);
        if (!checkResult) {
            return false;
        }
        return true;
    }

    private boolean checkOne2ManyPreInvoiceBillNew(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
                                                Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax,
                                                StringBuffer checkErrorTips) {
        // An empty list passes. Pre-invoices that have no aggregated model are skipped in the loop
        // below.
        if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
            return true;
        }
        log.info("preInvoiceId2TotalBillAmountWithoutTax  {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
        for (Iterator iterator = preInvoiceEntityList.iterator(); iterator.hasNext(); ) {
            InvSellerPreInvoiceEntity preInvoiceEntity = (InvSellerPreInvoiceEntity) iterator.next();
            BillMainAmountModel mainAmountModel = preInvoiceId2TotalBillAmountWithoutTax.get(preInvoiceEntity.getId());
            if (mainAmountModel == null) {
                continue;
            }
            // When the price method matches the excluding-tax value, the check uses without-tax
            // amounts. Otherwise it uses with-tax amounts.
            if (PriceMethodEnum.EXCLUDING_TAX.value().equals(mainAmountModel.getPriceMethod())) {
                BigDecimal totalPreUnAmountWithoutTax = preInvoiceEntity.getAmountWithoutTax();
                BigDecimal billUnMakeAmountWithoutTax = mainAmountModel.getMainAmountWithoutTax();
                // Subtracts the discounts already recorded on this pre-invoice's items. The seller
                // group is passed only when the sharing switch is on, and a null sum counts as
                // zero.
                BigDecimal alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithoutTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()), sellerInvoiceProperties.getSharingSwitch() ? preInvoiceEntity.getSellerGroupId() : null);
                alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal) ? BigDecimal.ZERO : alreadyDiscountWithoutTaxTotal;
                log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithoutTaxTotal);
                billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.subtract(alreadyDiscountWithoutTaxTotal);
                log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} 未开票不含税金额: {} 本次预制发票累计不含税金额: {}",
                        preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax, totalPreUnAmountWithoutTax);
                // Both sides are rounded HALF_UP to two places before comparing. For example, an
                // unbilled 600.004 becomes 600.00, and a pre-invoice total of 600.01 still passes
                // with the 0.01 gap.
                billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
                totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
                if (!checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax, preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithoutTax, checkErrorTips, "不含税金额",
                        mainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(), mainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(), mainAmountModel.getHasMatched())) {
                    return false;
                }
            } else {
                BigDecimal totalPreUnAmountWithTax = preInvoiceEntity.getAmountWithTax();
                BigDecimal billUnMakeAmountWithTax = mainAmountModel.getMainAmountWithTax();
                BigDecimal alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()), sellerInvoiceProperties.getSharingSwitch() ? preInvoiceEntity.getSellerGroupId() : null);
                alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal) ? BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
                log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithTaxTotal);
                billUnMakeAmountWithTax = billUnMakeAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
                log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} 未开票不含税金额: {} 本次预制发票累计不含税金额: {}",
                        preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithTax, totalPreUnAmountWithTax);
                billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
                totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
                if (!checkAmountWithoutTaxNew(billUnMakeAmountWithTax, preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithTax, checkErrorTips, "含税金额",
                        mainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(), mainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(), mainAmountModel.getHasMatched())) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkOne2OnePreInvoiceBillNew(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
                                                  Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax,
                                                  StringBuffer checkErrorTips) {
        if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
            return true;
        }
        // Groups the pre-invoices by their bill id, so several pre-invoices on one bill are summed
        // and compared together.
        Map<Long, List<InvSellerPreInvoiceEntity>> salesbillId2PreInvoiceListMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(e -> Long.valueOf(e.getSalesbillId())));
        for (Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry : salesbillId2PreInvoiceListMap.entrySet()) {
            BigDecimal totalPreUnAmountWithoutTax =  entry.getValue().stream().map(InvSellerPreInvoiceEntity::getAmountWithoutTax).reduce(BigDecimal.ZERO,BigDecimal::add);
            BigDecimal totalPreUnAmountWithTax =  entry.getValue().stream().map(InvSellerPreInvoiceEntity::getAmountWithTax).reduce(BigDecimal.ZERO,BigDecimal::add);
            InvSellerPreInvoiceEntity preInvoiceEntity = entry.getValue().get(0);
            Long salesbillId = Long.valueOf(preInvoiceEntity.getSalesbillId());
            BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
            if (billMainAmountModel == null) {
                continue;
            }
            BigDecimal billUnMakeAmountWithoutTax = billMainAmountModel.getMainAmountWithoutTax();
            BigDecimal billUnMakeAmountWithTax = billMainAmountModel.getMainAmountWithTax();
            //价格方式 1. 不含税  2. 含税
            String priceMethod = billMainAmountModel.getPriceMethod();
            // Price method 1 compares without-tax totals, and 2 compares with-tax totals. Any
            // other value skips the check for that bill.
            if (PriceMethodEnum.EXCLUDING_TAX.value().equals(priceMethod)) {
                if (!checkByWithoutTaxNew(billUnMakeAmountWithoutTax, totalPreUnAmountWithoutTax, preInvoiceEntity, entry, checkErrorTips,
                        billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(), billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(), billMainAmountModel.getHasMatched())) {
                    return false;
                }
            } else if (PriceMethodEnum.TAX_INCLUDED.value().equals(priceMethod)) {
                if (!checkByWithTaxNew(billUnMakeAmountWithTax, totalPreUnAmountWithTax, preInvoiceEntity, entry, checkErrorTips,
                        billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(), billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(), billMainAmountModel.getHasMatched())) {
                    return false;
                }
            }
        }
        return true;
    }

    private BigDecimal getBillUnMakeAmountWithoutTax(InvoiceBillMainExt invoiceBillMainExt) {
        //不含税未开票金额=不含税金额-不含税已开票金额-不含税挂起冻结金额
        BigDecimal unMakeAmountWithoutTax = invoiceBillMainExt.getAmountWithoutTax().subtract(invoiceBillMainExt.getAlreadyMakeAmountWithoutTax()).subtract(invoiceBillMainExt.getAbandonFreezeAmountWithoutTax());
        return unMakeAmountWithoutTax;
    }

    private BigDecimal getBillUnMakeAmountWithTax(InvoiceBillMainExt invoiceBillMainExt) {
        //含税未开票金额=含税金额-含税已开票金额-含税挂起冻结金额
        BigDecimal unMakeAmountWithTax = invoiceBillMainExt.getAmountWithTax().subtract(invoiceBillMainExt.getAlreadyMakeAmountWithTax()).subtract(invoiceBillMainExt.getAbandonFreezeAmountWithTax());
        return unMakeAmountWithTax;
    }

    /**
     * Passes when |unbilled| + gap ≥ |pre-invoice total|; for example, 100 + 0.01 ≥ 100.01. On a
     * shortfall, a matched bill fails at once. Otherwise a positive total must fit within the
     * positive allowance plus the gap, and a zero or negative total must not fall below the
     * negative allowance minus the gap.
     */
    private boolean checkAmountWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax, String salebillNo,
                                             BigDecimal totalPreUnAmountWithoutTax, StringBuffer checkErrorTips, String desc,
                                             BigDecimal positiveItemAllowIssueAmountWithoutTax, BigDecimal negativeItemAllowIssueAmountWithoutTax,
                                             Boolean billHasMatched) {
        if (billUnMakeAmountWithoutTax.abs().add(billGapPreInvoiceAmountWithTax).compareTo(totalPreUnAmountWithoutTax.abs()) < 0) {
            if (!Objects.isNull(billHasMatched) && billHasMatched) {
                String errorMsg = String.format("==业务单号:【%s】未开票%s【%s】本次预制发票累计%s【%s】不满足开票要求==", salebillNo, desc,
                        billUnMakeAmountWithoutTax.toPlainString(), desc, totalPreUnAmountWithoutTax.toPlainString());
                checkErrorTips.append(errorMsg);
                return false;
            }
            if (totalPreUnAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
                // For example, with a total of 150, an allowance of 160 and a gap of 0.01, 160.01
                // ≥ 150 passes. The same total against an allowance of 140 fails.
                if (positiveItemAllowIssueAmountWithoutTax.add(billGapPreInvoiceAmountWithTax).compareTo(totalPreUnAmountWithoutTax) < 0) {
                    String errorMsg = String.format("==业务单号:【%s】未开票正数%s【%s】本次预制发票累计%s【%s】不满足开票要求==", salebillNo, desc,
                            positiveItemAllowIssueAmountWithoutTax.toPlainString(), desc, totalPreUnAmountWithoutTax.toPlainString());
                    checkErrorTips.append(errorMsg);
                    return false;
                }
            } else {
                // For example, with a total of −80 and a negative allowance of −70, −70.01 > −80,
                // so the check fails.
                if (negativeItemAllowIssueAmountWithoutTax.subtract(billGapPreInvoiceAmountWithTax).compareTo(totalPreUnAmountWithoutTax) > 0) {
                    String errorMsg = String.format("==业务单号:【%s】未开票负数%s【%s】本次预制发票累计%s【%s】不满足开票要求==", salebillNo, desc,
                            negativeItemAllowIssueAmountWithoutTax.toPlainString(), desc, totalPreUnAmountWithoutTax.toPlainString());
                    checkErrorTips.append(errorMsg);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkByWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax, BigDecimal totalPreUnAmountWithoutTax,
                                         InvSellerPreInvoiceEntity preInvoiceEntity,
                                         Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry,
                                         StringBuffer checkErrorTips, BigDecimal positiveItemAllowIssueAmountWithoutTax,
                                         BigDecimal negativeItemAllowIssueAmountWithoutTax, Boolean billHasMatched) {
        // A null unbilled amount passes without any check.
        if (Objects.isNull(billUnMakeAmountWithoutTax)) {
            return true;
        }

        BigDecimal alreadyDiscountWithoutTaxTotal = BigDecimal.ZERO;
        // The discount is summed over all pre-invoices that share this bill, and that sum is
        // subtracted from the bill's unbilled amount.
        List<Long> preInvoiceIdList = entry.getValue().stream().map(item -> item.getId()).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(preInvoiceIdList)) {
            alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithoutTaxTotal(preInvoiceIdList, sellerInvoiceProperties.getSharingSwitch() ? preInvoiceEntity.getSellerGroupId() : null);
            alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal) ? BigDecimal.ZERO : alreadyDiscountWithoutTaxTotal;
        }
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.subtract(alreadyDiscountWithoutTaxTotal);
        log.info("checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} 未开票不含税金额: {} 本次预制发票累计不含税金额: {}",
                preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax, totalPreUnAmountWithoutTax);
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax, preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithoutTax, checkErrorTips, "不含税金额",
                positiveItemAllowIssueAmountWithoutTax, negativeItemAllowIssueAmountWithoutTax, billHasMatched);
    }

    private boolean checkByWithTaxNew(BigDecimal billUnMakeAmountWithTax, BigDecimal totalPreUnAmountWithTax,
                                      InvSellerPreInvoiceEntity preInvoiceEntity,
                                      Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry,
                                      StringBuffer checkErrorTips,
                                      BigDecimal positiveItemAllowIssueAmountWithTax, BigDecimal negativeItemAllowIssueAmountWithTax,
                                      Boolean billHasMatched
    ) {
        // Same flow as checkByWithoutTaxNew, but with with-tax amounts and the with-tax discount
        // sum.
        if (Objects.isNull(billUnMakeAmountWithTax)) {
            return true;
        }

        BigDecimal alreadyDiscountWithTaxTotal = BigDecimal.ZERO;
        List<Long> preInvoiceIdList = entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(preInvoiceIdList)) {
            alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithTaxTotal(preInvoiceIdList, sellerInvoiceProperties.getSharingSwitch() ? preInvoiceEntity.getSellerGroupId() : null);
            alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal) ? BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
        }
        billUnMakeAmountWithTax = billUnMakeAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
        log.info("checkUnMakeAmountWithTax 业务单号: {} 业务单Id: {} 未开票含税金额: {} 本次预制发票累计含税金额: {}",
                preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithTax, totalPreUnAmountWithTax);
        billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithTax, preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithTax, checkErrorTips, "含税金额",
                positiveItemAllowIssueAmountWithTax, negativeItemAllowIssueAmountWithTax, billHasMatched);
    }

    private CompanyData queryCompanyInfoBy(Long sellerId) {
        log.info("queryCompanyInfoBy: {}", sellerId);
        // Every failure becomes InvokerThirdPartySystemException. That includes the null-company
        // exception thrown inside the try, which is caught and wrapped again.
        try {
            CompanyData companyData = localUcenterCacheManager.getCompanyById(sellerId, null);

            log.info("invoker userCenterClient.getCompanyInfo response = {}", JSON.toJSONString(companyData));

            if (companyData == null) {
                throw new InvokerThirdPartySystemException("查询公司信息失败");
            }

            return companyData;
        } catch (Exception e) {
            throw new InvokerThirdPartySystemException("查询公司信息失败", e);
        }
    }

    //矿产品预制发票明细校验
    private boolean checkKCPPreInvoice(Long preInvoiceId, Long sellerGroupId) {
        List<InvSellerPreInvoiceItemEntity> itemList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceId, sellerGroupId);
        if (CollectionUtils.isEmpty(itemList)) {
            return false;//无明细 不允许开票
        }

        for (InvSellerPreInvoiceItemEntity item : itemList) {
            if (BigDecimalUtil.nullToZero(item.getQuantity()).compareTo(BigDecimal.ZERO) == 0) {
                return false;//数量为0 校验不通过
            }

            if (BigDecimalUtil.nullToZero(item.getUnitPrice()).compareTo(BigDecimal.ZERO) == 0) {
                return false;//单价为0 校验不通过
            }

            if (StringUtils.isBlank(item.getQuantityUnit())) {
                return false;//计量单位为空 校验不通过
            }

            if (!KCP_QUANTITY_UNITS.contains(item.getQuantityUnit())) {
                return false;//计量单位不在限制内
            }
        }

        return true;
    }


    /**
     * 红冲前校验发票锁定状态，校验通过后锁定发票
     */
    @Override
    public Either<BaseAsyncResponse, Boolean> reverseInvoiceCheck(List<InvSellerInvoiceEntity> invoiceList) {
        // The response starts as Fail, so every early Left return carries the failure code.
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);
        //基础校验
        if (CollectionUtils.isEmpty(invoiceList)) {
            response.setMessage("待红冲的发票不能未空.");
            return Either.left(response);
        }

        // checkAll runs the red-flush validator over the whole list and collects every error into
        // one simple result.
        Result checkResult = FluentValidator.checkAll()
                .on(invoiceList, sellerInvoiceRedflashValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()) {
            response.setMessage(checkResult.getErrors().toString());
            return Either.left(response);
        }

        response.setCode(BaseResponse.OK);

        //校验待红冲的发票都是未锁定状态
        List<Long> invoiceIds = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        // Reloads the invoices so that the lock and red flags reflect stored state, not the
        // caller's copies. The first invoice's seller group is used.
        List<InvSellerInvoiceEntity> queryNewestInvoices = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds, invoiceList.get(0).getSellerGroupId());
        // Each reloaded invoice must be unlocked and not fully red-flushed, or the first failure
        // is returned.
        for (InvSellerInvoiceEntity invoice : queryNewestInvoices) {
            Either<BaseAsyncResponse, Boolean> eitherLockResult = checkQdRedInvoiceLockFlag(invoice.getLockFlag(), invoice.getRedFlag());
            if (eitherLockResult.isLeft()) {
                return eitherLockResult;
            }
        }

        //锁定发票
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        // Sets the red-lock flag and the update time, to be written only to the rows that match
        // the condition below.
        updateEntity.setLockFlag(InvoiceLockFlag.RED_LOCK.value());
        updateEntity.setUpdateTime(new Date());

        // Only rows that are still unlocked and not abandoned are updated, so a row locked by
        // another call after the reload is not counted.
        int count = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria
                .andIdIn(invoiceIds)
                .andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value())
                .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                , invoiceList.get(0).getSellerGroupId());

        log.info("红冲发票锁定: ids:{},count:{}", JsonUtils.toJson(invoiceIds), count);
        // The updated count must equal the number of distinct ids. For example, 3 ids with 2 rows
        // updated fails.
        if (count != invoiceIds.stream().distinct().count()) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("发票锁定状态，不能进行红冲");
            return Either.left(response);
        }

        return Either.right(true);
    }

    //税控发票红字信息校验
    private Either<BaseAsyncResponse, Boolean> checkSkRedLetter(String invoiceType, String redNotificationNo, String makingReason) {
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);

        // For special types, the red notification must be 16 digits. For normal and electronic
        // types, the making reason must map to a value. Other types pass.
        if (InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
            //专票，红字信息必填
            if (com.calnelor.seller.invoice.utils.StringUtils.isEmpty(redNotificationNo)) {
                response.setMessage("专票红冲，红字信息不能为空");
                return Either.left(response);
            }
            if (redNotificationNo.length() != 16) {
                response.setMessage("专票红冲，红字信息需是16位");
                return Either.left(response);
            }
            Pattern pattern = Pattern.compile("[0-9]+");
            if (!pattern.matcher(redNotificationNo).matches()) {
                response.setMessage("专票红冲，红字信息需全是数字");
                return Either.left(response);
            }
        } else if (InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
            Optional<MakingReason> makingReasonOptional = ValueEnum.getEnumByValue(MakingReason.class, makingReason);
            if (!makingReasonOptional.isPresent()) {
                response.setMessage("普票红冲，开具原因必填");
                return Either.left(response);
            }
        }

        return Either.right(true);
    }

    //税控终端校验
    private Either<BaseAsyncResponse, Boolean> checkSkTerminal(String terminalUn, String deviceUn, String terminalType) {
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);

        // Block-chain terminals need only a terminal id, while other terminal types need both
        // terminal and device ids. An empty type is checked after this branch and also fails.
        if (String.valueOf(TerminalType.BLOCK_CHAIN.getValue()).equals(terminalType)) {
            if (StringUtils.isBlank(terminalUn)) {
                response.setMessage("未找到可用的在线开票终端!");
                return Either.left(response);
            }
        } else {
            if (StringUtils.isAnyBlank(terminalUn, deviceUn)) {
                response.setMessage("未找到可用的在线开票终端!");
                return Either.left(response);
            }
        }

        if (StringUtils.isEmpty(terminalType)) {
            response.setMessage("终端类型不可为空");
            return Either.left(response);
        }

        return Either.right(true);
    }

    //全电发票红冲校验
    private Either<BaseAsyncResponse, Boolean> checkQdRedLetter(String redNotificationNo) {
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);

        // The all-electric red confirmation number must be non-blank and exactly 20 digits.
        if (StringUtils.isBlank(redNotificationNo)) {
            response.setMessage("全电票红冲，红字确认单不能为空");
            return Either.left(response);
        }

        if (redNotificationNo.length() != 20) {
            response.setMessage("全电票红冲，红字确认单编号需是20位");
            return Either.left(response);
        }

        Pattern pattern = Pattern.compile("[0-9]+");
        if (!pattern.matcher(redNotificationNo).matches()) {
            response.setMessage("全电票红冲，红字确认单编号需全是数字");
            return Either.left(response);
        }

        return Either.right(true);
    }

    //全电开具资质及开票人校验
    private Either<BaseAsyncResponse, Boolean> checkQdIssuer(String issuer, String sellerTaxNo) {
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);

        // Qualification is checked before the issuer, so an unqualified tax number reports that
        // error even when the issuer is blank.
        if (!sellerPreInvoiceTerminalService.checkAllElectricQualification(sellerTaxNo)) {
            response.setMessage(String.format("税号[%s]未开通全电开具资质", sellerTaxNo));
            return Either.left(response);
        }

        if (StringUtils.isBlank(issuer)) {
            response.setMessage("未找到在线的全电开票人!");
            return Either.left(response);
        }

        return Either.right(true);
    }

    private Either<BaseAsyncResponse, Boolean> checkQdRedInvoiceLockFlag(Integer lockFlag, Integer redFlag) {
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);
        // Checks run in order: red lock, abandon lock, general lock, then fully red-flushed. The
        // first match sets the message.
        if (InvoiceLockFlag.RED_LOCK.value().intValue() == lockFlag) {
            response.setMessage("发票红冲锁定状态，不能进行红冲");
            return Either.left(response);
        }

        if (InvoiceLockFlag.ABANDON_LOCK.value().intValue() == lockFlag) {
            response.setMessage("发票作废锁定状态，不能进行红冲");
            return Either.left(response);
        }

        if (InvoiceLockFlag.LOCK.value().intValue() == lockFlag) {
            response.setMessage("发票锁定状态，不能进行红冲");
            return Either.left(response);
        }

        if (InvoiceHCFlag.ALREADY_ALL_HC.value().intValue() == redFlag) {
            response.setMessage("发票已红冲，不能重复红冲");
            return Either.left(response);
        }

        return Either.right(true);
    }

    @Override
    public Either<BaseAsyncResponse, Boolean> reverseRedLetterAndTerminalCheck(RedflushSellerInvoiceRequest request,
                                                                               List<InvSellerInvoiceEntity> invoiceList,
                                                                               Map<String, String> redLetterMap,
                                                                               Map<Long, String> redMakingReasonMap) {

        // Each invoice's red-letter number is looked up by the key "number-code"; for example,
        // number 123 with code 456 gives "123-456". The making reason is looked up by invoice id.
        // Tax-control and all-electric invoices use different rules.
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            String invoiceType = invoice.getInvoiceType();
            InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);

            String redLetterKey = String.format("%s-%s", invoice.getInvoiceNo(), invoice.getInvoiceCode());

            Either<BaseAsyncResponse, Boolean> redLetterEitherResult;
            if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
                redLetterEitherResult = checkSkRedLetter(invoiceType, redLetterMap.get(redLetterKey), redMakingReasonMap.get(invoice.getId()));
            } else {
                redLetterEitherResult = checkQdRedLetter(redLetterMap.get(redLetterKey));
            }

            if (redLetterEitherResult.isLeft()) {
                return redLetterEitherResult;
            }
        }

        Either<BaseAsyncResponse, Boolean> eitherResult;
        InvSellerInvoiceEntity firstInvoice = invoiceList.get(0);
        // The terminal or issuer check runs once, chosen by the first invoice's source, and
        // applies to the whole list.
        if (InvoiceType.fromValue(firstInvoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
            //终端校验
            eitherResult = checkSkTerminal(request.getTerminalUn(), request.getDeviceUn(), request.getTerminalType());
        } else {
            //开票人校验
            eitherResult = checkQdIssuer(request.getIssuer(), firstInvoice.getSellerTaxNo());
        }

        if (eitherResult.isLeft()) {
            return eitherResult;
        }

        return Either.right(true);
    }
}
