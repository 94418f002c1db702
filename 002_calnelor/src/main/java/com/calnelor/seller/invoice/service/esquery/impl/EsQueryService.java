/*
 * Builds pre-invoice search queries from request conditions and runs them against Elasticsearch,
 * or against MySQL when the filters allow it. processQueryCondition and handlerSearchGroup turn a
 * PreInvoiceQueryCondition into a SearchModel from several parts: default sorts, the caller's
 * filter groups with sales bill filters rewritten into pre-invoice id filters, a status group, a
 * creation-date range and, when checkOrg is set, authorization groups from the user's organization
 * and company ids. Filter groups are merged as cross products, so each resulting group joins one
 * group from each side. The list and count entry points send a model to MySQL only when it has no
 * non-empty child groups and every main group filters on id; in that case its filters are split
 * into two example objects, and otherwise Elasticsearch answers. Other methods aggregate status
 * counts and amount totals, resolve time-based index names and map sales bill numbers to serial
 * numbers for issue records.
 */
package com.calnelor.seller.invoice.service.esquery.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SearchDateUtils;
import com.calnelor.seller.invoice.utils.SqlUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.Sum;
import org.elasticsearch.search.aggregations.metrics.SumAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class EsQueryService {


    private final static Logger log = LoggerFactory.getLogger(EsQueryService.class);

    /**
     * True when there is nothing to apply as child groups: the list is null or empty, or every
     * inner list is empty. Together with the next predicate it decides whether a query may run on
     * MySQL instead of Elasticsearch.
     */
    private final Predicate<List<List<SearchFilter>>> NO_CHILD_GROUP_CHECK = childGroups ->
            CollectionUtils.isEmpty(childGroups) || childGroups.stream().noneMatch(CollectionUtils::isNotEmpty);

    /**
     * True only when there is at least one main group and each group holds a filter named id.
     * Example: [[id, status], [id]] passes, while [[id], [status]] and an empty list fail.
     * handlerBillQueryCondition produces such id filters when it rewrites sales bill filters.
     */
    private final Predicate<List<List<SearchFilter>>> MAIN_CONTAIN_MYSQL_CONDITION = mainGroups ->
            CollectionUtils.isNotEmpty(mainGroups) && mainGroups.stream()
                    .allMatch(r -> r.stream().anyMatch(t -> "id".equals(t.getFieldName())));

    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalUcenterCacheManager localUcenterCacheManager;
    private final CustomSearchFilterProcessor customSearchFilterProcessor;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final ElasticService elasticService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final UserInfoHelper userInfoHelper;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final PreInvoiceConverter preInvoiceConverter;
    private final PreInvoiceDataService preInvoiceDataService;
    private final SearchSortHandler searchSortHandler;

    public EsQueryService(UserInfoHolder<UserInfo> userInfoHolder, LocalUcenterCacheManager localUcenterCacheManager,
                          CustomSearchFilterProcessor customSearchFilterProcessor, PreInvoiceRelationDataService preInvoiceRelationDataService,
                          ElasticService elasticService, SellerInvoiceProperties sellerInvoiceProperties, UserInfoHelper userInfoHelper,
                          PreInvoiceOperationDataService preInvoiceOperationDataService, PreInvoiceConverter preInvoiceConverter,
                          PreInvoiceDataService preInvoiceDataService, SearchSortHandler searchSortHandler) {
        this.userInfoHolder = userInfoHolder;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.customSearchFilterProcessor = customSearchFilterProcessor;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.elasticService = elasticService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.userInfoHelper = userInfoHelper;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.preInvoiceDataService = preInvoiceDataService;
        this.searchSortHandler = searchSortHandler;
    }

    /**
     * The search model comes from processQueryCondition, so the status group and default sorts are
     * applied before the page query, and so is the AR authorization group when checkOrg is set.
     */
    public ResPageList<PreInvoiceDocument> queryPreInvoiceFromEs(PreInvoiceQueryCondition queryCondition, boolean checkOrg) {
        SearchModel searchModel = processQueryCondition(queryCondition, checkOrg);
        return queryPreInvoiceFromEs(searchModel);
    }

    public ResPageList<PreInvoiceDocument> queryPreInvoiceFromEs(SearchModel searchModel) {
        log.info("query preInvoice from es, query params = {}", JSON.toJSONString(searchModel));
        // Every declared field of PreInvoiceDocument, private and static ones included, is
        // requested as a source field, so adding a field to the document class widens the fetched
        // data.
        List<String> fields = Arrays.stream(PreInvoiceDocument.class.getDeclaredFields())
                .map(Field::getName)
                .collect(Collectors.toList());
        return elasticService.getPageListEs7(searchModel, fields, PreInvoiceDocument.class);
    }

    /**
     * Counts documents per status with a terms aggregation on status and a sum of amountWithTax
     * nested in each bucket, then maps the counts to fixed keys. queryUserRole decides which
     * confirming status feeds confirmingCount, and queryPreInvoiceStatus picks the bucket whose
     * sum becomes totalAmount. A status with no documents has no bucket, so its key is absent
     * rather than zero.
     */
    public Map<String, String> queryCountData(SearchModel searchModel,
                                              PreInvoiceStatusEnum queryPreInvoiceStatus, UserRole queryUserRole) {
        SearchSourceBuilder countQuery = EsPageQueryUtils.getCountQueryEs7(searchModel);

        TermsAggregationBuilder statusTerms = AggregationBuilders.terms("status").field("status");
        SumAggregationBuilder amountSum = AggregationBuilders.sum("amount").field("amountWithTax");
        statusTerms.subAggregation(amountSum);
        log.info("query aggregation from es, searchQuery = {}, terms = {}", countQuery, statusTerms);
        searchModel.setPageSize(0);
        SearchResponse searchResponse = elasticService.aggregationQueryResponseEs7(countQuery, statusTerms, StringUtils.split(searchModel.getIndex()));

        Terms terms = searchResponse.getAggregations().get("status");
        Map<String, String> result = new HashMap<>();
        Terms.Bucket amountBucket = null;
        for (Terms.Bucket bucket : terms.getBuckets()) {
            long count = bucket.getDocCount();
            int value = bucket.getKeyAsNumber().intValue();
            // Buckets keyed -1 are skipped before the enum lookup; any other value with no
            // matching PreInvoiceStatusEnum throws IllegalArgumentException and fails the whole
            // call.
            if(value==-1){
                continue;
            }
            log.info("PreInvoiceStatus {}", value);
            PreInvoiceStatusEnum preInvoiceStatus = ValueEnum.getEnumByValue(PreInvoiceStatusEnum.class, value)
                    .orElseThrow(() -> new IllegalArgumentException(String.valueOf(value)));
            // Remembers the bucket of the queried status for the total below; if no bucket
            // matches, totalAmount is left out of the result.
            if (preInvoiceStatus == queryPreInvoiceStatus) {
                amountBucket = bucket;
            }
            // Statuses without a case here, such as INVOICED or READONLY, are counted by
            // Elasticsearch but not reported.
            switch (preInvoiceStatus) {
                case BE_CONFIRMED:
                    result.put("waitConfirmedCount", String.valueOf(count));
                    break;
                case CHANGED:
                    result.put("changeCount", String.valueOf(count));
                    break;
                case SELLER_CONFIRMING:
                    // Both confirming statuses write confirmingCount, but only the one matching
                    // the caller's role does so: a seller sees SELLER_CONFIRMING, a purchaser
                    // PURCHASER_CONFIRMING, and with any other role neither is set.
                    if (UserRole.SELLER == queryUserRole)
                        result.put("confirmingCount", String.valueOf(count));
                    break;
                case PURCHASER_CONFIRMING:
                    if (UserRole.PURCHASER == queryUserRole)
                        result.put("confirmingCount", String.valueOf(count));
                    break;
                case PENDING_INVOICE:
                    result.put("pendingInvoiceCount", String.valueOf(count));
                    break;
                case MAKE_OUT_ING:
                    result.put("processingInvoiceCount", String.valueOf(count));
                    break;
            }
        }

        // The sum is parsed from its string form and rounded half up to two decimals; for example,
        // 1234.565 becomes "1234.57".
        if (amountBucket != null) {
            result.put("totalAmount", new BigDecimal(((Sum) amountBucket.getAggregations().get("amount")).getValueAsString())
                    .setScale(2, RoundingMode.HALF_UP).toString());
        }

        return result;
    }

    public Long totalCount(PreInvoiceQueryCondition queryCondition, boolean checkOrg) {
        SearchModel searchModel = processQueryCondition(queryCondition, checkOrg);
        return totalCount(searchModel);
    }

    /**
     * Runs the query from EsPageQueryUtils.totalCountEs7 through the count API, so only the hit
     * count comes back.
     */
    public Long totalCount(SearchModel searchModel) {
        log.info("query count condition = {}", JSON.toJSONString(searchModel));
        SearchSourceBuilder sourceBuilder = EsPageQueryUtils.totalCountEs7(searchModel);
        CountResponse count = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex()));
        log.info("query count result = {}", count);
        return count.getCount();
    }

    /**
     * The status group is built first. The flag is then set to "1", so on this path
     * handlerSearchGroup always adds the pre-invoice item child type. The flag is written into the
     * caller's condition object and stays changed after the call.
     */
    public SearchModel processQueryCondition(PreInvoiceQueryCondition queryCondition, boolean checkOrg) {

        List<List<SearchFilter>> statusFilterGroup = getStatusFilterGroup(queryCondition.getPreInvoiceStatus());
        queryCondition.setFlag("1");
        return handlerSearchGroup(statusFilterGroup, queryCondition, checkOrg);
    }

    /**
     * Turns a condition into a SearchModel in a fixed order: sorts, the caller's filter groups,
     * sales bill rewriting, merging with the status groups, custom filter processing, the
     * creation-date range, and then paging, index and type. A missing searchSort on the condition
     * is filled in place.
     */
    public SearchModel handlerSearchGroup(List<List<SearchFilter>> statusFilterGroup, PreInvoiceQueryCondition queryCondition, boolean checkOrg) {

        // With no sorts given and useSorts on, the default is batchNo with sort "1" followed by id
        // with sort "0". This replaces the inner sort list even when a searchSort object was
        // already set.
        if (CommonTools.isEmpty(queryCondition.getSorts()) && queryCondition.isUseSorts()) {
            List<SearchSort> sorts = Lists.newArrayList();
            SearchSort sort1 = new SearchSort();
            sort1.setFieldName("batchNo");
            sort1.setSort("1");
            SearchSort sort2 = new SearchSort();
            sort2.setFieldName("id");
            sort2.setSort("0");
            sorts.add(sort1);
            sorts.add(sort2);

            if (queryCondition.getSearchSort() == null) {
                SearchSort sort = new SearchSort();
                sort.setSearchSort(sorts);
                queryCondition.setSearchSort(sort);
            } else {
                queryCondition.getSearchSort().setSearchSort(sorts);
            }

        }

        // Reached when sorts were given or useSorts is off, and no searchSort exists; it falls
        // back to a single id sort with "1".
        if (queryCondition.getSearchSort() == null) {
            SearchSort sort1 = new SearchSort();
            sort1.setFieldName("id");
            sort1.setSort("1");
            queryCondition.setSearchSort(sort1);
        }
        List<List<SearchFilter>> searchGroups = getSearchGroups(queryCondition.getSearchGroup());
        // Bill filters are rewritten before the merge, so only the caller's own filters pass
        // through checkSearchFilter and the database lookups; the status filters join afterwards.
        handlerBillQueryCondition(searchGroups);
        searchGroups = mergeGroups(searchGroups, statusFilterGroup);
        // Runs on the merged groups, after the status filter has joined every group.
        customSearchFilterProcessor.dealWithInvoiceQueryCondition(searchGroups);

        List<Long> createTime = queryCondition.getCreateTime();

        // The date range is one more single-group list, so the merge appends the same date filter
        // to every existing group; for example, [[a, s], [b, s]] becomes [[a, s, d], [b, s, d]].
        if (!CommonTools.isEmpty(createTime)) {
            SearchFilter searchFilter = SearchDateUtils.initDateRange(queryCondition.getCreateTime());
            List<List<SearchFilter>> dateRangerFilter = Lists.<List<SearchFilter>>newArrayList(Lists.newArrayList(searchFilter));
            searchGroups = mergeGroups(searchGroups, dateRangerFilter);
        }
        SearchModel searchModel = new SearchModel();
        searchModel.setGroups(searchGroups);
        searchModel.setPageNo(queryCondition.getPageIndex());
        searchModel.setPageSize(queryCondition.getPageSize());
        searchModel.setSort(queryCondition.getSearchSort());
        // Index names are resolved from the same creation-time range and joined with commas.
        searchModel.setIndex(String.join(",", getPreInvoiceIndexList(createTime)));
        searchModel.setType("inv_seller_pre_invoice");
        if ("1".equals(queryCondition.getFlag())) {
            searchModel.setChildType("inv_seller_pre_invoice_item:pre_invoice_id");
        }

        // Keeps only authorization groups whose businessBillType values include the AR type. Of
        // the groups built by queryAuthorizationGroups, that is AR plus sysOrgId for a seller, and
        // AR plus purchaserId for other roles.
        if (checkOrg) {
            List<List<SearchFilter>> authorizationGroups = queryAuthorizationGroups(queryCondition.getUserRole(), userInfoHolder.get());
            List<List<SearchFilter>> arAuthorizationGroups = authorizationGroups.stream().filter(filterList ->
                    filterList.stream().anyMatch(r -> "businessBillType".equals(r.getFieldName()) && r.getValue().contains(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType())))
                    .collect(Collectors.toList());
            searchModel.setAuthorizationGroups(arAuthorizationGroups);
        }
        return searchModel;
    }

    /**
     * Combines two group lists as a cross product: each pair of groups becomes one group holding
     * the filters of both. Example: A = [[a1], [a2]] and B = [[b1]] give [[a1, b1], [a2, b1]]. If
     * either list is null or empty, the other is returned as is, as the same instance and not a
     * copy.
     */
    public static List<List<SearchFilter>> mergeGroups(List<List<SearchFilter>> groupsA, List<List<SearchFilter>> groupsB) {

        if (CollectionUtils.isEmpty(groupsA)) {
            return groupsB;
        }

        if (CollectionUtils.isEmpty(groupsB)) {
            return groupsA;
        }

        List<List<SearchFilter>> newGroups = Lists.newArrayList();
        groupsA.forEach(groupA -> {
            groupsB.forEach(groupB -> {
                // When both groups have filters, each filter is copied with BeanUtils. A filter of
                // B that lands in several merged groups is then a separate object in each, so an
                // in-place edit of one group does not reach another.
                List<SearchFilter> newGroup = Lists.newArrayList();
                if (CollectionUtils.isNotEmpty(groupA) && CollectionUtils.isNotEmpty(groupB)) {

                    List<SearchFilter> groupAList = groupA.stream().map(a -> {
                        SearchFilter searchFilter = new SearchFilter();
                        BeanUtils.copyProperties(a, searchFilter);
                        return searchFilter;
                    }).collect(Collectors.toList());
                    newGroup.addAll(groupAList);

                    List<SearchFilter> groupBList = groupB.stream().map(b -> {
                        SearchFilter searchFilter = new SearchFilter();
                        BeanUtils.copyProperties(b, searchFilter);
                        return searchFilter;
                    }).collect(Collectors.toList());
                    newGroup.addAll(groupBList);
                    newGroups.add(newGroup);

                } else if (CollectionUtils.isNotEmpty(groupA) && CollectionUtils.isEmpty(groupB)) {
                    newGroup.addAll(groupA);
                    newGroups.add(newGroup);
                } else if (CollectionUtils.isEmpty(groupA) && CollectionUtils.isNotEmpty(groupB)) {
                    newGroup.addAll(groupB);
                    newGroups.add(newGroup);
                }
            });
        });
        return newGroups;
    }

    /*
     * replace sales bill number / sales bill id filters with pre-invoice id filters
     */
    public void handlerBillQueryCondition(List<List<SearchFilter>> searchGroups) {

        // These per-call caches are keyed by the value list, so an identical bill filter repeated
        // across groups hits the database once; lists count as equal only with the same values in
        // the same order.
        Map<List<String>, List<Long>> billNoPreInvoiceIdMap = Maps.newHashMap();
        Map<List<Long>, List<Long>> billIdPreInvoiceIdMap = Maps.newHashMap();

        searchGroups.forEach(group -> {
            group.forEach(searchFilter -> {

                // Every filter in the given groups must have a field name, an operator and values,
                // or a TipsException aborts the query.
                checkSearchFilter(searchFilter);

                // Both spellings of the bill number field are accepted.
                if ("salesBillNo".equals(searchFilter.getFieldName()) || "salesbillNo".equals(searchFilter.getFieldName())) {

                    List<String> billNoValues = searchFilter.getValue().stream().map(String::valueOf).collect(Collectors.toList());
                    List<Long> preInvoiceIds = Lists.newArrayList();

                    // This return only skips the current filter; if every value is blank, the
                    // filter stays untouched.
                    if (CollectionUtils.isEmpty(billNoValues) || billNoValues.stream().noneMatch(StringUtils::isNotBlank)) {
                        return;
                    }
                    if (billNoPreInvoiceIdMap.containsKey(billNoValues)) {
                        preInvoiceIds.addAll(billNoPreInvoiceIdMap.get(billNoValues));
                    } else {
                        // Lookups are scoped to the current user's group id, or to null when there
                        // is no user.
                        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

                        // A single bill number at least as long as the configured length is
                        // matched as a prefix with LIKE; several numbers, or one shorter number,
                        // are matched exactly with IN. Example: with a length of 8, ["ABCDEFGH1"]
                        // is searched as ABCDEFGH1%, while ["ABC"] or ["A1", "B2"] use IN.
                        if (billNoValues.size() == 1 && billNoValues.get(0).length() >= sellerInvoiceProperties.getSalesBillNoRightLikeLength()) {
                            preInvoiceIds.addAll(preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria ->
                                            criteria.andOriginalSalesbillNoLike(billNoValues.get(0) + "%"),
                                    sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId));
                        } else {
                            preInvoiceIds.addAll(preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria ->
                                            criteria.andOriginalSalesbillNoIn(billNoValues),
                                    sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId));
                        }
                        billNoPreInvoiceIdMap.put(billNoValues, preInvoiceIds);
                    }
                    // When no pre-invoice matches, the original bill filter remains and is sent on
                    // unchanged. Otherwise it becomes a checkbox filter on id, and that is what
                    // lets MAIN_CONTAIN_MYSQL_CONDITION route the query to MySQL.
                    if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
                        searchFilter.setFieldName("id");
                        searchFilter.setFieldQueryType(Operator.checkbox);
                        searchFilter.setValue(preInvoiceIds);
                    }
                }

                // Values that do not parse as numbers are dropped; if none remain, the filter is
                // left as it was.
                if ("salesbillId".equals(searchFilter.getFieldName())) {
                    List<Long> salesbillIdList = searchFilter.getValue().stream()
                            .map(String::valueOf).filter(NumberUtils::isCreatable)
                            .map(Long::valueOf).collect(Collectors.toList());
                    List<Long> preInvoiceIds = Lists.newArrayList();
                    if (CollectionUtils.isEmpty(salesbillIdList)) {
                        return;
                    }
                    if (billIdPreInvoiceIdMap.containsKey(salesbillIdList)) {
                        preInvoiceIds.addAll(billIdPreInvoiceIdMap.get(salesbillIdList));
                    } else {
                        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
                        preInvoiceIds.addAll(preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria ->
                                        criteria.andOriginalSalesbillIdIn(salesbillIdList),
                                sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId));
                        billIdPreInvoiceIdMap.put(salesbillIdList, preInvoiceIds);
                    }

                    if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
                        searchFilter.setFieldName("id");
                        searchFilter.setFieldQueryType(Operator.checkbox);
                        searchFilter.setValue(preInvoiceIds);
                    }
                }

            });
        });

    }


    /**
     * A filter missing its field name, operator or values is logged and rejected with a
     * TipsException carrying a user-facing message.
     */
    private void checkSearchFilter(SearchFilter searchFilter) {
        if (StringUtils.isEmpty(searchFilter.getFieldName())
                || null == searchFilter.getFieldQueryType()
                || CollectionUtils.isEmpty(searchFilter.getValue())) {
            log.warn("searchFilter check fail, searchFilter = {}", searchFilter);
            throw new TipsException("查询参数缺少属性值");
        }
    }


    /**
     * Fetches the user's company and organization ids from the local cache and builds two OR
     * groups, each pairing a bill type with an id restriction. A seller gets AR by sysOrgId and AP
     * by sellerId; any other role, null included, gets AP by sysOrgId and AR by purchaserId.
     */
    public List<List<SearchFilter>> queryAuthorizationGroups(UserRole userRole, UserInfo userInfo) {
        List<Long> companyIds;
        List<Long> orgIds;
        try {
            Either<String, Tuple2<List<Long>, List<Long>>> eitherResult =
                    localUcenterCacheManager.getOrgIdAndCompanyIdList(userInfo.getUserId(), userInfo.getGroupId(), userInfo.getModules());
            // A Left result throws inside the try, and the catch below turns that and any other
            // failure into the same InvokerThirdPartySystemException.
            if (eitherResult.isLeft()) {
                throw new InvokerThirdPartySystemException("查询用户权限失败");
            }
            Tuple2<List<Long>, List<Long>> tuple = eitherResult.get();
            // The tuple holds company ids first and organization ids second.
            companyIds = tuple._1();
            orgIds = tuple._2();
        } catch (Exception e) {
            throw new InvokerThirdPartySystemException("查询用户权限失败");
        }
        // Only the organization ids must be non-empty; an empty company id list still yields a
        // group.
        if (CollectionUtils.isEmpty(orgIds)) {
            throw new InvokerThirdPartySystemException("用户没有组织权限");
        }

        List<List<SearchFilter>> authorizationGroups = new ArrayList<>();
        if (userRole == UserRole.SELLER) {
            List<SearchFilter> groupA = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("businessBillType", Operator.eq, Lists.newArrayList(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType())),
                    buildSearchFilter("sysOrgId", Operator.checkbox, orgIds)
            );
            authorizationGroups.add(groupA);
            List<SearchFilter> groupB = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("businessBillType", Operator.eq, Lists.newArrayList(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())),
                    buildSearchFilter("sellerId", Operator.checkbox, companyIds)
            );
            authorizationGroups.add(groupB);
        } else {
            List<SearchFilter> groupA = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("businessBillType", Operator.eq, Lists.newArrayList(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())),
                    buildSearchFilter("sysOrgId", Operator.checkbox, orgIds)
            );
            authorizationGroups.add(groupA);
            List<SearchFilter> groupB = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("businessBillType", Operator.eq, Lists.newArrayList(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType())),
                    buildSearchFilter("purchaserId", Operator.checkbox, companyIds)
            );
            authorizationGroups.add(groupB);
        }
        return authorizationGroups;
    }

    /**
     * COOP_QUERY_ALL expands into a checkbox over the nine listed statuses, and any other status
     * gives a single-value checkbox. Either way the result is one group with one filter.
     */
    private List<List<SearchFilter>> getStatusFilterGroup(PreInvoiceStatusEnum preInvoiceStatus){
        List<List<SearchFilter>> groups = new ArrayList<>();
        List<SearchFilter> groupA;
        if (preInvoiceStatus == PreInvoiceStatusEnum.COOP_QUERY_ALL) {
            groupA = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("status", Operator.checkbox, Lists.newArrayList(
                            PreInvoiceStatusEnum.BE_CONFIRMED.getValue(), PreInvoiceStatusEnum.CHANGED.getValue(),
                            PreInvoiceStatusEnum.PURCHASER_CONFIRMING.getValue(), PreInvoiceStatusEnum.SELLER_CONFIRMING.getValue(),
                            PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                            PreInvoiceStatusEnum.INVOICED.getValue(), PreInvoiceStatusEnum.SPLIT_CHANGING.getValue(),
                            PreInvoiceStatusEnum.READONLY.getValue()
                    )));
        } else {
            groupA = com.google.common.collect.Lists.newArrayList(
                    buildSearchFilter("status", Operator.checkbox, Lists.newArrayList(preInvoiceStatus.getValue())));
        }
        groups.add(groupA);
        return groups;

    }


    private SearchFilter buildSearchFilter(String fieldName, Operator fieldQueryType, List<?> value) {
        SearchFilter searchFilter = new SearchFilter();
        searchFilter.setFieldName(fieldName);
        searchFilter.setFieldQueryType(fieldQueryType);
        searchFilter.setValue(value);
        return searchFilter;
    }

    /**
     * Converts the request's field groups by writing them to JSON and parsing the result back as
     * SearchFilter lists, so only properties whose JSON names match carry over.
     */
    private List<List<SearchFilter>> getSearchGroups(List<List<RequestField>> filters) {
        return JSONObject.parseObject(JsonUtils.writeObjectToJson(filters), new TypeReference<List<List<SearchFilter>>>() {
        });
    }

    /**
     * Sums amountWithTax, amountWithoutTax and taxAmount over every document matching the model,
     * and returns each sum rounded half up to two decimals. A sum missing from the response leaves
     * its reply field null.
     */
    public InvoiceSummaryReply querySummaryAmount(SearchModel searchModel) {

        SearchSourceBuilder amountSummaryQuery = EsPageQueryUtils.getCountQueryEs7(searchModel);
        SumAggregationBuilder totalAmountWithTaxSum = AggregationBuilders.sum("totalAmountWithTax").field("amountWithTax");
        SumAggregationBuilder totalAmountWithoutTaxSum = AggregationBuilders.sum("totalAmountWithoutTax").field("amountWithoutTax");
        SumAggregationBuilder totalTaxAmountSum = AggregationBuilders.sum("totalTaxAmount").field("taxAmount");

        amountSummaryQuery.aggregation(totalAmountWithTaxSum);
        amountSummaryQuery.aggregation(totalAmountWithoutTaxSum);
        amountSummaryQuery.aggregation(totalTaxAmountSum);

        log.info("querySummaryAmount aggregation from es, searchQuery = {}", amountSummaryQuery);

        searchModel.setPageSize(0);
        SearchResponse searchResponse = elasticService.search(amountSummaryQuery, StringUtils.split(searchModel.getIndex()));

        InvoiceSummaryReply reply = new InvoiceSummaryReply();
        // Every aggregation in the response is cast to Sum, which holds because the request adds
        // only the three sums above; the aggregation's name picks the setter.
        searchResponse.getAggregations().forEach(r -> {
            BigDecimal amount = new BigDecimal(((Sum) r).getValueAsString()).setScale(2, RoundingMode.HALF_UP);
            switch (r.getName()) {
                case "totalAmountWithTax":
                    reply.setTotalAmountWithTax(amount);
                    break;
                case "totalAmountWithoutTax":
                    reply.setTotalAmountWithoutTax(amount);
                    break;
                case "totalTaxAmount":
                    reply.setTotalTaxAmount(amount);
                    break;
                default:
                    break;
            }
        });
        return reply;
    }

    /**
     * Reads the start and end timestamps from the first two entries of createTime and asks
     * ElasticService for the matching index names. A one-element list sets the start and then
     * fails on the second get; the error is logged, and the lookup runs with that start and a null
     * end. An empty or null list passes two nulls.
     */
    public List<String> getPreInvoiceIndexList(List<Long> createTime) {
        Long startTimestamp = null;
        Long endTimestamp = null;
        try {
            if(CollectionUtils.isNotEmpty(createTime)) {
                startTimestamp = createTime.get(0);
                endTimestamp = createTime.get(1);
            }
        } catch (Exception e) {
            log.error("获取创建时间筛选项异常:{}, {}", createTime, e.getMessage(), e);
        }
        return elasticService.queryIndexList("inv_seller_pre_invoice", startTimestamp, endTimestamp);
    }

    /**
     * Maps sales bill numbers to a serialNo filter for issue records. Bill numbers give
     * pre-invoice ids through the relation data, those ids give serial numbers and transaction
     * ids, and both kinds go into one set. The returned Optional is always present.
     */
    public Optional<SearchFilter> handlerBillQueryConditionForIssueRecord(List<String> billNos) {

        List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        List<Long> preInvoiceIds = Lists.newArrayList();
        // Follows the same prefix-or-exact rule as handlerBillQueryCondition, but is scoped to the
        // seller group id list from UserInfoHelper instead of the single user group id.
        if (billNos.size() == 1 && billNos.get(0).length() >= sellerInvoiceProperties.getSalesBillNoRightLikeLength()) {
            preInvoiceIds.addAll(preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria ->
                            criteria.andOriginalSalesbillNoLike(billNos.get(0) + "%"),
                    sellerGroupIdList, com.google.common.collect.Lists.newArrayList("pre_invoice_id"),
                    InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId));
        } else {
            preInvoiceIds.addAll(preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria ->
                            criteria.andOriginalSalesbillNoIn(billNos),
                    sellerGroupIdList, com.google.common.collect.Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId));
        }

        Set<Long> serialNoSet = Sets.newHashSet();
        if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
            preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds), Lists.newArrayList("serial_no", "tx_id"))
                    .forEach(r -> {
                        serialNoSet.add(r.getSerialNo());
                        serialNoSet.add(r.getTxId());
                    });
        }
        // With no serial numbers found, the filter is an eq on -1L rather than an empty checkbox
        // list.
        return CollectionUtils.isEmpty(serialNoSet) ?
                Optional.of(new SearchFilter("serialNo", com.google.common.collect.Lists.newArrayList(-1L), Operator.eq)) :
                Optional.of(new SearchFilter("serialNo", com.google.common.collect.Lists.newArrayList(serialNoSet), Operator.checkbox));
    }

    /**
     * Returns entities for one page. MySQL serves the call when the model has no child groups and
     * every main group filters on id; otherwise Elasticsearch does, and its documents are
     * converted with PreInvoiceConverter. The log point records which source served the call.
     */
    public List<InvSellerPreInvoiceEntity> queryPreInvoiceByCondition(PreInvoiceQueryCondition queryCondition, boolean checkOrg) {
        SearchModel searchModel = processQueryCondition(queryCondition, checkOrg);
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            LogContext.setLogPoint("queryFromMysql", true);
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1;
            InvSellerPreInvoiceExample commonExample = tupleExample._2;
            // Pages are one-based: page 3 with size 20 gives offset 40 and limit 20.
            commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
            commonExample.setLimit(searchModel.getPageSize());
            // The Elasticsearch sort is translated into an ORDER BY clause for the common example.
            commonExample.setOrderByClause(searchSortHandler.dealEsSortForMysql(searchModel.getSort()));
            return preInvoiceDataService.selectByTwoExample(diffExample, commonExample);
        } else {
            LogContext.setLogPoint("queryFromMysql", false);
            return queryPreInvoiceFromEs(searchModel).getList().stream().map(preInvoiceConverter::convert).collect(Collectors.toList());
        }
    }


    /**
     * Splits the model's filters into two examples for MySQL. salesbillType filters and any field
     * whose name contains ext stay per group in the diff example, with one list per main group
     * even when it is empty. createTime filters are dropped. All other filters from all groups are
     * pooled into one HashSet, so a filter repeated across groups appears once as far as
     * SearchFilter's equality allows.
     */
    private Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> convertSearchModelToExampleNew(SearchModel searchModel) {
        List<List<SearchFilter>> diffGroups = com.google.common.collect.Lists.newArrayList();
        List<List<SearchFilter>> commonGroups = com.google.common.collect.Lists.newArrayList();

        Set<SearchFilter> commonFilterSet = Sets.newHashSet();
        searchModel.getGroups().forEach(filterList -> {
            List<SearchFilter> diffList = com.google.common.collect.Lists.newArrayList();
            filterList.forEach(filter -> {
                if ("salesbillType".equals(filter.getFieldName()) || filter.getFieldName().contains("ext")) {
                    diffList.add(filter);
                } else if (!"createTime".equals(filter.getFieldName())){
                    commonFilterSet.add(filter);
                }
            });
            diffGroups.add(diffList);
        });

        // Without authorization groups, such as when checkOrg is false, the pooled filters form
        // the single common group.
        if (CollectionUtils.isNotEmpty(searchModel.getAuthorizationGroups())) {
            searchModel.getAuthorizationGroups().forEach(filterList -> {
                // Each authorization group becomes one common group: the pooled filters plus that
                // group's own filters, so the OR runs over the authorization groups only.
                List<SearchFilter> list = com.google.common.collect.Lists.newArrayList(commonFilterSet);
                list.addAll(filterList);
                commonGroups.add(list);
            });
        } else {
            commonGroups.add(com.google.common.collect.Lists.newArrayList(commonFilterSet));
        }
        InvSellerPreInvoiceExample diffExample = convertGroupsToExample(diffGroups, false);
        InvSellerPreInvoiceExample commonExample = convertGroupsToExample(commonGroups, true);

        return Tuple.of(diffExample, commonExample);
    }

    /**
     * Builds one OR criteria per non-empty group and lets SqlUtil add each filter. A filter that
     * throws is logged and left out, while the rest of its group still applies. When the sharing
     * switch is on and the id list is non-empty, common examples also get a seller group id
     * restriction on every criteria; diff examples never do.
     */
    private  InvSellerPreInvoiceExample convertGroupsToExample(List<List<SearchFilter>> groups, boolean isCommonGroups) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        List<Long> sellerGroupIdList = isCommonGroups ? userInfoHelper.getSellerGroupIdList() : Lists.newArrayList();
        // Empty groups are skipped, so a diff example whose groups hold no diff filters has no
        // criteria at all.
        groups.stream().filter(CollectionUtils::isNotEmpty)
                .forEach(filterList -> {
                    InvSellerPreInvoiceExample.Criteria criteria = example.or();
                    filterList.forEach(r -> {
                        try {
                            SqlUtil.setInvSellerPreInvoiceCriteriaValue(r, criteria);
                        } catch (Exception e) {
                            log.error("queryFromMysqlWithCondition error:{}", e.getMessage(), e);
                        }
                    });

                    if (isCommonGroups && sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                        criteria.andSellerGroupIdIn(sellerGroupIdList);
                    }
                });

        log.info("preInvoiceQueryFromMysql isCommon:{} example:{}", isCommonGroups, JsonUtils.writeObjectToJson(example));
        return example;
    }

    /**
     * Counts matches with the same MySQL-or-Elasticsearch routing as queryPreInvoiceByCondition,
     * without paging.
     */
    public Long queryCountBySearchModel(PreInvoiceQueryCondition queryCondition, boolean checkOrg) {
        SearchModel searchModel = processQueryCondition(queryCondition, checkOrg);
        long count = 0L;
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            LogContext.setLogPoint("queryFromMysql", true);
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1;
            InvSellerPreInvoiceExample commonExample = tupleExample._2;
            count = preInvoiceDataService.countByTwoExample(diffExample, commonExample);
        } else {
            LogContext.setLogPoint("queryFromMysql", false);
            // Child groups can still be empty on this path, when some main group lacks an id
            // filter; then the plain count query is used, and otherwise the has-child variant with
            // an empty extra list.
            SearchSourceBuilder sourceBuilder = NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) ?
                    EsPageQueryUtils.getCountQueryEs7(searchModel) : EsPageQueryUtils.hasChildCountQueryEs7(searchModel, Lists.newArrayList());
            // The index string is split on commas, the separator handlerSearchGroup joins it with.
            count = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex(), ",")).getCount();
        }
        return count;

    }
}
