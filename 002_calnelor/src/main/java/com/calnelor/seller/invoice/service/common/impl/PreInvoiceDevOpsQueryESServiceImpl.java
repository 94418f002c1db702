/*
 * Runs paged Elasticsearch searches over pre-invoice documents for operations tooling.
 * queryPreInvoiceFromEs passes a condition request to buildESCondition. That method builds a
 * SearchModel whose filter groups are the request's own groups merged with a fixed status
 * exclusion, then post-processed by the injected query helpers. The model is rendered to a
 * SearchSourceBuilder, sent through ElasticService, and each hit is parsed from JSON.
 * getMaintenanceLockedPreInvoiceList builds one filter group from a maintenance request, adds
 * fixed status and lock-flag filters, and returns an Either whose left side holds an error
 * message.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.calnelor.maintenance.model.FiltersConditionRequest;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.control.Either;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PreInvoiceDevOpsQueryESServiceImpl {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceDevOpsQueryESServiceImpl.class);

    private final SearchSortHandler searchSortUtils;

    private final CustomSearchFilterProcessor customSearchFilterProcessor;

    private final EsQueryService esQueryService;

    private final ElasticService elasticService;

    public PreInvoiceDevOpsQueryESServiceImpl(SearchSortHandler searchSortUtils,
                       CustomSearchFilterProcessor customSearchFilterProcessor,
                       EsQueryService esQueryService,
                       ElasticService elasticService) {
        this.searchSortUtils = searchSortUtils;
        this.customSearchFilterProcessor = customSearchFilterProcessor;
        this.esQueryService = esQueryService;
        this.elasticService = elasticService;
    }

    public ResPageList<PreInvoiceDocument> queryPreInvoiceFromEs(SellerPreInvoiceQueryByConditionRequest condition) {
        SearchModel searchModel = buildESCondition(condition);
        // The declared field names of PreInvoiceDocument, read by reflection, are passed with the
        // model to the page-query builder, so adding a field to that class changes the field list
        // the search is built with.
        List<String> fields = Arrays.stream(PreInvoiceDocument.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList());
        SearchSourceBuilder pageQueryEs7 = EsPageQueryUtils.getPageQueryEs7(searchModel, fields);
        ResPageList<PreInvoiceDocument> result = new ResPageList<>();
        // StringUtils.split without a separator splits on whitespace only, so the comma-joined
        // index names set in buildESCondition reach the search as a single string.
        SearchResponse search = elasticService.search(pageQueryEs7, StringUtils.split(searchModel.getIndex()));
        // The total is the hit count reported by the search response, while the list holds only
        // the current page.
        result.setTotal(search.getHits().getTotalHits().value);
        // Each hit's source JSON is parsed into a PreInvoiceDocument, keeping hit order.
        List<PreInvoiceDocument> collect = Arrays.stream(search.getHits().getHits()).map(hit -> JsonUtils.writeFastJsonToObject(hit.getSourceAsString(), PreInvoiceDocument.class)).collect(Collectors.toList());
        result.setList(collect);
        return result;
    }

    public SearchModel buildESCondition(SellerPreInvoiceQueryByConditionRequest request) {
        SearchModel searchModel = new SearchModel();
        searchModel.setGroups(getGroups(request));
        // Indices are chosen from the request's createTime and joined with commas into one string.
        searchModel.setIndex(String.join(",", esQueryService.getPreInvoiceIndexList(request.getCreateTime())));
        // Missing paging falls back to page 1 with 10 rows; a request with pageNo null and
        // pageSize 50 asks for page 1 of 50.
        searchModel.setPageNo(request.getPageNo() == null ? 1 : request.getPageNo());
        searchModel.setPageSize(request.getPageSize() == null ? 10 : request.getPageSize());
        SearchSort searchSort = searchSortUtils.buildSearchSort("id", 0, request.getSort());
        logger.info("searchSort {}", searchSort);
        searchModel.setSort(searchSort);
        logger.debug("buildESCondition searchModel:{}", JsonUtils.writeObjectToFastJson(searchModel));
        return searchModel;
    }

    private List<List<SearchFilter>> getGroups(SellerPreInvoiceQueryByConditionRequest request) {
        // Request groups are converted first and merged with the status exclusion, and only the
        // merged list goes to the two processors, so the exclusion is already present when they
        // run.
        List<List<SearchFilter>> searchGroups = getSearchGroups(request.getGroups());
        List<List<SearchFilter>> statusFilterGroup = getStatusFilterGroup();
        searchGroups = EsPageQueryUtils.mergeGroups(searchGroups, statusFilterGroup);
        // The return values of both handlers are not used, so only their in-place changes to the
        // list take effect, applied in this order.
        esQueryService.handlerBillQueryCondition(searchGroups);
        customSearchFilterProcessor.dealWithInvoiceQueryCondition(searchGroups);
        return searchGroups;
    }

    /**
     * Builds one group holding a single not_in filter on status that excludes the DELETE and
     * ABANDONED values; a new list is built on each call, so callers may change it freely.
     */
    public List<List<SearchFilter>> getStatusFilterGroup() {
        List<List<SearchFilter>> groups = new ArrayList<>();

        List<SearchFilter> groupA = new ArrayList<>();
        SearchFilter statusFilter = new SearchFilter();
        statusFilter.setFieldName("status");
        statusFilter.setFieldQueryType(Operator.not_in);
        List<Object> statusValues = new ArrayList<>();
        statusValues.add(PreInvoiceStatusEnum.DELETE.getValue());
        statusValues.add(PreInvoiceStatusEnum.ABANDONED.getValue());
        statusFilter.setValue(statusValues);
        groupA.add(statusFilter);
        groups.add(groupA);
        return groups;
    }

    private List<List<SearchFilter>> getSearchGroups(List<List<RequestField>> filters) {
        // Converts RequestField groups to SearchFilter groups by a fastjson serialize-and-parse
        // round trip, so properties are matched by their JSON names.
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<SearchFilter>>>() {
        });
    }

    public Either<String, PageQueryData<SellerPreInvoice>> getMaintenanceLockedPreInvoiceList(FiltersConditionRequest request){
        // A null request yields a left carrying a prompt message instead of an exception.
        if (Objects.isNull(request)) {
            return Either.left("请输入查询条件");
        }
        // Holds the day-aligned createTime bounds; it is filled inside the mapping lambda, later
        // also decides which indices are searched, and stays empty when no usable createTime
        // filter is present.
        List<Long> createTimeList = Lists.newArrayList();
        List<SearchFilter> filterList = request.getFilters().stream().map(
                r -> {
                    // createTime becomes a range filter only when it carries exactly two
                    // timestamps; otherwise the lambda returns null and the nonNull step drops it.
                    // Every other field becomes an equality filter.
                    if ("createTime".equals(r.getFieldName())) {
                        List<String> value = r.getValue();
                        if (CollectionUtils.isNotEmpty(value)
                                && value.size() == 2) {
                            // The range runs from the start of the first day to the start of the
                            // day after the second, so both end days are covered in full; for two
                            // timestamps on the same day it spans that day's midnight to the next
                            // midnight.
                            Long startTime = DateUtil.localDateTimeToTimestamp(DateUtil.convertTimestampToBeginOfDay(Long.valueOf(value.get(0))));
                            LocalDateTime endLocalDateTime = DateUtil.convertTimestampToBeginOfDay(Long.valueOf(value.get(1)));
                            Long endTime = DateUtil.localDateTimeToTimestamp(endLocalDateTime.plusDays(1L));
                            createTimeList.add(startTime);
                            createTimeList.add(endTime);
                            // Lists.newArrayList copies the bounds, so the filter holds its own
                            // list.
                            return new SearchFilter(r.getFieldName(),Lists.newArrayList(createTimeList), Operator.range);
                        }
                    } else {
                        return new SearchFilter(r.getFieldName(),r.getValue(),Operator.eq);
                    }
                    return null;
                }
        ).filter(Objects::nonNull).collect(Collectors.toList());

        //开票中
        filterList.add(new SearchFilter("status",Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()),Operator.eq));
        //无锁和开票锁
        filterList.add(new SearchFilter("lockFlag", Lists.newArrayList(Integer.valueOf(PreInvoiceLockFlag.NONE.value()),Integer.valueOf(PreInvoiceLockFlag.MAKE_OUT.value())),Operator.checkbox));

        //分页
        Integer pageNo = Optional.ofNullable(request.getPageNo()).orElse(1);
        // Missing paging falls back to page 1 with 20 rows, unlike the 10-row default in
        // buildESCondition.
        Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);

        //索引
        String index = String.join(",", esQueryService.getPreInvoiceIndexList(createTimeList));

        //排序
        SearchSort searchSort = searchSortUtils.buildSearchSort("id", 0, Lists.newArrayList());

        List<String> fields = Arrays.stream(PreInvoiceDocument.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList());


        SearchModel searchModel = new SearchModel();
        // Every filter, including the fixed status and lock-flag ones, is placed in one group.
        searchModel.setGroups(Lists.<List<SearchFilter>>newArrayList(filterList));
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        searchModel.setIndex(index);
        searchModel.setSort(searchSort);

        SearchSourceBuilder pageQueryEs7 = EsPageQueryUtils.getPageQueryEs7(searchModel, fields);

        SearchResponse search = elasticService.search(pageQueryEs7, StringUtils.split(searchModel.getIndex()));

        long total = search.getHits().getTotalHits().value;



        // With no hits, an empty page is returned without reading any hit.
        if (total == 0) {
            return Either.right(new PageQueryData<>(total, Lists.newArrayList()));
        }

        // Hits are parsed directly into SellerPreInvoice rather than PreInvoiceDocument, matched
        // by JSON property name.
        List<SellerPreInvoice> resultList = Arrays.stream(search.getHits().getHits()).map(hit -> JsonUtils.writeFastJsonToObject(hit.getSourceAsString(), SellerPreInvoice.class)).collect(Collectors.toList());

        return  Either.right(new PageQueryData<>(total, resultList));
    }
}
