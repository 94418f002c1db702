package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceWithItems;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SaveQueryCondtionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceWithItemsResponse;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.models.redNotificationModel.FieldQueryType;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationOpenCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedRequestField;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;
import io.vavr.control.Either;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

    @Value("${phoenix.invoice.syncSplit.group.ids:-1}")
    private String syncSplitGroupIds;

    private final PreInvoiceConverter preInvoiceConverter;
    private final InvoiceMapper invoiceMapper;
    private final RedNotificationProxyService redNotificationProxyService;
    private final CustomSearchFilterProcessor customSearchFilterProcessor;
    private final RedissonClient redissonClient;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final IDGenerator idGenerator;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    /**
     * 预制发票修改备注校验
     */
    private Either<String, List<InvSellerPreInvoiceEntity>> previewInvoiceUpdateCheck(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole) {
        // A null request is refused before anything is logged or queried.
        if (Objects.isNull(updPreInvoiceRequest)) {
            return Either.left("请求参数不能为空");
        }
        try {
            log.info("开始修改预制发票备注.Remark:" + updPreInvoiceRequest.getRemark());
            // When isAllSelect is 1, the ids come from the ES query and the excludes are then
            // removed. The result overwrites includes on the caller's request object, so the
            // caller sees the resolved id list afterwards.
            if (null != updPreInvoiceRequest.getIsAllSelect() && updPreInvoiceRequest.getIsAllSelect() == 1) {
                PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
                preInvoiceRequest.setIsAllSelect(updPreInvoiceRequest.getIsAllSelect());
                preInvoiceRequest.setCondition(updPreInvoiceRequest.getCondition());
                preInvoiceRequest.setIncludes(updPreInvoiceRequest.getIncludes());
                preInvoiceRequest.setExcludes(updPreInvoiceRequest.getExcludes());
                List<Long> checkIncludes = queryPreInvoiceIdsFromEs(preInvoiceRequest, userRole, true);
                if (!CollectionUtils.isEmpty(checkIncludes) && !CollectionUtils.isEmpty(updPreInvoiceRequest.getExcludes())) {
                    checkIncludes.removeAll(updPreInvoiceRequest.getExcludes());
                }
                updPreInvoiceRequest.setIncludes(checkIncludes);
            }
            // Covers an empty selection and an ES query that, after excludes, found nothing.
            if(CollectionUtils.isEmpty(updPreInvoiceRequest.getIncludes())){
                return Either.left("预制发票信息为空");
            }
            Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
            // Only the columns needed by the checks are loaded. The group id is null when no user
            // is held.
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(r -> r.andIdIn(updPreInvoiceRequest.getIncludes()), Lists.newArrayList("id", "invoice_type", "amount_with_tax", "rule_id", "seller_group_id", "remark"), r -> r, sellerGroupId);
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                return Either.left("预制发票信息为空");
            }

            // QC or QS invoices with a negative amount with tax are red invoices. They are refused
            // here, before the general remark check runs, and the whole batch fails if any one
            // matches.
            if (preInvoiceEntityList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()) && inv.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0)) {
                return Either.left("全电红字电票备注不可编辑!");
            }

            String checkResult = InvoiceRemarkUtil.updateRemarkCheck(preInvoiceEntityList, InvSellerPreInvoiceEntity::getInvoiceType, InvSellerPreInvoiceEntity::getAmountWithTax);
            if (StringUtils.isNotBlank(checkResult)) {
                return Either.left(checkResult);
            }
            return Either.right(preInvoiceEntityList);
        } catch (Exception e) {
            log.error("预制发票修改备注校验发票类型异常:" + e.getMessage());
            return Either.left("预制发票修改备注校验发票类型异常" + e.getMessage());
        }
    }




    public SellerPreInvoiceWithItemsResponse queryPreInvoiceWithItems(List<Long> salesBillIds) {
        SellerPreInvoiceWithItemsResponse response = new SellerPreInvoiceWithItemsResponse();

        // An empty or null id list fails early with no query.
        if (CollectionUtils.isEmpty(salesBillIds)) {
            response.setCode(Response.Fail);
            response.setMessage("查询失败，业务单Id为空");
            return response;
        }
        response.setCode(Response.OK);

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // 根据业务单Id找到预制发票
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceList = getSellerPreInvoiceBySalesBillIds(salesBillIds, Arrays.asList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()));
        if (!CollectionUtils.isEmpty(sellerPreInvoiceList)) {
            List<Long> preInvoiceIds = sellerPreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            List<InvSellerPreInvoiceItemEntity> sellerPreInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(preInvoiceIds, sellerGroupId);
            if (!CollectionUtils.isEmpty(sellerPreInvoiceItemList)) {
                List<InvSellerPreOriginalSalesDetailEntity> originalSalesDetailEntities = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds), sellerGroupId);
                Map<Long, Optional<String>> map = null;
                if (!CollectionUtils.isEmpty(originalSalesDetailEntities)) {
                    // Merges the original sales bill numbers of each pre-invoice into one string.
                    // For example, "S1" and "S2" become "S1, S2", and a later "S1" leaves that
                    // unchanged. `contains` is a substring test, so any number already found
                    // inside the joined text is not added again. A blank value gives way to a
                    // non-blank one.
                    map = originalSalesDetailEntities.stream().
                            collect(Collectors.groupingBy(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId,
                                    Collectors.mapping(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo,
                                            Collectors.reducing((no1, no2) -> {
                                                if (!StringUtils.isEmpty(no1) && !StringUtils.isEmpty(no2)) {
                                                    return no1.contains(no2) ? no1 : no1 + ", " + no2;
                                                }
                                                return !StringUtils.isEmpty(no1) ? no1 : no2;
                                            }))));
                }

                Map<Long, List<InvSellerPreInvoiceItemEntity>> sellerPreInvoiceItemMap = sellerPreInvoiceItemList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));

                PreInvoiceWithItems result = new PreInvoiceWithItems();
                // The result is attached only when items exist. With no matching pre-invoices or
                // items, the code stays OK and the result stays unset.
                response.setResult(result);
                List<PreInvoiceMainInfo> preInvoices = new ArrayList<>();
                result.setPreInvoices(preInvoices);

                for (InvSellerPreInvoiceEntity sellerPreInvoice : sellerPreInvoiceList) {
                    // Pre-invoices that have no items are left out of the result entirely.
                    if (null != sellerPreInvoiceItemMap.get(sellerPreInvoice.getId())) {
                        PreInvoiceMainInfo mainInfo = preInvoiceConverter.invoiceEntityToInfo(sellerPreInvoice, sellerPreInvoiceItemMap.get(sellerPreInvoice.getId()));
                        if (Objects.nonNull(map)) {
                            mainInfo.setSalesbillNo(map.get(mainInfo.getId()).get());
                        }

                        // One query per pre-invoice, using that invoice's own seller group rather
                        // than the current user's.
                        List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(mainInfo.getId(), sellerPreInvoice.getSellerGroupId());
                        if (!CollectionUtils.isEmpty(sellerPreBillDetailEntityList)) {
                            mainInfo.setSalesBillIds(sellerPreBillDetailEntityList.stream().map(InvSellerPreBillDetailEntity::getSalesbillId).distinct().collect(Collectors.toList()));
                            /**
                             * 给每个预制发票的明细附加一个业务单ItemId集合
                             */
                            final List<PreInvoiceDetail> preInvoiceDetails = mainInfo.getPreInvoiceDetails();
                            // Keyed by pre-invoice item id. Details that have no bill detail row
                            // get null sales bill item ids.
                            final Map<Long, List<Long>> map3 = sellerPreBillDetailEntityList.stream().collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getPreInvoiceItemId, Collectors.mapping(InvSellerPreBillDetailEntity::getSalesbillItemId, Collectors.toList())));
                            preInvoiceDetails.forEach(invoiceDetail -> invoiceDetail.setSalesBillItemIds(map3.get(invoiceDetail.getId())));
                        }
                        preInvoices.add(mainInfo);
                    }
                }
            }
        }
        return response;
    }



    /**
     * 根据业务单Id找到预制发票
     */
    public List<InvSellerPreInvoiceEntity> getSellerPreInvoiceBySalesBillIds(List<Long> salesBillIds, List<Integer> status) {
        // A null or empty id list returns an empty list without querying.
        if (CollectionUtils.isEmpty(salesBillIds)) {
            return Lists.newArrayList();
        }
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService.queryPreBillByCondition(criteria -> criteria.andSalesbillIdIn(salesBillIds), sellerGroupId);
        if (!CollectionUtils.isEmpty(sellerPreBillDetailEntityList)) {
            // Several bill rows can point at one pre-invoice, so the ids are de-duplicated. An
            // empty status list means no status filter is applied.
            List<Long> preInvoiceIds = sellerPreBillDetailEntityList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).distinct().collect(Collectors.toList());
            return preInvoiceDataService.queryByCondition(criteria -> {
                criteria.andIdIn(preInvoiceIds);
                if (!CollectionUtils.isEmpty(status)) {
                    criteria.andStatusIn(status);
                }
            }, sellerGroupId);
        }
        return Lists.newArrayList();
    }

    public void judgeAndSetSyncMakeOutSort(@NotNull MakeOutPreInvoiceInfo makeOutPreInvoiceInfo, @NotNull Long tenantId) {
        // Applies only when territorialOrPlatform is 1; otherwise the sort is left untouched.
        if (sellerInvoiceProperties.getTerritorialOrPlatform() == 1) {
            // The split allows spaces around commas, so " 1 , 2" gives [1, 2]. Any non-numeric
            // entry throws NumberFormatException. With the default "-1", the list holds only -1.
            List<Long> sellerGroupIds = Arrays.stream(syncSplitGroupIds.trim().split("\\s*,\\s*")).map(Long::valueOf).collect(Collectors.toList());
            // 当租户id在配置内才执行
            if (sellerGroupIds.contains(tenantId)) {
                log.info("同步开票租户Id:" + tenantId);
                Sort sort = new Sort();
                sort.setPropertyName("createTime");
                sort.setOrder(0);
                // Replaces any sort already set with a single createTime sort.
                makeOutPreInvoiceInfo.setSort(Collections.singletonList(sort));
            }
        }

    }


    // 明细实体的字段名，"id" 放在首位
    private static final Lazy<List<String>> preInvoiceDetailFields = Lazy.of(() -> {
        final List<String> fields = Lists.newArrayList(InvSellerPreInvoiceItemEntity.class.getDeclaredFields()).stream()
                .map(Field::getName)
                .collect(Collectors.toList());
        fields.add(0, "id");
        return fields;
    });

    /**
     * 根据id顺序查询明细
     */
    public Either<String, List<PreInvoiceDetail>> queryDetailsBySortedIds(List<Long> sortedInvoiceIds, List<String> fields) {
        // A null or empty id list gives a Left and no query is made.
        if (CollectionUtils.isEmpty(sortedInvoiceIds)) {
            return Either.left("预制发票id集合为空");
        }
        final List<String> declaredFields = preInvoiceDetailFields.get();
        if (CollectionUtils.isEmpty(fields)) {
            fields = declaredFields;
        } else {
            // Requested names that are not declared item fields are dropped silently, not
            // reported.
            fields = fields.stream().filter(declaredFields::contains).collect(Collectors.toList());
        }
        // The id is always selected, because details are grouped and matched to special additions
        // by id. rowNum is always requested as well.
        if (!fields.contains("id")) {
            fields.add("id");
        }
        if (!fields.contains("rowNum")) {
            fields.add("rowNum");
        }
        final List<String> underlineFields = fields.stream()
                .map(SellerInvoiceUtil::camelToUnderscored)
                .collect(Collectors.toList());
        // Results are restricted to the current user's group only when the sharing switch is on;
        // otherwise no group filter is passed.
        Long sellerGroupId = sellerInvoiceProperties.getSharingSwitch() ? Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null) : null;
        final List<InvSellerPreInvoiceItemEntity> list = invSellerPreInvoiceItemDaoExt.queryDetailsBySortedIds(sortedInvoiceIds, underlineFields, sellerGroupId);
        List<PreInvoiceDetail> preInvoiceDetails = invoiceMapper.convertPreInvoiceDetail(list);
        //查询特定商品编码附加信息
        final List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(sortedInvoiceIds), Lists.newArrayList("id", "special_invoice_flag"), r -> r, sellerGroupId);
        //分组
        final Map<Long, List<PreInvoiceDetail>> preInvoiceDetailMap = preInvoiceDetails.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
        // Only pre-invoices whose special flag needs extra info are looked up. Their ids are sent
        // as strings.
        final List<String> specialContentPreIds = preInvoiceEntities.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))).map(r -> String.valueOf(r.getId())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(specialContentPreIds)) {
            final List<Invoice> invoices = ultramanInvoiceDataService.queryInvoiceByIds(specialContentPreIds);
            if (CollectionUtils.isNotEmpty(invoices)) {
                invoices.forEach(invoice -> {
                    final List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent()).orElse(Lists.newArrayList());
                    // The invoice id is parsed back to Long to find its details, so a non-numeric
                    // id throws. Invoices with no matching details are passed over.
                    final List<PreInvoiceDetail> details = preInvoiceDetailMap.getOrDefault(Long.parseLong(invoice.getInvoiceId()), Lists.newArrayList());
                    for (int i = 0; i < details.size(); i++) {
                        final PreInvoiceDetail detail = details.get(i);
                        // Each detail gets only the additions whose sourceItemId equals its own
                        // id, which may be an empty list. Details of pre-invoices that are not
                        // flagged keep their special additions unset.
                        final List<Map<String, Object>> specialContentList = specialAdditionContent.stream().filter(r -> isDetailSpecailContent(r, detail.getId())).collect(Collectors.toList());
                        detail.setSpecialAdditions(specialContentList);
                    }
                });
            }
        }
        return Either.right(preInvoiceDetails);
    }

    private boolean isDetailSpecailContent(Map<String, Object> specialContentMap, Long detailId) {
        // A missing sourceItemId never matches. Values are compared as strings, so a numeric 12
        // and "12" both match detail 12.
        Object value = specialContentMap.get("sourceItemId");
        if (null == value) {
            return false;
        }
        return StringUtils.equals(value.toString(), String.valueOf(detailId));
    }

    public List<RedNotificationMainVO> getRedLetterByInvoiceNoList(List<String> invoiceNoList, List<Long> sellerGroupIdList, Long tenantId) {
        // sellerGroupIdList must not be null, since it is streamed directly.
        List<RedRequestField> conditionList = Lists.newArrayList(
                new RedRequestField("invoiceNo", null, invoiceNoList, FieldQueryType.IN.getValue()),
                new RedRequestField("sellerGroupId", null, sellerGroupIdList.stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue())
        );
        // Requests page 1 with 1000 rows, so at most 1000 notifications come back.
        RedNotificationOpenCondition request = new RedNotificationOpenCondition(conditionList, 1, 1000, null);
        RedNoBaseResponse<RedNotificationPage> response = redNotificationProxyService.queryPageWithParam(tenantId, request);
        // Any code other than "1" is logged and turned into an empty list, so callers cannot tell
        // a failure from no data.
        if (!"1".equals(response.getCode())) {
            log.info("getRedLetterByInvoiceNoList queryError: {}", response.getMessage());
            return Lists.newArrayList();
        }
        return Optional.ofNullable(response.getResult())
                .map(RedNotificationPage::getRedNotificationMainVOS)
                .orElse(Lists.newArrayList());
    }

    public Either<String, String> saveQueryCondition(SaveQueryCondtionRequest request) {
        //校验业务单号批量查询的数量
        for (List<RequestField> filterList : request.getGroups()) {
            for (RequestField filter : filterList) {
                if ("salesbillNoBatch".equals(filter.getFieldName())) {
                    final Optional<String> checkResult = customSearchFilterProcessor.checkSalesbillNoBatchSize(filter.getValue());
                    if (checkResult.isPresent()) {
                        return Either.left(checkResult.get());
                    }
                }
            }
        }
        // The generated id is both the Redis key and the serial number handed back for the later
        // lookup.
        String serialNo = String.valueOf(idGenerator.nextId());
        final String json = JsonUtils.writeObjectToJson(request.getGroups());
        final RBucket<String> bucket = redissonClient.getBucket(serialNo);
        // Set and expire are separate calls. The key has no TTL until expire succeeds, and the
        // lifetime is taken from the configuration in minutes.
        bucket.set(json);
        bucket.expire(sellerInvoiceProperties.getQueryConditionSaveTime(), TimeUnit.MINUTES);
        return Either.right(serialNo);
    }

    public Either<String, List<List<RequestField>>> queryConditionBySerialNo(String serialNo) {
        final RBucket<String> bucket = redissonClient.getBucket(serialNo);
        // An expired or unknown serial number gives the SALEIV1009 description instead of an
        // error.
        if (!bucket.isExists()) {
            return Either.left(ErrorCodeEnum.SALEIV1009.getDescription());
        }
        String json = bucket.get();
        // The JSON is read with a different JsonUtils than the one that wrote it, into a list of
        // filter groups.
        return Either.right(io.geewit.web.utils.JsonUtils.fromJson(json, new com.fasterxml.jackson.core.type.TypeReference<List<List<RequestField>>>() {
        }));
    }

}
