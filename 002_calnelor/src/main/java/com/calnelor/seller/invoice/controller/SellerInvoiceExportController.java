/*
 * Serves the invoice export API by turning export requests into Elasticsearch search models,
 * counting matches, and fetching rows by sorted ids. It also pages field-limited invoice and
 * pre-invoice data for export and generates PDFs for matching invoices. Work is delegated to the
 * injected services, facades and converters. Invoice rows are enriched with organisation names and
 * pre-invoice rows with special addition content. The two search-model endpoints rewrite the
 * incoming request in place and only then copy it into the facade's request type, so the fill step
 * must run first.
 */
package com.calnelor.seller.invoice.controller;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.api.InvoiceExportApi;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceId;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryExportCountReply;
import com.calnelor.seller.invoice.client.model.QueryExportCountRequest;
import com.calnelor.seller.invoice.client.model.QueryExportDataRequest;
import com.calnelor.seller.invoice.client.model.QueryItemBySortedIdsRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponseResult;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.client.model.enums.ExportQueryCountType;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceFacade;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceExportService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发票的导出接口的实现
 */
@RestController
@RequestMapping("/ms/api/v1/invoice")
public class SellerInvoiceExportController extends com.calnelor.xplatframework.controller.BaseController implements InvoiceExportApi {

    /**
     * All collaborators arrive through the constructor and are never reassigned, so the controller
     * keeps no per-request state in fields.
     */
    final private SellerPreInvoiceService sellerPreInvoiceService;
    final private SellerInvoiceService sellerInvoiceService;
    final private InvoiceQueryFacade invoiceQueryFacade;
    final private PreInvoiceFacade preInvoiceFacade;
    final private PreInvoiceConverter preInvoiceConverter;
    final private InvoiceMapper invoiceMapper;
    final private LocalUcenterCacheManager localUcenterCacheManager;
    final private UserInfoHolder<UserInfo> userInfoHolder;
    final private UltramanInvoiceDataService ultramanInvoiceDataService;
    final private ConditionConverter conditionConverter;
    final private InvoiceExportService invoiceExportService;

    public SellerInvoiceExportController(SellerPreInvoiceService sellerPreInvoiceService, SellerInvoiceService sellerInvoiceService,
                                         InvoiceQueryFacade invoiceQueryFacade, PreInvoiceFacade preInvoiceFacade, PreInvoiceConverter preInvoiceConverter,
                                         InvoiceMapper invoiceMapper, LocalUcenterCacheManager localUcenterCacheManager, UserInfoHolder<UserInfo> userInfoHolder,
                                         UltramanInvoiceDataService ultramanInvoiceDataService, ConditionConverter conditionConverter,
                                         InvoiceExportService invoiceExportService) {
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.sellerInvoiceService = sellerInvoiceService;
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.preInvoiceFacade = preInvoiceFacade;
        this.preInvoiceConverter = preInvoiceConverter;
        this.invoiceMapper = invoiceMapper;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.userInfoHolder = userInfoHolder;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.conditionConverter = conditionConverter;
        this.invoiceExportService = invoiceExportService;
    }

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * @param preInvoiceRequest 预制发票查询条件
     * @return 返回满足查询条件的ES查询命令
     */
    @Override
    public SearchModelResponse getPreInvoiceSearchModelResponse(@ApiParam("发票查询请求") @RequestBody PreInvoiceRequest preInvoiceRequest) {
        // Pure delegation: the service builds the search model for pre-invoices, and its response
        // is returned as is.
        return sellerPreInvoiceService.getPreInvoiceSearchModelResponse(preInvoiceRequest);
    }

    /**
     * @param preInvoiceId 预制发票Id
     * @return 返回预制发票关联的原单据号
     */
    public Response getSalesbillNoByPreInvoiceId(@ApiParam("根据预制发票Id查询原单据号") @RequestBody PreInvoiceId preInvoiceId) {
        // Pure delegation to the pre-invoice service, whose response is returned unchanged.
        return sellerPreInvoiceService.getSalesbillNoByPreInvoiceId(preInvoiceId);
    }

    /**
     * @param exportSellerInvoiceRequest 查询条件(es的查询条件)
     * @return 满足查询条件的ES查询命令
     */
    public SearchModelResponse querySearchModelResponse(@ApiParam("发票的查询条件") @RequestBody ExportSellerInvoiceRequest exportSellerInvoiceRequest) {
        // Logged before the fill step mutates the request, so the log shows the request as the
        // client sent it.
        logger.info("exportSellerInvoiceRequest {}", JsonUtils.writeObjectToJson(exportSellerInvoiceRequest));
        SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest = new SellerInvoiceQueryByConditionRequest();

        // Must precede copyProperties, because the copy reads the status, userRole, sort and
        // groups that this step writes onto the top-level request. BeanUtils copies same-named
        // properties by reference, so the groups list is shared rather than cloned.
        this.prendingFillExportInvoiceRequestParams(exportSellerInvoiceRequest);
        BeanUtils.copyProperties(exportSellerInvoiceRequest, sellerInvoiceQueryByConditionRequest);

        // getOrNull turns an empty or failed facade result into null, which is then placed in a
        // response that still carries the OK code.
        SearchModel searchModel = invoiceQueryFacade.getSellerInvoiceByCondition(sellerInvoiceQueryByConditionRequest,
                invoiceQueryFacade::getSellerInvoicesForPageSearchModel, "querySearchModelResponse").getOrNull();

        SearchModelResponse searchModelResponse = new SearchModelResponse();
        searchModelResponse.setCode(Response.OK);
        searchModelResponse.setSearchModel(searchModel);
        return searchModelResponse;
    }

    /**
     * Lifts status, userRole, sort and groups from the nested conditions onto the request itself,
     * and narrows the query to the user's selection with an id filter. Preconditions:
     * getConditions() and getIsAllSelected() are non-null, and so is the includes or excludes list
     * that gets read. Example: isAllSelected false with includes [3, 7] builds id checkbox
     * ["3","7"]. That filter is appended to every existing group, or becomes the only group when
     * there are none.
     */
    private void prendingFillExportInvoiceRequestParams(ExportSellerInvoiceRequest exportSellerInvoiceRequest) {
        Integer status = exportSellerInvoiceRequest.getConditions().getStatus();
        Integer userRole = exportSellerInvoiceRequest.getConditions().getUserRole();
        // A sort inside conditions wins; the request's own sort is only the fallback when
        // conditions has none.
        Sort sort = exportSellerInvoiceRequest.getConditions().getSort() == null ? exportSellerInvoiceRequest.getSort() : exportSellerInvoiceRequest.getConditions().getSort();
        List<List<RequestField>> groups = exportSellerInvoiceRequest.getConditions().getGroups();

        List<RequestField> requestFieldList = Lists.newArrayList();
        RequestField requestField = null;
        // When not everything is selected, only the listed ids are exported; when all are
        // selected, the listed ids are excluded instead. The Boolean is unboxed here, so a null
        // flag throws NullPointerException.
        if (!exportSellerInvoiceRequest.getIsAllSelected()) {
            // Ids are turned into strings because buildRequestField takes string values.
            List<String> includes = exportSellerInvoiceRequest.getIncludes().stream().map(String::valueOf).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(includes)) {
                requestField = EntityBuildUtil.buildRequestField("id", includes, Operator.checkbox.name());
            }
        } else {
            List<String> excludes = exportSellerInvoiceRequest.getExcludes().stream().map(String::valueOf).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(excludes)) {
                requestField = EntityBuildUtil.buildRequestField("id", excludes, Operator.not_in.name());
            }
        }
        if (requestField != null) {
            requestFieldList.add(requestField);
        }
        // Nothing changes when the chosen list was empty, leaving the query unrestricted by id
        // apart from the all-selected flag's meaning.
        if (CollectionUtils.isNotEmpty(requestFieldList)) {
            if (CollectionUtils.isEmpty(groups)) {
                // isEmpty is true for both null and empty, but only null needs a new list. An
                // empty list taken from conditions is reused and so gains the group too.
                if (groups == null) {
                    groups = Lists.newArrayList();
                }
                groups.add(requestFieldList);
            } else {
                // addAll mutates each existing group list in place, so those lists must be
                // modifiable and the conditions object sees the added filter as well.
                for (List<RequestField> group : groups) {
                    group.addAll(requestFieldList);
                }
            }
        }
        exportSellerInvoiceRequest.setStatus(status);
        // userRole is only overwritten when conditions carry one, whereas status, sort and groups
        // are always overwritten, even with null.
        if (Objects.nonNull(userRole)) {
            exportSellerInvoiceRequest.setUserRole(userRole);
        }
        exportSellerInvoiceRequest.setSort(sort);
        exportSellerInvoiceRequest.setGroups(groups);
    }


    /**
     * 根据ids批量拉取数据
     *
     * @param request 请求参数
     * @return 按照ID顺序返回
     */
    public Response<List<InvoiceItem>> queryInvoiceDetailsBySortedIds(@RequestBody QueryItemBySortedIdsRequest request) {
        // A left value carries an error message and maps to code 0; a right value maps to code 1
        // with the rows.
        Either<String, List<InvoiceItem>> eitherResult = sellerInvoiceService.queryInvoiceDetailsBySortedIds(request.getSortedIds(), request.getFields());
        if (eitherResult.isLeft()) {
            return Response.from(0, eitherResult.getLeft(), null);
        } else {
            return Response.from(1, "成功", eitherResult.get());
        }
    }

    /**
     * 根据ids批量拉取数据
     *
     * @param request 请求参数
     * @return 按照ID顺序返回
     */
    public Response<List<PreInvoiceDetail>> queryPreDetailBySortedIds(@RequestBody QueryItemBySortedIdsRequest request) {
        // Same Either-to-Response mapping as for invoices, but backed by the pre-invoice service.
        Either<String, List<PreInvoiceDetail>> eitherResult = sellerPreInvoiceService.queryDetailsBySortedIds(request.getSortedIds(), request.getFields());
        if (eitherResult.isLeft()) {
            return Response.from(0, eitherResult.getLeft(), null);
        } else {
            return Response.from(1, "成功", eitherResult.get());
        }
    }

    /**
     * 根据条件查询数据行数
     */
    public Response<QueryExportCountReply> queryExportCountByCondition(@RequestBody QueryExportCountRequest request) {
        // Rejects a null request, a blank search-model JSON or a missing count type with Fail
        // before any parsing.
        if (Objects.isNull(request) || StringUtils.isBlank(request.getSearchModel()) || Objects.isNull(request.getExportQueryCountType())) {
            return Response.from(Response.Fail, "查询条件为空", null);
        }
        // A missing flag defaults to false so both facades receive a non-null value.
        if (Objects.isNull(request.getQueryItemCount())) {
            request.setQueryItemCount(false);
        }
        // The search model travels as a JSON string and is parsed here into the SearchModel type.
        SearchModel searchModel = com.calnelor.xplatframework.utils.JsonUtils.writeJsonToObject(request.getSearchModel(), SearchModel.class);
        Tuple2<Long, Long> tupleResult;
        // Only the INVOICE type reaches the invoice facade, which alone receives queryFromMysql.
        // Every other type is counted by the pre-invoice facade, and that flag is not passed on.
        if (ExportQueryCountType.INVOICE == request.getExportQueryCountType()) {
            tupleResult = invoiceQueryFacade.queryCountBySearchModel(searchModel, request.getQueryItemCount(), request.getQueryFromMysql());
        } else {
            tupleResult = preInvoiceFacade.queryCountBySearchModel(searchModel, request.getQueryItemCount());
        }
        // The two counts from the tuple are handed to the reply positionally, first then second.
        return Response.from(Response.OK, "查询成功", new QueryExportCountReply(tupleResult._1, tupleResult._2));
    }

    /**
     * <p> 根据查询条件及字段，查询发票的字段内容(不包括预制发票) </p>
     *
     * @param request 发票的查询条件
     * @return 按照条件及字段查询出来的发票结果
     */
    public Response<PageQueryData<SellerInvoiceInfo>> queryExportInvoiceByCondition(@RequestBody QueryExportDataRequest request) {
        // The facade gets two converters, one for a search hit's source JSON parsed with fastjson
        // and one for an invoice entity via invoiceMapper. The returned tuple holds the total used
        // for paging and the rows for this page.
        Tuple2<Long, List<SellerInvoiceInfo>> tupleResult = invoiceQueryFacade.queryInvoiceFieldsByCondition(
                com.calnelor.xplatframework.utils.JsonUtils.writeJsonToObject(request.getSearchModel(), SearchModel.class),
                request.getFields(),
                hit -> JSON.parseObject(hit.getSourceAsString(), SellerInvoiceInfo.class),
                invoiceMapper::invoiceEntityToInfo);

        // Org-name lookup runs only for positive, non-null org ids, de-duplicated. For example,
        // rows with org ids 5, 5, 0 and null look up just [5].
        if (CollectionUtils.isNotEmpty(tupleResult._2)) {
            Map<Long, String> sysOrgIdToNameMap = Maps.newHashMap();
            List<Long> orgIds = tupleResult._2.stream()
                    .filter(r -> r.getSysOrgId() != null && r.getSysOrgId() > 0L)
                    .map(SellerInvoiceInfo::getSysOrgId)
                    .distinct()
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(orgIds)) {
                sysOrgIdToNameMap = localUcenterCacheManager.getOrgNameByOrgId(
                        orgIds,
                        userInfoHolder.get() != null ? userInfoHolder.get().getGroupId() : tupleResult._2.get(0).getSellerGroupId()
                );
            }
            for (SellerInvoiceInfo sellerInfo : tupleResult._2) {
                // Rows whose org id is missing from the map get "" and keep their existing
                // sysOrgName. When no ids qualified, the map stays empty and no row changes.
                String sysOrgName = sysOrgIdToNameMap.getOrDefault(sellerInfo.getSysOrgId(), "");
                if (!StringUtils.equals(sysOrgName, "")) {
                    sellerInfo.setSysOrgName(sysOrgName);
                }
            }
        }

        return Response.from(Response.OK, null, new PageQueryData<>(tupleResult._1, tupleResult._2));
    }

    /**
     * 根据查询条件及字段，查询预制发票的字段内容
     *
     * @param request 预制发票的查询条件
     * @return 按照条件及字段查询出来的预制发票结果
     */
    public SellerPreInvoiceQueryResponse queryExportPreInvoiceByCondition(@RequestBody QueryExportDataRequest request) {

        Tuple2<Long, List<SellerPreInvoice>> tupleResult = preInvoiceFacade.queryPreInvoiceFieldsByCondition(
                com.calnelor.xplatframework.utils.JsonUtils.writeJsonToObject(request.getSearchModel(), SearchModel.class),
                request.getFields(),
                hit -> JSON.parseObject(hit.getSourceAsString(), SellerPreInvoice.class),
                preInvoiceConverter::convertToSellerPreInvoice);

        // A null special flag becomes "" before the check. Matching rows contribute their ids as
        // strings, de-duplicated, for the special-data lookup.
        List<String> specialPreIdList = tupleResult._2.stream()
                .filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(Optional.ofNullable(r.getSpecialInvoiceFlag()).map(String::valueOf).orElse("")))
                .map(r -> String.valueOf(r.getId()))
                .distinct()
                .collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(specialPreIdList)) {
            // Results are keyed by invoice id; Collectors.toMap throws IllegalStateException if
            // two returned invoices share an id.
            List<Invoice> ultramanInvoiceList  = ultramanInvoiceDataService.queryInvoiceByIds(specialPreIdList);
            Map<String ,Invoice> invoiceMap = Optional.of(ultramanInvoiceList)
                    .map(r -> r.stream().collect(Collectors.toMap(Invoice::getInvoiceId, v -> v)))
                    .orElse(Maps.newHashMap());

            // Every row on the page is visited, not just the flagged ones. A row with no matching
            // Invoice gets null special additions, replacing whatever the conversion produced.
            tupleResult._2.forEach(r -> {
                List<Map<String,Object>>  specialAdditionContent= Optional.ofNullable( invoiceMap.get(String.valueOf(r.getId())))
                        .map(Invoice::getSpecialAdditionContent).orElse(null);
                r.setSpecialAdditions(specialAdditionContent);
            });
        }

        // Total and rows are wrapped unchanged into the result object expected by the pre-invoice
        // response type.
        SellerPreInvoiceQueryResponseResult result = new SellerPreInvoiceQueryResponseResult();
        result.setTotal(tupleResult._1);
        result.setPreInvoices(tupleResult._2);

        SellerPreInvoiceQueryResponse response = new SellerPreInvoiceQueryResponse();
        response.setCode(Response.OK);
        response.setResult(result);
        return response;
    }

    /**
     * 根据查询条件，构建对应的searchModel（商户版）
     *
     * @param exportSellerInvoiceRequest 发票的查询条件(es的查询条件)
     * @return 满足查询条件的ES查询命令
     */
    public SearchModelResponse queryMerchantSearchModel(@ApiParam("发票的查询条件") @RequestBody ExportSellerInvoiceRequest exportSellerInvoiceRequest) {
        // Mirrors querySearchModelResponse, including the in-place fill, but asks the facade's
        // merchant variant for the search model.
        logger.info("exportMerchantSellerInvoiceRequest {}", JsonUtils.writeObjectToJson(exportSellerInvoiceRequest));
        SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest = new SellerInvoiceQueryByConditionRequest();

        // Same ordering need as above: the request must be filled before its properties are
        // copied.
        this.prendingFillExportInvoiceRequestParams(exportSellerInvoiceRequest);
        BeanUtils.copyProperties(exportSellerInvoiceRequest, sellerInvoiceQueryByConditionRequest);

        SearchModel searchModel = invoiceQueryFacade.getMerchantByCondition(sellerInvoiceQueryByConditionRequest,
                invoiceQueryFacade::getSellerInvoicesForPageSearchModel, "querySearchModelResponse").getOrNull();

        SearchModelResponse searchModelResponse = new SearchModelResponse();
        searchModelResponse.setCode(Response.OK);
        searchModelResponse.setSearchModel(searchModel);
        return searchModelResponse;
    }

    /**
     * <p> 根据条件查询出对应发票，并生成对应的待导出pdf文件 </p>
     *
     * @param exportInvoicePDFRequest 条件查询条件
     * @return 生成pdf后的发票信息
     */
    public Response<List<SellerInvoiceInfo>> queryInvoiceAndGeneratePdf(@ApiParam("查询发票并生成待导出pdf参考文件") @RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest) {
        // This raw response starts as Fail and is returned only on the error path, carrying the
        // generator's message.
        Response response = new Response();
        response.setCode(BaseResponse.Fail);

        //1.组装查询条件
        InvoiceQueryRequest queryRequest = conditionConverter.convert(exportInvoicePDFRequest, UserRole.SELLER.value());
        //2.执行满足条件的数据查询
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(queryRequest, InvoiceConstants.INVOICE_FIELDS, "exportInvoicePDF");
        //3.生成PDF
        Either<String, List<SellerInvoiceInfo>> eitherResult = invoiceExportService.generateInvoicePdf(invoiceList, exportInvoicePDFRequest.getExportModel());
        // A left value means PDF generation produced an error message instead of invoice info.
        if (eitherResult.isLeft()) {
            response.setMessage(eitherResult.getLeft());
            return response;
        }
        response.setCode(BaseResponse.OK);
        // Success returns a fresh Response.ok built with the generated invoice info, not the local
        // response object.
        return Response.ok("查询成功", eitherResult.get());

    }

    @Override
    public SearchModelResponse getSearchModelResponse(@RequestBody AbandonInvoiceCheckRequest request) {
        ExportSellerInvoiceRequest exportSellerInvoiceRequest = new ExportSellerInvoiceRequest();
        // Only same-named properties are copied into the new export request. The abandon request
        // must therefore supply what the fill step reads, such as conditions and isAllSelected, or
        // querySearchModelResponse fails on null.
        BeanUtils.copyProperties(request, exportSellerInvoiceRequest);
        return querySearchModelResponse(exportSellerInvoiceRequest);
    }
}
