/*
 * Runs the seller's pre-invoice workflow: it picks pre-invoices, then locks, confirms, rejects,
 * deletes, adjusts, queries, issues and re-splits them. The ids come either from an explicit list
 * or, when everything is selected, by re-running the caller's Elasticsearch search page by page
 * and removing the excluded ids. State lives in the pre-invoice, item, extension, operation-log
 * and business-log tables, reached through DAOs and managers. Remote clients supply company data,
 * terminals, bill items, split rules and next-invoice numbers. Issuing runs businessCheck to load
 * and validate the rows, then makeOut, which hands them to a terminal-specific service and returns
 * a task id; the status methods poll operation-log rows by task id or serial number.
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.calnelor.bss.external.client.model.GetCompanyInfoRequest;
import com.calnelor.bss.external.client.model.GetCompanyInfoResponse;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillItem;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.ConifgItemDataDTO;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.invoice.businessdomian.AmountTaxInfo;
import com.calnelor.seller.invoice.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.businessdomian.PageData;
import com.calnelor.seller.invoice.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillOperationApiClient;
import com.calnelor.seller.invoice.client.ConfigApiClient;
import com.calnelor.seller.invoice.client.ConfigTerminalApiClient;
import com.calnelor.seller.invoice.client.MetaApiClient;
import com.calnelor.seller.invoice.client.TempConfigApiClient;
import com.calnelor.seller.invoice.client.UserCenterClient;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponseResult;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceResponseData;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResult;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.MsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutParams;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfo;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.OpLog;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PrintInvoiceInfo;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponseResult;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResult;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.common.util.AsyncModelBuild;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.LockStatus;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.exception.TipsException;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.split.service.impl.SplitAndMakeOutServiceImpl;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4AttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * The only state is the injected collaborators. Write methods are Spring transactions with
 * rollbackFor = Exception.class, so checked and unchecked failures both undo database writes made
 * earlier in the same call, including status changes made before a remote call fails.
 */
@Service
public class SellerPreInvoiceService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private PreInvoiceManager preInvoiceManager;

    /**
     * This field and sellerInvoiceManager are both SellerInvoiceManager instances. Here this one
     * serves invoice lookups by batch number and item lookups by invoice id, while
     * sellerInvoiceManager serves invoice lookups by pre-invoice id.
     */
    @Autowired
    private SellerInvoiceManager invoiceManager;

    /**
     * Remote invoice API that receives the next-invoice-number request built in
     * sendQueryNextInvoiceRequest.
     */
    @Autowired
    private InvoiceApi taxwareInvoice;

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private ConfigTerminalApiClient configTerminalApi;

    /**
     * Holds the user of the current request. Its id and name go into business logs and temp
     * split-rule saves; its group id and name go into remote request heads and the split-template
     * metadata query.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private UserCenterClient userCenterClient;

    @Autowired
    private EsQueryService esQueryService;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    TempConfigApiClient tempConfigApiClient;


    /**
     * Read from spring.application.name and sent as the appid when querying the user center for
     * company data.
     */
    @Value("${spring.application.name}")
    private String applicationName;

    @Autowired
    ConfigApiClient configApiClient;

    @Autowired
    MetaApiClient metaApiClient;

    @Autowired
    BillOperationApiClient billOperationApiClient;

    /**
     * Runs the SQL built in businessCheck, which returns pre-invoice rows in the order of the
     * requested ids.
     */
    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    /**
     * Re-splits a batch under a newly saved rule at the end of saveSplitRuleChange.
     */
    @Autowired
    private SplitAndMakeOutServiceImpl splitAndMakeOutService;
    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;

    /**
     * 锁定解锁
     * @param lockStatus
     * @param preInvoiceRequest
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response updateLock(LockStatus lockStatus, PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        /** 获取需要操作预制发票id**/
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);
        // The lock column stores the enum's ordinal, so reordering the LockStatus constants would
        // change the stored values. businessCheck compares is_lock against LOCK.ordinal() in the
        // same way.
        int updateCount = preInvoiceManager.updateLockStatus(lockStatus.ordinal(), preInvoiceIds);
        // One log row is built per selected id and saved in the same transaction, so a failure
        // while saving the logs also rolls back the lock change.
        List<InvSellerBusinessLogEntity> businessLogs = getBusinessLogs(lockStatus, preInvoiceIds);
        businessLogService.batchSaveLog(businessLogs);
        // Reports the count returned by the manager's update, not the size of the requested id
        // list.
        return Response.ok(String.format("%s [%s] preInvoice", lockStatus.name(), updateCount));
    }

    /**
     * Resolves the target ids in one of two ways. With flag 1 the caller's search condition is
     * re-run against Elasticsearch and the excludes are removed; with flag 0 the includes list is
     * used as given. Any other flag makes isAllSelect throw IllegalArgumentException before any
     * database change.
     */
    private List<Long> getPreInvoiceIdBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        List<Long> preInvoiceIds = null;
        if (isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            preInvoiceIds = queryPreInvoiceIdsFromEs(preInvoiceRequest, userRole);
        } else {
            preInvoiceIds = preInvoiceRequest.getIncludes();
        }
        logger.info("getPreInvoiceId return result = {}", preInvoiceIds);
        return preInvoiceIds;
    }


    /**
     * Converts the request's filter groups to the esutils SearchFilter type by a fastjson round
     * trip, so fields match by JSON property name and properties that exist only on one side are
     * ignored.
     */
    private List<List<SearchFilter>> getSearchGroups(List<List<RequestField>> filters){
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<SearchFilter>>>(){});
    }

    /**
     * Inverse of getSearchGroups. It stores merged SearchFilter groups back into a
     * PreInvoiceQueryCondition, whose searchGroup holds RequestField lists.
     */
    private List<List<RequestField>> getRequestFields(List<List<SearchFilter>> filters){
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<RequestField>>>(){});
    }
    /**
     * 查询获取预制发票搜索模型
     * @param preInvoiceRequest
     * @return
     */
    public SearchModelResponse getPreInvoiceSearchModelResponse(PreInvoiceRequest preInvoiceRequest){
        logger.info("getPreInvoiceSearchModelResponse  preInvoiceRequest = {}", preInvoiceRequest);
        // Translates the client-side role enum into the internal UserRole through its value.
        UserRole userRole = UserRole.fromValue(preInvoiceRequest.getUserRole().value());
        SearchModelResponse searchModelResponse = new SearchModelResponse();
        // The condition starts from the request's status and search groups; the id filter built
        // below is merged into it afterwards.
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

        List<SearchFilter> searchFilters = Lists.newArrayList();
        // One id filter is added only when its list is non-empty. An explicit selection adds the
        // includes with the checkbox operator; all-select adds the excludes with not_in. Example:
        // includes [5, 9] yield the filter id checkbox [5, 9], while all-select with no excludes
        // adds nothing and leaves only the search groups.
        SearchFilter searchFilter = new SearchFilter();
        searchFilter.setFieldName("id");
        if(!isAllSelect(preInvoiceRequest.getIsAllSelect())){
            List<Long> includes = preInvoiceRequest.getIncludes();
            if (includes.size() > 0){
                searchFilter.setValue(includes);
                searchFilter.setFieldQueryType(Operator.checkbox);
                searchFilter.setVirtual(FieldSource.main.value());
                searchFilters.add(searchFilter);
            }
        }else{
            List<Long> excludes = preInvoiceRequest.getExcludes();
            if (excludes.size() > 0){
                searchFilter.setValue(excludes);
                searchFilter.setFieldQueryType(Operator.not_in);
                searchFilter.setVirtual(FieldSource.main.value());
                searchFilters.add(searchFilter);
            }
        }
        List<List<SearchFilter>> groups  = getSearchGroups(queryCondition.getSearchGroup());
        logger.info("getPreInvoiceSearchModelResponse  groups = {}", JsonUtils.writeObjectToJson(groups));
        // The id filters are wrapped as one extra group and combined with the existing groups by
        // EsPageQueryUtils.mergeGroups. The result is converted back to RequestField groups
        // because that is the type the condition stores.
        List<List<SearchFilter>> newGroups = EsPageQueryUtils.mergeGroups(groups,Arrays.asList(searchFilters));
        logger.info("getPreInvoiceSearchModelResponse  newGroups = {}", JsonUtils.writeObjectToJson(newGroups));
        queryCondition.setSearchGroup(getRequestFields(newGroups));
        logger.info("getPreInvoiceSearchModelResponse  queryCondition = {}", JsonUtils.writeObjectToJson(queryCondition));
        /** 根据条件获取EsModel **/
        SearchModel searchModel = esQueryService.processQueryCondition(queryCondition);

        // Only the built search model is returned; no search is executed here.
        searchModelResponse.setCode(BaseResponse.OK);
        searchModelResponse.setSearchModel(searchModel);

        return searchModelResponse;
    }

    /**
     * 从es中查询预制发票id
     * @param preInvoiceRequest
     * @return
     */
    private List<Long> queryPreInvoiceIdsFromEs(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {

        // Collects every matching id: it reads the total count first, then fetches pages of 500.
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

        Long dataCount = esQueryService.totalCount(queryCondition);
        int pageSize = 500;
        // Ceiling division in long arithmetic, then a cast to int. Example: 1201 matches give 1201
        // / 500 + 1 = 3 pages, fetched with the 1-based indexes 1, 2 and 3. Zero matches give zero
        // pages and an empty list.
        int pageCount = (int) (dataCount % pageSize == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1);
        // Presized to the total count, which is the largest number of ids the loop can add.
        List<Long> preInvoiceIds = new ArrayList<>(dataCount.intValue());
        for (int i = 1; i <= pageCount; i++) {
            // The same condition object is changed for each page, so after the loop it keeps the
            // last page's index and size.
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            ResPageList<PreInvoiceDocument> preInvoiceDocumentResPageList = esQueryService.queryPreInvoiceFromEs(queryCondition);
            preInvoiceDocumentResPageList.getList().forEach(preInvoiceDocument -> {
                // StringUtils.isEmpty on a list is true only for null, because it checks for null
                // or equality with "". So an empty exclude list keeps every id, and a non-empty
                // list drops exactly the ids it contains.
                if (!StringUtils.isEmpty(preInvoiceRequest.getExcludes())
                        &&
                        !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
                    preInvoiceIds.add(preInvoiceDocument.getId());
                }
            });
        }
        logger.info("query pre invoice id result = {}", preInvoiceIds);
        return preInvoiceIds;
    }

    /**
     *  0 false, 1 true else exception
     * @param allSelectFlag
     * @return
     */
    private boolean isAllSelect(int allSelectFlag) {
        // Flag contract: 0 means an explicit selection and 1 means all matches of the search. Any
        // other value throws IllegalArgumentException.
        if (0 == allSelectFlag) {
            return false;
        } else if (1 == allSelectFlag) {
            return true;
        }
        throw new IllegalArgumentException(String.format("allSelectFlag = [%s] is invalid", allSelectFlag));
    }

    /**
     * Builds one unsaved log entity per id. Each has business type PRE_INVOICE and the current
     * user as operator; the caller saves them as a batch.
     */
    private List<InvSellerBusinessLogEntity> getBusinessLogs(LockStatus lockStatus, List<Long> preInvoiceIds) {
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(preInvoiceIds.size());
        for (Long preInvoiceId : preInvoiceIds) {
            InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
            entity.setBusinessId(preInvoiceId);
            // The create and operation times come from two separate DateTime.now() calls, so they
            // can differ by a few milliseconds.
            entity.setCreateTime(DateTime.now().toDate());
            entity.setBusinessType((byte) LogBusinessType.PRE_INVOICE.getValue());
            entity.setOperationTime(DateTime.now().toDate());
            entity.setOperationUserId(userInfoHolder.get().getUserId());
            entity.setOperationUserName(userInfoHolder.get().getUserName());
            // Only LOCK and UN_LOCK fill the operation type, description and content; any other
            // status leaves those fields unset on the entity.
            if (lockStatus == LockStatus.LOCK) {
                entity.setOperationType((byte) BusinessOperationInfo.LOCK.getType());
                entity.setOperationDesc(BusinessOperationInfo.LOCK.getDesc());
                entity.setOperationContent(String.format("被【%s】锁定,无法进行任何操作", userInfoHolder.get().getUserName()));
            } else if (lockStatus == LockStatus.UN_LOCK) {
                entity.setOperationType((byte) BusinessOperationInfo.UN_LOCK.getType());
                entity.setOperationDesc(BusinessOperationInfo.UN_LOCK.getDesc());
                entity.setOperationContent(String.format("被【%s】解锁,恢复操作", userInfoHolder.get().getUserName()));
            }
            result.add(entity);
        }
        return result;
    }

    /**
     * 删除预制发票
     * @param preInvoiceRequest
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response deletePreInvoiceBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        //获取基本信息
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);
        // Deletion works on whole batches. The selected ids are mapped to batch numbers, and the
        // status update below is keyed by those batch numbers rather than the ids. Example:
        // selecting one id from batch 77 marks the batch as a whole.
        List<Long>  batchNos = preInvoiceManager.queryBatchNoBy(preInvoiceIds);
        // An empty batch list, for example when none of the selected ids exists, stops the
        // deletion with a user-facing TipsException.
        if (CollectionUtils.isEmpty(batchNos)) {
            throw new TipsException("未查询到批次号!");
        }
        //判断批次号下是否存在发票
        if (existsMakeOut(batchNos)) {
            throw new TipsException("批次号下已存在发票,无法删除");
        }

        //修改状态
        int deleteCount = preInvoiceManager.updatePreInvoiceStatusByBatchNos(PreInvoiceStatus.DELETE.getValue(), batchNos);
        //调用单据接口
        try {
            // The bill service is told to release the batches after the local status change.
            // Because the method is transactional, a failure here rolls back the DELETE status.
            logger.info("invoker billInvoiceApiClient.afterCancelPreviewPreInvoice params = {}", batchNos);
            Response response = billInvoiceApiClient.afterCancelPreviewPreInvoice(batchNos);
            logger.info("invoker billInvoiceApiClient.afterCancelPreviewPreInvoice response = {}", response);
            // A null response or any code other than OK counts as failure. The catch below also
            // catches this exception and wraps it, so callers always get
            // InvokerThirdPartySystemException.
            if (response == null || !BaseResponse.OK.equals(response.getCode())) {
                throw new InvokerThirdPartySystemException("调用单据释放接口失败!");
            }
        } catch (Exception e) {
            throw new InvokerThirdPartySystemException("调用单据释放接口失败!", e);
        }
        return Response.ok(String.format("success delete [%s] preInvoice", deleteCount));
    }

    /**
     * 判断批次号下是否存在发票
     * @param batchNos
     * @return true exists makeOut else false
     */
    private boolean existsMakeOut(List<Long> batchNos) {
        // True when the invoice manager returns at least one invoice for the given batch numbers;
        // a null result and an empty result both count as none.
        return !CollectionUtils.isEmpty(invoiceManager.queryInvoiceBy(batchNos));
    }

    /**
     * 确认预制发票
     * @param confirmedPreInvoice
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response confirmedPreInvoice(PreInvoiceRequest confirmedPreInvoice, UserRole userRole) {
        /** 获取需要操作预制发票id**/
        List<Long> preInvoiceIds = getPreInvoiceIdBy(confirmedPreInvoice, userRole);
        // Confirmation moves the selected ids straight to PENDING_INVOICE, which is the status
        // businessCheck requires before issuing.
        int confirmedCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatus.PENDING_INVOICE.getValue(), preInvoiceIds);
        // The id-to-batch map feeds the business log, whose message template has a placeholder for
        // the batch number.
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping, BusinessOperationInfo.CONFIRMED,
                "批次号【%s】下预制发票，被【操作人】进行确认，进入下一阶段", LogBusinessType.PRE_INVOICE);
        return Response.ok(String.format("success confirmed [%s] preInvoice", confirmedCount));
    }

    /**
     * Loads the selected rows in one query and maps each id to its batch number. Ids not found in
     * the table are absent from the map.
     */
    private Map<Long, Long> queryBatchNoByIds(List<Long> preInvoiceIds) {
        Map<Long, Long> result = new HashMap<>(preInvoiceIds.size());
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andIdIn(preInvoiceIds);
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(example);
        preInvoiceEntityList.forEach(invSellerPreInvoiceEntity -> {
            // The previous value returned by put is not used; ids are primary keys, so each
            // appears only once.
            Long l = result.put(invSellerPreInvoiceEntity.getId(), invSellerPreInvoiceEntity.getBatchNo());
        });
        return result;
    }

    /**
     * 驳回预制发票
     * @param rejectPreInvoice
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response rejectPreInvoice(PreInvoiceRequest rejectPreInvoice, UserRole userRole) {
        /** 获取需要操作预制发票id**/
        List<Long> preInvoiceIds = getPreInvoiceIdBy(rejectPreInvoice, userRole);
        //批量更新预制发票状态
        int rejectCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatus.BE_CONFIRMED.getValue(), preInvoiceIds);
        // Rejection sends the ids back to BE_CONFIRMED. That is also the status the list query
        // uses for "wait_confirmed" and for unknown status strings.
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        //批量保存业务日志
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping,
                BusinessOperationInfo.REJECT, "批次号【%s】下预制发票，被接收方【操作人】进行驳回，进入待确认状态",
                LogBusinessType.PRE_INVOICE);
        return Response.ok(String.format("success reject [%s] preInvoice", rejectCount));
    }

    /**
     * 获取业务日志信息
     * @param logBusinessType  业务类型
     * @param preInvoiceId    预制发票id
     * @return
     */
    public PreInvoiceOpLog findLogList(LogBusinessType logBusinessType, @NotNull Long preInvoiceId) {
        // Filters on both the business id and the business type, because log rows of several
        // business types are kept in the same table.
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        example.createCriteria().andBusinessIdEqualTo(preInvoiceId)
                .andBusinessTypeEqualTo((byte) logBusinessType.getValue());
        List<InvSellerBusinessLogEntity> logs = invSellerBusinessLogDao.selectByExample(example);

        PreInvoiceOpLog preInvoiceOpLog = new PreInvoiceOpLog();
        // Entities become OpLog objects through a fastjson round trip that matches by property
        // name; no matching rows give an empty result list.
        preInvoiceOpLog.setResult(JSON.parseArray(JSON.toJSONString(logs), OpLog.class));
        return preInvoiceOpLog;

    }

    /**
     * 调整金额
     * @param preInvoiceItemInfo
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response adjustmentAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        //更新子项价格
        updatePreInvoiceItemAmount(preInvoiceItemInfo);
        //更新预制发票
        InvSellerPreInvoiceEntity preInvoiceEntity = updatePreInvoiceAmount(preInvoiceItemInfo);
        //保存日志
        businessLogService.batchSaveLogByBusinessIds(ImmutableMap.of(preInvoiceEntity.getId(), preInvoiceEntity.getBatchNo())
                ,BusinessOperationInfo.ADJUSTMENT_AMOUNT, String.format("批次号【%s】下预制发票，总金额调整【%s】元", preInvoiceEntity.getBatchNo(), preInvoiceItemInfo.getAmount())
                , LogBusinessType.PRE_INVOICE);
        // The log records the adjustment the user entered, not the pre-invoice's resulting total.
        return Response.ok("success");
    }

    /**
     * Must run after updatePreInvoiceItemAmount. It re-reads every item of the parent pre-invoice,
     * including the one just changed, and writes their sums to the header rounded half-up to 2
     * places. It then returns the re-read header for logging. Example: items 105.50/13.72/119.22
     * and 20.00/2.60/22.60 give header totals 125.50, 16.32 and 141.82.
     */
    private InvSellerPreInvoiceEntity updatePreInvoiceAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        InvSellerPreInvoiceItemEntity itemEntity = invSellerPreInvoiceItemDao.selectByPrimaryKey(preInvoiceItemInfo.getPreInvoiceItemId());
        InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
        // The item looked up above exists, because updatePreInvoiceItemAmount already rejected a
        // missing item earlier in the same call.
        example.createCriteria().andPreInvoiceIdEqualTo(itemEntity.getPreInvoiceId());
        List<InvSellerPreInvoiceItemEntity> itemEntities = invSellerPreInvoiceItemDao.selectByExample(example);
        // The sums are kept unrounded while adding and rounded only once at the end, so rounding
        // is applied once per total rather than once per item.
        BigDecimal amountWithoutTax = new BigDecimal(0);
        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        for (InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : itemEntities) {
            amountWithoutTax = amountWithoutTax.add(invSellerPreInvoiceItemEntity.getAmountWithoutTax());
            taxAmount = taxAmount.add(invSellerPreInvoiceItemEntity.getTaxAmount());
            amountWithTax = amountWithTax.add(invSellerPreInvoiceItemEntity.getAmountWithTax());
        }
        logger.info("updatePreInvoice amountWithoutTax = {}, taxAmount = {}, amountWithTax = {}"
                , amountWithoutTax, taxAmount, amountWithTax);
        // The update object carries only the three totals, the update time and the id; no other
        // header column is set on it.
        InvSellerPreInvoiceEntity updateObj = new InvSellerPreInvoiceEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP));
        updateObj.setAmountWithTax(amountWithTax.setScale(2, BigDecimal.ROUND_HALF_UP));
        updateObj.setTaxAmount(taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(itemEntity.getPreInvoiceId());
        preInvoiceManager.updateByPrimaryKeySelective(updateObj);
        return invSellerPreInvoiceDao.selectByPrimaryKey(itemEntity.getPreInvoiceId());
    }

    /**
     * Applies a floating adjustment to one item. The item must exist, and its parent must exist
     * and not be in DELETE status; otherwise IllegalArgumentException is thrown. Example:
     * amountWithoutTax 100.00, adjustment 5.5, quantity 2 and tax rate 0.13 give a new
     * amountWithoutTax of 105.50, a unit price of 52.75 at 15 decimals, tax 13.715 rounded to
     * 13.72 and amountWithTax 119.22.
     */
    private void updatePreInvoiceItemAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        InvSellerPreInvoiceItemEntity itemEntity = invSellerPreInvoiceItemDao.selectByPrimaryKey(preInvoiceItemInfo.getPreInvoiceItemId());
        //判断数据
        if (itemEntity == null) {
            throw new IllegalArgumentException(String.format("id = [%s] pre invoice item not found", preInvoiceItemInfo.getPreInvoiceItemId()));
        }
        InvSellerPreInvoiceEntity preInvoiceEntity = invSellerPreInvoiceDao.selectByPrimaryKey(itemEntity.getPreInvoiceId());
        if (preInvoiceEntity == null
                ||
                preInvoiceEntity.getStatus() == (byte) PreInvoiceStatus.DELETE.getValue()) {
            throw new IllegalArgumentException("数据状态不合法");
        }
        // new BigDecimal(double) keeps the exact binary value of the double. An adjustment such as
        // 0.1 is therefore stored in floatingAmount with many digits, while the amount added to
        // the item is rounded to 2 places on the next line.
        BigDecimal floatingAmount = new BigDecimal(preInvoiceItemInfo.getAmount().doubleValue());
        //不含税金额加上浮动金额
        BigDecimal amountWithoutTax = itemEntity.getAmountWithoutTax().add(floatingAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
        InvSellerPreInvoiceItemEntity updateObj = new InvSellerPreInvoiceItemEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax);
        updateObj.setFloatingAmount(floatingAmount);
        BigDecimal quantity = itemEntity.getQuantity();
        // The unit price is derived from the adjusted net amount at 15 decimals. A zero quantity
        // makes divide throw ArithmeticException, and the transaction rolls back.
        updateObj.setUnitPrice(amountWithoutTax.divide(quantity, 15, BigDecimal.ROUND_HALF_UP));
        //设置税额
        BigDecimal taxAmount = amountWithoutTax.multiply(itemEntity.getTaxRate())
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        updateObj.setTaxAmount(taxAmount);
        updateObj.setAmountWithTax(taxAmount.add(amountWithoutTax)
                .setScale(2, BigDecimal.ROUND_HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(preInvoiceItemInfo.getPreInvoiceItemId());
        logger.info("update preInvoiceItem obj = {}", updateObj);
        invSellerPreInvoiceItemDao.updateByPrimaryKeySelective(updateObj);
    }

    /**
     * 根据条件查询预制发票数据
     * @param sellerPreInvoiceQueryByConditionRequest
     * @param userRole
     * @return
     */
    public SellerPreInvoiceQueryResponse queryPreInvoice(SellerPreInvoiceQueryByConditionRequest sellerPreInvoiceQueryByConditionRequest, UserRole userRole) {
        /** 构建查询条件 **/
        PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
        // Paging comes straight from the request here, unlike the all-select helpers, which walk
        // every page.
        queryCondition.setPageIndex(sellerPreInvoiceQueryByConditionRequest.getPageNo());
        queryCondition.setPageSize(sellerPreInvoiceQueryByConditionRequest.getPageSize());
        // The status string becomes an enum through convert2StatusEnum, where "confirming" depends
        // on the role.
        queryCondition.setPreInvoiceStatus(convert2StatusEnum(sellerPreInvoiceQueryByConditionRequest.getStatus(),userRole));
        queryCondition.setSearchGroup(sellerPreInvoiceQueryByConditionRequest.getGroups());
        queryCondition.setUserRole(userRole);
        // The request's sort is converted to SearchSort by a JSON round trip, so fields match by
        // property name.
        queryCondition.setSearchSort(JSON.parseObject(JSON.toJSONString(sellerPreInvoiceQueryByConditionRequest.getSort()), SearchSort.class));

        /** 获取预制发票列表 **/
        ResPageList<PreInvoiceDocument> preInvoiceDocumentResPageList = esQueryService.queryPreInvoiceFromEs(queryCondition);

        /** 获取总金额、总数量、总条数**/
        Map<String, String> countData = esQueryService.queryCountData(queryCondition);
        /** 数据封装返回**/
        SellerPreInvoiceQueryResponse response = new SellerPreInvoiceQueryResponse();
        // The count map's keys are bound to result fields by name through fastjson. The totals
        // cover the whole condition, while the list below holds only the current page.
        SellerPreInvoiceQueryResponseResult data = JSON.parseObject(JSON.toJSONString(countData), SellerPreInvoiceQueryResponseResult.class);
        // The overall hit count from the search, not the size of this page.
        data.setTotal(preInvoiceDocumentResPageList.getTotal());
        data.setPreInvoices(JSON.parseArray(JSON.toJSONString(preInvoiceDocumentResPageList.getList()), SellerPreInvoice.class));
        response.setResult(data);
        return response;
    }

    /**
     * Sorts in place by batch number descending, then by id descending within a batch when both
     * ids are non-null. Example: (batch 2, id 5), (batch 2, id 9) and (batch 1, id 3) end up in
     * the order id 9, id 5, id 3.
     */
    public void sortPreInvoiceList(List<PreInvoiceDocument> PreInvoiceDocuments) {
        Collections.sort(PreInvoiceDocuments, new Comparator<PreInvoiceDocument>() {
            @Override
            public int compare(PreInvoiceDocument o1, PreInvoiceDocument o2) {
                long i = o2.getBatchNo() - o1.getBatchNo();
                if (i == 0 && o2.getId() != null && o1.getId() != null) {
                    long k = o2.getId() - o1.getId();
                    return k > 0 ? 1 : -1;
                }
                return i > 0 ? 1 : -1;
            }
        });
    }


    /**
     * Maps the query's status string to an enum: "wait_confirmed" to BE_CONFIRMED, "change" to
     * CHANGED and "pending_invoice" to PENDING_INVOICE. "confirming" maps to PURCHASER_CONFIRMING
     * or SELLER_CONFIRMING depending on the role. Null, unknown strings, and "confirming" with any
     * other role fall back to BE_CONFIRMED.
     */
    private PreInvoiceStatus convert2StatusEnum(String status, UserRole userRole) {
        PreInvoiceStatus preInvoiceStatus;
        if ("wait_confirmed".equals(status)) {
            preInvoiceStatus = PreInvoiceStatus.BE_CONFIRMED;
        } else if ("change".equals(status)) {
            preInvoiceStatus = PreInvoiceStatus.CHANGED;
        } else if ("confirming".equals(status) && userRole == UserRole.PURCHASER) {
            preInvoiceStatus = PreInvoiceStatus.PURCHASER_CONFIRMING;
        } else if ("confirming".equals(status) && userRole == UserRole.SELLER) {
            preInvoiceStatus = PreInvoiceStatus.SELLER_CONFIRMING;
        } else if ("pending_invoice".equals(status)) {
            preInvoiceStatus = PreInvoiceStatus.PENDING_INVOICE;
        } else {
            preInvoiceStatus = PreInvoiceStatus.BE_CONFIRMED;
        }
        return preInvoiceStatus;
    }

    /**
     * 开具发票主流程
     * @param makeOutType
     * @param makeOutPreInvoiceInfo
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public BaseAsyncResponse makeOut(MakeOutType makeOutType, MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        //copy properties
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // terminalType is left out of the property copy because the domain holds it as a
        // TerminalType enum; it is parsed separately below.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo, makeOutPreInvoiceDomain, "terminalType");
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        // MAKE maps to MAKE_INVOICE; any other make-out type maps to MAKE_PRINT.
        if (makeOutType == MakeOutType.MAKE) {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
        } else {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_PRINT);
        }

        // Integer.valueOf throws NumberFormatException on a non-numeric terminal type, before any
        // id is generated or any data is touched.
        makeOutPreInvoiceDomain.setTerminalType(TerminalType.formValue(Integer.valueOf(makeOutPreInvoiceInfo.getTerminalType())));
        //generator req no
        long[] uniqueIds = idGenerator.nextId(2);
        logger.info("get uniqueIds = {}", uniqueIds);
        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);

        //业务检查
        businessCheck(makeOutPreInvoiceDomain);
        // Must follow businessCheck, which fills the entity list this step updates in memory. Both
        // the table and the loaded entities receive the new seller name, so later steps in this
        // call see it.
        updateSellerName(makeOutPreInvoiceDomain);
        //get invoice service and make out
        MakeOutInvoiceService makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
        // The issuing service is picked by terminal type. The task id it returns is sent back as
        // text inside the async result for the caller to poll.
        Long taskId = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(BaseAsyncResponse.OK);
        baseAsyncResponse.setResult(new AsyncModelBuild().builder(taskId + "").build());
        logger.info("baseAsyncResponse = {}", baseAsyncResponse);
        return baseAsyncResponse;
    }

    /**
     * When the domain carries a null or empty new company name, nothing is changed.
     */
    private void updateSellerName(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        if (!StringUtils.isEmpty(makeOutPreInvoiceDomain.getNewCompanyName())) {
            //update pre invoice table
            preInvoiceManager.updateSellerNameBy(makeOutPreInvoiceDomain.getNewCompanyName(),
                    makeOutPreInvoiceDomain.getPreInvoiceIds());
            //update local data
            makeOutPreInvoiceDomain.getPreInvoiceEntityList().forEach(invSellerPreInvoiceEntity -> {
                invSellerPreInvoiceEntity.setSellerName(makeOutPreInvoiceDomain.getNewCompanyName());
            });
        }
    }

    /**
     * 业务检查
     * @param makeOutPreInvoiceDomain
     */
    public void businessCheck(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        // At most 100 pre-invoices per issuing call; 101 ids are rejected before any query runs.
        if (makeOutPreInvoiceDomain.getPreInvoiceIds().size() > 100) {
            throw new TipsException(String.format("一次开票不能超过[%s]张", 100));
        }
        // The id list is serialized to JSON and its brackets removed, giving a comma-separated
        // list. Example: [12,7,30] becomes "12,7,30".
        String preInvoiceIdsStr = JsonUtils.writeObjectToFastJson(makeOutPreInvoiceDomain.getPreInvoiceIds()).replace("[", "").replace("]", "");
        // Keeps only unlocked rows in PENDING_INVOICE among the given ids. ORDER BY FIELD returns
        // them in the order the ids were given, so the first row belongs to the first requested
        // id.
        String sql = "SELECT * FROM inv_seller_pre_invoice t WHERE " +
                "t.is_lock != " + (byte) LockStatus.LOCK.ordinal() +
                " AND t.`status` = " + PreInvoiceStatus.PENDING_INVOICE.getValue()
                + " AND t.id IN (" + preInvoiceIdsStr
                + ") ORDER BY FIELD (t.id," + preInvoiceIdsStr + ")";
        List<InvSellerPreInvoiceEntity> canMakeOutPreInvoices = invSellerPreInvoiceDaoExt.getInvPreInvoiceOrderById(sql);
        // Any id that is locked, in another status or missing lowers the row count and fails the
        // check. A repeated id in the request has the same effect, because IN returns each row
        // once. Example: 3 ids with one of them locked return 2 rows, and 2 != 3 raises
        // TipsException.
        if (canMakeOutPreInvoices.size() != makeOutPreInvoiceDomain.getPreInvoiceIds().size()) {
            throw new TipsException("包含非非正常状态预制发票id");
        }
        // All rows must have the first row's invoice type; mixing invoice types in one issuing
        // call is rejected.
        String invoiceType = canMakeOutPreInvoices.get(0).getInvoiceType();
        for (InvSellerPreInvoiceEntity canMakeOutPreInvoice : canMakeOutPreInvoices) {
            if (!invoiceType.equals(canMakeOutPreInvoice.getInvoiceType())) {
                throw new TipsException("预制发票号类型不一致");
            }
        }

        // The seller id and group id are taken from the first row only and stored as text; sellers
        // are not compared across rows.
        makeOutPreInvoiceDomain.setCompanyId(canMakeOutPreInvoices.get(0).getSellerId() + "");
        makeOutPreInvoiceDomain.setGroupId(canMakeOutPreInvoices.get(0).getSellerGroupId() + "");
        makeOutPreInvoiceDomain.setInvoiceType(invoiceType);

        // Storing the ordered rows is what later steps read: updateSellerName,
        // makeOutBeforeConfirmed and setTerminalInfo all use this list.
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(canMakeOutPreInvoices);
    }


    /**
     * 查询预制发票详情
     * @param preInvoicePageInfo
     * @return
     */
    public PreInvoiceDetails queryPreInvoiceDetail(PreInvoicePageInfo preInvoicePageInfo) {
        //获取预制发票信息
        InvSellerPreInvoiceEntity preInvoiceEntity = invSellerPreInvoiceDao.selectByPrimaryKey(preInvoicePageInfo.getPreInvoiceId());
        // The header row must exist, otherwise the caller gets a user-facing tip.
        if (preInvoiceEntity == null) {
            throw new TipsException("未找到该预制发票!");
        }
        // Items are read one page at a time, as described by the page info, while the detail count
        // is the total across all pages.
        PageData<List<InvSellerPreInvoiceItemEntity>> invoiceItemPage = preInvoiceManager.queryPreInvoiceItemPage(preInvoicePageInfo);
        PreInvoiceDetails response = new PreInvoiceDetails();
        PreInvoiceMainInfo preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity), PreInvoiceMainInfo.class);
        preInvoice.setPreInvoiceDetailCount((int) invoiceItemPage.getCount());
        preInvoice.setPreInvoiceDetails(JSON.parseArray(JSON.toJSONString(invoiceItemPage.getData()), PreInvoiceDetail.class));

        // The deductions on the current page are summed, and a positive total is put in front of
        // the remark. Example: deductions 10 and 5.5 give "差额征税: 15.5 " followed by the existing
        // remark.
        BigDecimal deductionAmount = preInvoice.getPreInvoiceDetails().stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            preInvoice.setRemark("差额征税: " + deductionAmount + " " + preInvoice.getRemark());
        }

        // The extension row is required. Its absence raises IllegalArgumentException rather than a
        // user tip.
        InvSellerPreInvoiceExtEntity invSellerPreInvoiceExtEntity = preInvoiceManager.queryExtByPreInvoiceId(preInvoicePageInfo.getPreInvoiceId());
        if (invSellerPreInvoiceExtEntity == null) {
            throw new IllegalArgumentException(String.format("preInvoiceId = [%s] not found record from inv_seller_pre_invoice_ext table", preInvoicePageInfo.getPreInvoiceId()));
        }
        preInvoice.setSaleListFileFlag(invSellerPreInvoiceExtEntity.getSaleListFileFlag().byteValue());
        preInvoice.setDisplayPriceQuality(invSellerPreInvoiceExtEntity.getDisplayPriceQuality().byteValue());
        //处理税率税额为多个：
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoice, preInvoice.getPreInvoiceDetails());
        response.setResult(preInvoice);
        return response;
    }

    /**
     * 预览预制发票
     * @param preInvoiceId
     * @return
     */
    public PreviewInvoiceResponse previewInvoice(Long preInvoiceId) {
        //获取发票数据
        InvSellerPreInvoiceEntity preInvoiceEntity = invSellerPreInvoiceDao.selectByPrimaryKey(preInvoiceId);
        if (preInvoiceEntity == null) {
            throw new TipsException("未找到该预制发票!");
        }
        // Unlike the detail view, the preview loads every item of the pre-invoice, so the
        // deduction sum covers all items.
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities = preInvoiceManager.queryPreInvoiceItemByPreInvoiceId(preInvoiceId);
        PreviewInvoiceResponse response = new PreviewInvoiceResponse();
        PreInvoice preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity), PreInvoice.class);
        preInvoice.setPreInvoiceDetails(JSON.parseArray(JSON.toJSONString(preInvoiceItemEntities), PreInvoiceDetail.class));

        BigDecimal deductionAmount = preInvoice.getPreInvoiceDetails()
                .stream().map(PreInvoiceDetail::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            preInvoice.setRemark("差额征税: " + deductionAmount + " " + preInvoice.getRemark());
        }

        InvSellerPreInvoiceExtEntity invSellerPreInvoiceExtEntity = preInvoiceManager.queryExtByPreInvoiceId(preInvoiceId);
        if (invSellerPreInvoiceExtEntity == null) {
            throw new IllegalArgumentException(String.format("preInvoiceId = [%s] not found record from inv_seller_pre_invoice_ext table", preInvoiceId));
        }
        // The preview also carries the special-invoice flag from the extension row, which the
        // detail view leaves out.
        preInvoice.setSpecialInvoiceFlag(invSellerPreInvoiceExtEntity.getSpecialInvoiceFlag());
        preInvoice.setSaleListFileFlag(invSellerPreInvoiceExtEntity.getSaleListFileFlag().byteValue());
        preInvoice.setDisplayPriceQuality(invSellerPreInvoiceExtEntity.getDisplayPriceQuality().byteValue());
        //处理税率税额为多个：
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoice, preInvoice.getPreInvoiceDetails());
        response.setResult(preInvoice);
        // The success code is set to 1 here directly.
        response.setCode(1);
        return response;
    }

    /**
     * 根据conditionRequest查询预制发票条目
     * @param preInvoiceRequest
     * @return  AllSelectQueryResponseResult
     */
    public AllSelectQueryResponse queryPreInvoiceCountBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        // Walks all matching pages the same way as queryPreInvoiceIdsFromEs, but instead of
        // returning ids it counts the kept pre-invoices and collects their distinct batch numbers.
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

        //获取预制发票总数
        Long dataCount = esQueryService.totalCount(queryCondition);
        //es分页查询数量
        int pageSize = 500;
        int pageCount = (int) (dataCount % pageSize == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1);
        Set<Long> batchNos = new HashSet<>();
        // An AtomicInteger is used because the lambda below cannot assign to a local int; the loop
        // itself runs on one thread.
        AtomicInteger preInvoiceCount = new AtomicInteger(0);
        for (int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            ResPageList<PreInvoiceDocument> preInvoiceDocumentResPageList = esQueryService.queryPreInvoiceFromEs(queryCondition);
            preInvoiceDocumentResPageList.getList().forEach(preInvoiceDocument -> {
                // Same exclude rule as in queryPreInvoiceIdsFromEs: an empty exclude list keeps
                // everything.
                if (!StringUtils.isEmpty(preInvoiceRequest.getExcludes())
                        &&
                        !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
                    batchNos.add(preInvoiceDocument.getBatchNo());
                    preInvoiceCount.incrementAndGet();
                }
            });
        }

        AllSelectQueryResponseResult allSelectQueryResponseResult = new AllSelectQueryResponseResult();
        allSelectQueryResponseResult.setPreInvoiceCount(preInvoiceCount.get()); //预制发票条目数量
        allSelectQueryResponseResult.setBatchNoCount(batchNos.size());//批次号数量
        // With one batch this is that batch number; with several it is whichever batch the HashSet
        // returns first; with none it is null. Long::intValue keeps only the low 32 bits.
        allSelectQueryResponseResult.setBatchNo(batchNos.stream().findFirst().map(Long::intValue).orElse(null));
        AllSelectQueryResponse response = new AllSelectQueryResponse();
        response.setResult(allSelectQueryResponseResult);
        return response;
    }

    /**
     * Builds a condition with role, status and the request's search groups but no paging; each
     * caller sets paging itself.
     */
    private PreInvoiceQueryCondition getPreInvoiceQueryCondition(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        //获取条件
        PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
        queryCondition.setUserRole(userRole);
        queryCondition.setPreInvoiceStatus(convert2StatusEnum(preInvoiceRequest.getCondition().getStatus(), userRole));
        queryCondition.setSearchGroup(preInvoiceRequest.getCondition().getGroups());
        return queryCondition;
    }

    /**
     * 开票前确认
     * @param conditionRequest
     * @return
     */
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(PreInvoiceRequest conditionRequest, UserRole userRole) {
        // The selection must resolve to at least one id, otherwise a user tip is raised.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(conditionRequest, userRole);
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            throw new TipsException("开具预制发票不能为空");
        }
        //check business
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
        // businessCheck validates status, lock and invoice type and loads the rows in request
        // order; nothing is written here.
        businessCheck(makeOutPreInvoiceDomain);
        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        BigDecimal amountWithoutTax = new BigDecimal(0);
        // The totals are summed first and rounded once. Example: tax amounts 1.10, 2.205 and 3 sum
        // to 6.305, which is shown as 6.31.
        for (InvSellerPreInvoiceEntity preInvoiceEntity : makeOutPreInvoiceDomain.getPreInvoiceEntityList()) {
            taxAmount = taxAmount.add(preInvoiceEntity.getTaxAmount());
            amountWithoutTax = amountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
            amountWithTax = amountWithTax.add(preInvoiceEntity.getAmountWithTax());
        }
        ResponseData responseData = new ResponseData();
        responseData.setAmountWithoutTax(amountWithoutTax.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        responseData.setTaxAmount(taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        responseData.setAmountWithTax(amountWithTax.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        // The seller fields come from the first loaded row, which is the first requested id.
        InvSellerPreInvoiceEntity preInvoiceEntity = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream().findFirst().get();
        responseData.setCompanyId(preInvoiceEntity.getSellerId());
        responseData.setCompanyName(preInvoiceEntity.getSellerName());
        responseData.setInvoiceCount(preInvoiceIds.size());

        responseData.setInvoiceType(makeOutPreInvoiceDomain.getInvoiceType());
        responseData.setPreInvoiceIds(preInvoiceIds);
        //set terminalInfo
        setTerminalInfo(responseData, makeOutPreInvoiceDomain);
        //获取公司信息
        GetCompanyInfoResponse companyInfoResponse = queryCompanyInfoBy(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerId());
        responseData.setNewCompanyName(companyInfoResponse.getResult().getCompanyName());

        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setResult(responseData);
        response.setCode(BaseResponse.OK);
        return response;
    }

    /**
     * 查询公司信息
     * @param sellerId
     * @return
     */
    private GetCompanyInfoResponse queryCompanyInfoBy(Long sellerId) {
        // Each call gets a fresh random UUID without dashes as its request id.
        GetCompanyInfoRequest params = new GetCompanyInfoRequest();
        params.setAppid(applicationName);
        params.setRid(UUID.randomUUID().toString().replace("-", ""));
        params.setDataType(GetCompanyInfoRequest.DataTypeEnum.COMPANYID);
        params.setDataValue(sellerId + "");
        logger.info("invoker userCenterClient.getCompanyInfo param = {}", JSON.toJSONString(params));
        try {
            GetCompanyInfoResponse response = userCenterClient.getCompanyInfo(params);
            logger.info("invoker userCenterClient.getCompanyInfo response = {}", JSON.toJSONString(response));
            // Only code 1 counts as success. The catch also catches the exception thrown here and
            // wraps it, so every failure surfaces as InvokerThirdPartySystemException with its
            // cause attached.
            if (response == null || response.getCode() != 1) {
                throw new InvokerThirdPartySystemException("查询公司信息失败");
            }
            return response;
        } catch (Exception e) {
            throw new InvokerThirdPartySystemException("查询公司信息失败", e);
        }
    }

    /**
     * Asks the terminal config service for issuing and printing terminals that match the invoice
     * type and the first row's seller tenant, id and tax number, then copies both lists into the
     * response.
     */
    private void setTerminalInfo(ResponseData responseData, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        MsConfigTemialQueryMakeOutRequest requestParams = new MsConfigTemialQueryMakeOutRequest();
        MsTerminalQueryInfo msTerminalQueryInfo = new MsTerminalQueryInfo();
        msTerminalQueryInfo.setInvoiceType(Lists.newArrayList(makeOutPreInvoiceDomain.getInvoiceType()));
        MsCompanyInfo companyInfo = new MsCompanyInfo();
        companyInfo.setTenantId(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerTenantId());
        companyInfo.setCompanyId(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerId());
        companyInfo.setTaxNo(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerTaxNo());
        msTerminalQueryInfo.setCompanyInfo(companyInfo);
        requestParams.setTerminalInfo(msTerminalQueryInfo);
        logger.info("invoker configTerminalApi.getMakeOutTerminalList, params = {}", JSON.toJSONString(requestParams));
        MsQueryMakeOutTerminalResponse response;
        try {
            response = configTerminalApi.getMakeOutTerminalList(requestParams);
        } catch (Exception e) {
            // Only the message of the remote exception is kept in the new exception.
            throw new InvokerThirdPartySystemException(String.format("查询终端信息失败, msg = %s", e.getMessage()));
        }
        logger.info("invoker configTerminalApi.getMakeOutTerminalList, result = {}", JSON.toJSONString(response));
        // A null code or any code other than 1 counts as failure.
        if (response.getCode() == null || response.getCode() != 1) {
            throw new InvokerThirdPartySystemException(String.format("查询终端信息失败, msg = %s", response.getMessage()));
        }
        List<MsTerminalQueryResponseInfo> terminals = response.getResult().getMakeOutTerminals();
        List<MsTerminalQueryResponseInfo> printTerminals = response.getResult().getPrintTerminals();
        List<TerminalInfo> terminalInfoList = new ArrayList<>(terminals.size());
        terminals.forEach(msTerminalQueryResponseInfo -> {
            TerminalInfo terminalInfo = new TerminalInfo();
            // The device id is "0" when no device is online; otherwise it is the first online
            // device's id as text.
            terminalInfo.setDeviceId(CollectionUtils.isEmpty(msTerminalQueryResponseInfo.getOnlineDevices()) ? "0" : msTerminalQueryResponseInfo.getOnlineDevices().get(0).getId() + "");
            terminalInfo.setTerminalId(msTerminalQueryResponseInfo.getId());
            terminalInfo.setTerminalName(msTerminalQueryResponseInfo.getTerminalName());
            terminalInfo.setTerminalType(msTerminalQueryResponseInfo.getTerminalType() + "");
            terminalInfo.setDirectOnlineFlag(msTerminalQueryResponseInfo.getDirectOnlineFlag());
            terminalInfo.setPrinterOnlineFlag(msTerminalQueryResponseInfo.getPrinterOnlineFlag());
            terminalInfoList.add(terminalInfo);
        });
        responseData.setTerminalList(terminalInfoList);
        List<PrintTerminalInfo> printTerminalInfoList = new ArrayList<>(printTerminals.size());
        printTerminals.forEach(msTerminalQueryResponseInfo -> {
            PrintTerminalInfo printTerminalInfo = new PrintTerminalInfo();
            printTerminalInfo.setDeviceId(CollectionUtils.isEmpty(msTerminalQueryResponseInfo.getOnlineDevices()) ? "0" : msTerminalQueryResponseInfo.getOnlineDevices().get(0).getId() + "");
            // Print terminal ids are turned into strings, while make-out terminal ids are passed
            // through as received.
            printTerminalInfo.setTerminalId(msTerminalQueryResponseInfo.getId() + "");
            printTerminalInfo.setTerminalName(msTerminalQueryResponseInfo.getTerminalName());
            printTerminalInfo.setDirectOnlineFlag(msTerminalQueryResponseInfo.getDirectOnlineFlag());
            printTerminalInfo.setPrinterOnlineFlag(msTerminalQueryResponseInfo.getPrinterOnlineFlag());
            printTerminalInfoList.add(printTerminalInfo);
        });
        responseData.setPrinterTerminalList(printTerminalInfoList);
    }

    /**
     * 查询获取下一张发票代码信息结果
     * @param taskId
     * @return
     */
    public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(String taskId) {
        NextInvoiceInfoResponse response = new NextInvoiceInfoResponse();
        // The task id is the serial number returned by sendQueryNextInvoiceRequest. Non-numeric
        // text throws NumberFormatException, and an unknown id throws IllegalArgumentException.
        InvSellerOperationEntity operationEntity = operationLogManager.queryOneBySerialNo(Long.parseLong(taskId));
        if (operationEntity == null) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not exists", taskId));
        }
        RequestLogStatus requestLogStatus = RequestLogStatus.fromValue(operationEntity.getProcessStatus().byteValue());
        InvoiceResponseData invoiceResponseData = new InvoiceResponseData();
        // Success and failure both count as done. Any other status returns isDone 0 at once, with
        // no data.
        if (requestLogStatus == RequestLogStatus.PROCESS_SUCCESS||requestLogStatus == RequestLogStatus.PROCESS_FAIL) {
            invoiceResponseData.setIsDone(1);
        }else {
            invoiceResponseData.setIsDone(0);
            response.setResult(invoiceResponseData);
            return response;
        }

        if (requestLogStatus == RequestLogStatus.PROCESS_SUCCESS) {
            // On success the stored business data is parsed from JSON as NextInvoiceInfo; on
            // failure only a message is set.
            invoiceResponseData.setNextInvoiceInfo(JSON.parseObject(operationEntity.getBusinnessData(), NextInvoiceInfo.class));
        }else {
            invoiceResponseData.setMessage("查询下一张发票代码信息失败");
        }

        response.setResult(invoiceResponseData);
        return response;
    }

    /**
     * 查询开票结果状态
     * @param taskId
     * @return
     */
    public MakeOutStatusResponse queryMakeOutStatus(String taskId) {
        MakeOutStatusResponse makeOutStatusResponse = new MakeOutStatusResponse();
        // One operation row is read per entry under the task; finding none raises
        // IllegalArgumentException.
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not found makeOut record", taskId));
        }
        //判断是否完成
        MakeOutStatusData makeOutStatusData = new MakeOutStatusData();
        // While any row is still PROCESSING, the answer is isDone 0 and nothing else.
        if (!makeOutFinished(operationEntityList)) {
            makeOutStatusData.setIsDone(0);
            makeOutStatusResponse.setResult(makeOutStatusData);
            return makeOutStatusResponse;
        }
        //success ids
        List<Long> successIds = new ArrayList<>();
        List<Long> failIds = new ArrayList<>();
        for (InvSellerOperationEntity operationEntity : operationEntityList) {
            RequestLogStatus requestLogStatus = RequestLogStatus.fromValue(operationEntity.getProcessStatus().byteValue());
            // PROCESS_SUCCESS and SEND_MSG count as success; every other finished status counts as
            // failure.
            if (requestLogStatus == RequestLogStatus.PROCESS_SUCCESS||requestLogStatus == RequestLogStatus.SEND_MSG) {
                successIds.add(operationEntity.getBusinnessId());
            }else {
                failIds.add(operationEntity.getBusinnessId());
            }
        }
        MakeOutStatusInfo makeOutStatusInfo = new MakeOutStatusInfo();
        // Batch status "1" means all succeeded, "0" means all failed and "2" means mixed. Example:
        // three rows with two successes and one failure give "2".
        if (CollectionUtils.isEmpty(failIds)) {
            makeOutStatusInfo.setBatchStatus("1");
        }else if(CollectionUtils.isEmpty(successIds)) {
            makeOutStatusInfo.setBatchStatus("0");
        }else {
            makeOutStatusInfo.setBatchStatus("2");
        }
        makeOutStatusInfo.setSuccessMakeOutIds(successIds);
        makeOutStatusInfo.setFailMakeOutIds(failIds);

        // Invoice details are listed only for the pre-invoices that succeeded.
        setInvoiceInfo(makeOutStatusInfo, successIds);
        makeOutStatusData.setMakeOutStatusInfo(makeOutStatusInfo);

        makeOutStatusData.setIsDone(1);
        makeOutStatusResponse.setResult(makeOutStatusData);
        return makeOutStatusResponse;
    }

    /**
     * With no successful ids there is no lookup, and the print list stays unset.
     */
    private void setInvoiceInfo(MakeOutStatusInfo makeOutStatusInfo, List<Long> preInvoiceId) {
        if (CollectionUtils.isEmpty(preInvoiceId)) {
            return;
        }
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceManager.queryInvoiceByPreInvoiceId(preInvoiceId);
        //按票号排序
        invoiceEntities.sort(Comparator.comparing(InvSellerInvoiceEntity::getInvoiceNo));
        List<PrintInvoiceInfo> printInvoiceInfoList = new ArrayList<>(invoiceEntities.size());
        invoiceEntities.forEach(invoiceEntity -> {
            PrintInvoiceInfo printInvoiceInfo = new PrintInvoiceInfo();
            printInvoiceInfo.setInvoiceId(invoiceEntity.getId());
            printInvoiceInfo.setInvoiceNo(invoiceEntity.getInvoiceNo());
            printInvoiceInfo.setInvoiceCode(invoiceEntity.getInvoiceCode());
            printInvoiceInfoList.add(printInvoiceInfo);
        });
        makeOutStatusInfo.setPrintInvoiceInfoList(printInvoiceInfoList);
    }

    /**
     * Returns false at the first PROCESSING row and true otherwise, which includes an empty list.
     */
    private boolean makeOutFinished(List<InvSellerOperationEntity> operationEntities) {
        for (InvSellerOperationEntity operationEntity : operationEntities) {
            logger.info("OperationEntity id={}, status = {}",
                    operationEntity.getId(), operationEntity.getProcessStatus());
            RequestLogStatus makeOutStatus = RequestLogStatus.fromValue(operationEntity.getProcessStatus().byteValue());
            if (makeOutStatus != RequestLogStatus.PROCESSING
                    ) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 发送转递查询下一张发票代码信息请求
     * @param nextInvoiceRequest
     * @return
     */
    public BaseAsyncResponse sendQueryNextInvoiceRequest(NextInvoiceRequest nextInvoiceRequest) {
        //请求转递
        long serialNo = idGenerator.nextId();
        //conversion to third request
        GetNextInvoiceNo4AttrInfo getNextInvoiceNo4AttrInfo = new GetNextInvoiceNo4AttrInfo();
        // One generated serial number is used as the serial number in the remote request, as both
        // the transaction id and serial number of the log row, and as the task id returned to the
        // caller.
        getNextInvoiceNo4AttrInfo.setSerialNo(serialNo + "");
        getNextInvoiceNo4AttrInfo.setDeviceId(nextInvoiceRequest.getDeviceId());
        getNextInvoiceNo4AttrInfo.setTerminalId(nextInvoiceRequest.getTerminalId());
        getNextInvoiceNo4AttrInfo.setInvoiceMainType(nextInvoiceRequest.getInvoiceType());
        RequestHead head = new RequestHead();
        // The request head uses the current user's group as the tenant.
        head.setTenantId(userInfoHolder.get().getGroupId() + "");
        head.setTenantName(userInfoHolder.get().getGroupName());
        head.setDebug("");
        GetNextInvoiceNo4Request getNextInvoiceNo4Request = new GetNextInvoiceNo4Request();
        getNextInvoiceNo4Request.setAttr(getNextInvoiceNo4AttrInfo);
        getNextInvoiceNo4Request.setHead(head);

        // The log row is created as PROCESSING with the terminal id as its business id, so
        // queryNextInvoiceInfoStatus finds the task by the same serial number.
        InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
        operationEntity.setTxId(serialNo);
        operationEntity.setSerialNo(serialNo);
        operationEntity.setOperationType(OperationType.REQUEST_NEXT_INVOICE.getValue());
        operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
        operationEntity.setBusinnessId(nextInvoiceRequest.getTerminalId());
        operationEntity.setCreateTime(new Date());


        // The method is not transactional, so this insert stays even when the remote call fails;
        // the catch below then marks the log failed.
        operationLogManager.batchInsert(Lists.newArrayList(operationEntity));

        logger.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, params = {}", JSON.toJSONString(getNextInvoiceNo4Request));
        try {
            GetNextInvoiceNo4Response response = taxwareInvoice.invoiceGetNextInvoiceNo4Post(getNextInvoiceNo4Request);
            logger.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, response = {}", JSON.toJSONString(response));
            // An unsuccessful reply is thrown inside the try and caught below. Remote errors and
            // unsuccessful replies therefore take the same path: the log is marked failed and the
            // error is rethrown.
            if (!isSuccess(response)) {
                throw new InvokerThirdPartySystemException(String.format("发送查询下一张发票代码号码请求失败, msg = %s", response.getHead().getMessage()));
            }
        } catch (Exception e) {
                operationLogManager.updateLogStatusFail(Lists.newArrayList(nextInvoiceRequest.getTenantId()),
                    serialNo, e.getMessage());
            throw new InvokerThirdPartySystemException(String.format("发送查询下一张发票代码号码请求失败, msg = %s", e.getMessage()));
        }

        //封装返回
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        // The returned task id is the serial number as text.
        baseAsyncResponse.setCode(BaseResponse.OK);
        baseAsyncResponse.setResult(new AsyncModelBuild().builder(serialNo + "").build());
        return baseAsyncResponse;
    }

    /**
     * Success requires a non-null response whose head code is 1.
     */
    private boolean isSuccess(GetNextInvoiceNo4Response response) {
        return response != null &&response.getHead().getCode() == 1;
    }

    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(BillNoRequest billNoRequest) {
        //generator query
        Long batchNo = preInvoiceManager.queryBatchNoByBillNo(billNoRequest.getBillNo());
        PreInvoiceQueryCondition queryCondition = generatorQueryCondition(batchNo, billNoRequest);
        ResPageList<PreInvoiceDocument> preInvoiceDocuments = esQueryService.queryPreInvoiceFromEs(queryCondition);

        List<PreInvoiceDocument> preInvoiceDocumentList = preInvoiceDocuments.getList();
        if (CollectionUtils.isEmpty(preInvoiceDocumentList)) {
            // An empty page returns the prebuilt empty response, and no totals are computed.
            return NotMakeOutInvoiceResponse.createEmptyResponse();
        }
        List<PreInvoiceInfoPolling> preInvoices = new ArrayList<>(preInvoiceDocumentList.size());
        for (PreInvoiceDocument preInvoiceDocument : preInvoiceDocumentList) {
            PreInvoiceInfoPolling preInvoiceInfoPolling = new PreInvoiceInfoPolling();
            preInvoiceInfoPolling.setPreInvoiceInfo(JSON.parseObject(JSON.toJSONString(preInvoiceDocument), PreInvoicePolling.class));
            // Items are loaded from the database with one query per pre-invoice on the page.
            List<InvSellerPreInvoiceItemEntity> itemEntityList =  preInvoiceManager.queryPreInvoiceItemByPreInvoiceId(preInvoiceDocument.getId());
            preInvoiceInfoPolling.setPreInvoiceDetails(JSON.parseArray(JSON.toJSONString(itemEntityList), PreInvoiceDetail.class));
            preInvoices.add(preInvoiceInfoPolling);
        }
        // The totals come from an aggregation over the whole condition, not only the current page.
        AmountTaxInfo amountTaxInfo = esQueryService.countAmountTax(queryCondition);
        NotMakeOutInvoiceResponse response = NotMakeOutInvoiceResponse.createEmptyResponse();
        response.getResult().setPreInvoices(preInvoices);
        response.getResult().setTotal(preInvoiceDocuments.getTotal());
        response.getResult().setTotalTaxAmount(amountTaxInfo.getAmountWithTax().toString());
        response.getResult().setTotalWithoutAmount(amountTaxInfo.getAmountWithoutTax().toString());

        // The batch number is echoed back to the caller as a text condition.
        Map<String , Object> condition = ImmutableMap.of("batchNo", batchNo + "");
        response.getResult().setCondition(condition);
        return response;
    }

    /**
     * Builds one filter group with a single field, batchNo eq, whose value is the batch number as
     * text.
     */
    private PreInvoiceQueryCondition generatorQueryCondition(Long batchNo, BillNoRequest billNoRequest) {
        PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
        queryCondition.setPageIndex(billNoRequest.getPageNo());
        queryCondition.setPageSize(billNoRequest.getPageSize());
        queryCondition.setUserRole(UserRole.SELLER);
        queryCondition.setPreInvoiceStatus(PreInvoiceStatus.PENDING_INVOICE);
        List<List<RequestField>> searchGroup = new ArrayList<>(1);
        List<RequestField> requestFields = new ArrayList<>(1);
        RequestField batchNoField = new RequestField();
        batchNoField.setFieldName("batchNo");
        batchNoField.setFieldQueryType("eq");
        batchNoField.setValue(ImmutableList.of(batchNo + ""));
        batchNoField.setVirtual("0");
        requestFields.add(batchNoField);
        searchGroup.add(requestFields);
        queryCondition.setSearchGroup(searchGroup);
        return queryCondition;
    }

    public MakeOutInvoiceResponse queryMakeOutInvoice(BillNoRequest billNoRequest) {
        //generator query
        Long batchNo = preInvoiceManager.queryBatchNoByBillNo(billNoRequest.getBillNo());
        // Same shape as queryNotMakeOutInvoice, but reads the batch's issued invoices through
        // sellerInvoiceQueryManager.
        SearchModel searchModel = sellerInvoiceQueryManager.generatorSearchModel(batchNo, billNoRequest);
        ResPageList<InvSellerInvoiceDocument> invoiceDocumentResPageList = sellerInvoiceQueryManager.getInvoiceDocumentPageList(searchModel);
        List<InvSellerInvoiceDocument> invoiceDocuments = invoiceDocumentResPageList.getList();
        if (CollectionUtils.isEmpty(invoiceDocuments)) {
            return MakeOutInvoiceResponse.createEmptyResponse();
        }
        List<QuerySellerInvoice> invoices = new ArrayList<>(invoiceDocuments.size());
        for (InvSellerInvoiceDocument invoiceDocument : invoiceDocuments) {
            QuerySellerInvoice querySellerInvoice = new QuerySellerInvoice();
            querySellerInvoice.setInvoice(JSON.parseObject(JSON.toJSONString(invoiceDocument), SellerInvoiceInfo.class));

            // Invoice document ids are strings and are parsed to Long for the item lookup; one
            // query runs per invoice.
            List<InvSellerInvoiceItemEntity> entityList =invoiceManager.queryItemByInvoiceId(Long.parseLong(invoiceDocument.getId()));
            List<InvoiceItem> items = JSON.parseArray(JSON.toJSONString(entityList), InvoiceItem.class);
            querySellerInvoice.setItems(items);
            invoices.add(querySellerInvoice);
        }

        // The totals cover the whole search model, not only the listed page.
        AmountTaxInfo amountTaxInfo = sellerInvoiceQueryManager.countAmountTaxInfo(searchModel);
        MakeOutInvoiceResponse response = new MakeOutInvoiceResponse();
        response.setCode(BaseResponse.OK);
        MakeOutInvoiceResult result = new MakeOutInvoiceResult();
        result.setTotal(invoiceDocumentResPageList.getTotal());
        result.setInvoices(invoices);
        Map<String, Object> condition = ImmutableMap.of("batchNo", batchNo + "");
        result.setCondition(condition);
        result.setTotalWithoutAmount(amountTaxInfo.getAmountWithoutTax().toString());
        result.setTotalTaxAmount(amountTaxInfo.getAmountWithTax().toString());

        response.setResult(result);
        return response;
    }


    /**
     * 查询变更拆票规则
     * @param conditionRequest
     * @return
     */
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(PreInvoiceRequest conditionRequest
            , UserRole userRole) {
        // The selection must resolve to at least one id, otherwise a user tip is raised.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(conditionRequest, userRole);
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            throw new TipsException("变更拆票规则的预制发票不能为空");
        }
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andIdIn(preInvoiceIds);
        List<InvSellerPreInvoiceEntity> entityList = invSellerPreInvoiceDao.selectByExample(example);
        // All selected rows must share one batch number; two or more distinct batches are
        // rejected.
        boolean isRepeat = entityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().count() > 1;
        if (isRepeat) {
            throw new TipsException("所选预制发票属于不同批次，仅支持变更同一批次下的预制发票");
        }
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);
        Long batchNo = invSellerPreInvoiceEntity.getBatchNo();

        InvSellerPreInvoiceExample example2 = new InvSellerPreInvoiceExample();
        // Any INVOICED pre-invoice in the batch blocks the change, even one that was not among the
        // selected ids.
        example2.createCriteria().andBatchNoEqualTo(batchNo).andStatusEqualTo(PreInvoiceStatus.INVOICED.getValue());
        List<InvSellerPreInvoiceEntity> entityList2 = invSellerPreInvoiceDao.selectByExample(example2);
        if (entityList2.size() > 0) {
            throw new TipsException("所选预制发票批次已部分开票，不支持拆票规则变更");
        }

        logger.info("queryBillItemBatchNo，batchNo{}", batchNo);
        BillQueryItemResponse billQueryItemResponse = billInvoiceApiClient.queryBillItemBatchNo(batchNo);
        logger.info("queryBillItemBatchNo，billQueryItemResponse{}", billQueryItemResponse);
        // A null response or an empty item list stops the call with a tip.
        if (billQueryItemResponse == null || CollectionUtils.isEmpty(billQueryItemResponse.getResult())) {
            throw new TipsException("所选批次号未查询到相应单据明细");
        }
        List<InvoiceBillItem> result = billQueryItemResponse.getResult();
        //通过ruleId获取拆票规则
        Long ruleId = result.get(0).getRuleId();
        logger.info("通过ruleId获取拆票规则，ruleId为{}", ruleId);

        MsConfigItemQueryRequest itemRequest = new MsConfigItemQueryRequest();
        itemRequest.setConfigId(ruleId.toString());
        MsConfigItemResponse msConfigItemResponse = configApiClient.queryConfigDetailRule(itemRequest);

        //查询模版元数据
        MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
        // The split-config template is fetched for the current user's group and the batch's
        // invoice type.
        msMataDataQueryRequest.setObjCode("invoiceSplitConfig");
        msMataDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
        msMataDataQueryRequest.setExt1(invSellerPreInvoiceEntity.getInvoiceType());

        MsMetadataItemResponse msMetadataItemResponse = metaApiClient.queryEffctiveMetaData(msMataDataQueryRequest);

        SellerPreInvoiceSplitRuleChangeResponse response = new SellerPreInvoiceSplitRuleChangeResponse();
        // The response code and message are copied from the rule-detail call; the status of the
        // metadata call is not checked here.
        response.setCode(msConfigItemResponse.getCode());
        response.setMessage(msConfigItemResponse.getMessage());
        SellerPreInvoiceSplitRuleChangeResult sellerPreInvoiceSplitRuleChangeResult = new SellerPreInvoiceSplitRuleChangeResult();
        sellerPreInvoiceSplitRuleChangeResult.setBatchNo(batchNo.toString());
        ConfigDataDTO configDataDTO = convertConfigItemDto(msConfigItemResponse);

        sellerPreInvoiceSplitRuleChangeResult.setConifgItemDataDTOs(configDataDTO.getConifgItemDataDTOs());
        sellerPreInvoiceSplitRuleChangeResult.setTemplate(msMetadataItemResponse.getResult());

        response.setResult(sellerPreInvoiceSplitRuleChangeResult);
        return response;

    }

    /**
     * Keys the items by name in a HashMap, so a later item with the same name replaces an earlier
     * one. The output follows hash iteration order, not input order, and an empty input gives an
     * empty list.
     */
    public ConfigDataDTO convertConfigItemDto(MsConfigItemResponse msConfigItemResponse) {
        List<MsConfigItemBean> entities = msConfigItemResponse.getResult();
        Map<String, ConifgItemDataDTO> map = new HashMap<>();
        Iterator iterator = entities.iterator();

        while (iterator.hasNext()) {
            MsConfigItemBean tmp = (MsConfigItemBean) iterator.next();
            ConifgItemDataDTO conifgItemDataDTO = entityConvert2ConifgItemDataDTO(tmp);
            map.put(tmp.getConfigItemName(), conifgItemDataDTO);
        }
        ConfigDataDTO configDataDTO = new ConfigDataDTO();
        configDataDTO.setConifgItemDataDTOs(Lists.newArrayList(map.values()));

        return configDataDTO;
    }


    /**
     * Plain copy of display name, name and value list into the DTO.
     */
    private ConifgItemDataDTO entityConvert2ConifgItemDataDTO(MsConfigItemBean configItemBean) {
        List<String> itemValue = configItemBean.getConfigItemValue();
        ConifgItemDataDTO itemDTO = new ConifgItemDataDTO();
        itemDTO.setItemDisplayName(configItemBean.getConfigItemDisplayName());
        itemDTO.setItemName(configItemBean.getConfigItemName());
        itemDTO.setValue(itemValue);
        return itemDTO;
    }


    /**
     * 保存变更拆票规则
     * @param msConfigAddRequest
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response saveSplitRuleChange(MsConfigAddRequest msConfigAddRequest) {
        // The batch number must be numeric text; otherwise Long.valueOf throws.
        Long batchNo = Long.valueOf(msConfigAddRequest.getBatchNo());

        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.getValue());
        List<InvSellerPreInvoiceEntity> entityList = invSellerPreInvoiceDao.selectByExample(example);
        // Requires at least one PENDING_INVOICE pre-invoice in the batch. Its invoice type, seller
        // tax number and purchaser fields stand for the whole batch.
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);

        List<MsConfigItemBean> msConfigItemBeans = msConfigAddRequest.getItemList();

        // Null items are skipped, and each remaining item is copied into a temp bean by property
        // name.
        List<MsConfigItemTempBean> msConfigItemTempBeans = msConfigItemBeans.stream()
                .filter(Objects::nonNull)
                .map(this::msConfigItemBeanConvert2TmpBean)
                .collect(Collectors.toList());

        MsTmpConfigAddRequest msTmpConfigAddRequest = new MsTmpConfigAddRequest();
        msTmpConfigAddRequest.setInvoiceType(invSellerPreInvoiceEntity.getInvoiceType());
        msTmpConfigAddRequest.setUserId(userInfoHolder.get().getUserId());
        msTmpConfigAddRequest.setEntityList(msConfigItemTempBeans);
        msTmpConfigAddRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msTmpConfigAddRequest.setSellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo());

        MsTmpConfigResponse msTmpConfigResponse = null;
        // Remote errors are only logged here. The check below turns them into a Fail response,
        // with no local change made.
        try {
            logger.info("saveTmpConfigRule，msConfigAddRequestWithUserInfo{}", JsonUtils.writeObjectToFastJson(msTmpConfigAddRequest));
            msTmpConfigResponse = tempConfigApiClient.saveTmpConfigRule(msTmpConfigAddRequest);
            logger.info("saveTmpConfigRule msTmpConfigResponse========={}", JsonUtils.writeObjectToFastJson(msTmpConfigResponse));
        } catch (Exception e) {
            logger.info("saveTmpConfigRule Exception========={}", JsonUtils.writeObjectToFastJson(e.getMessage()));
        }

        // A null response or code 0 gives a Fail response carrying the remote message, or "保存失败"
        // when there is none.
        if (msTmpConfigResponse == null || msTmpConfigResponse.getCode().equals(0)) {
            Response response = new Response();
            response.setCode(Response.Fail);
            response.setMessage(msTmpConfigResponse == null ? "保存失败" : msTmpConfigResponse.getMessage() == null ? "保存失败" : msTmpConfigResponse.getMessage());
            return response;
        }

        // The id of the newly saved rule, which drives the re-split below.
        Long newRuleId = msTmpConfigResponse.getResult();
        logger.info("通过ruleId获取拆票规则，ruleId为{}", newRuleId);
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria().andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.getValue());
        // Only the status is set on the update entity, so every PENDING_INVOICE row of the batch
        // moves to SPLIT_CHANGING.
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setStatus(PreInvoiceStatus.SPLIT_CHANGING.getValue());

        invSellerPreInvoiceDao.updateByExampleSelective(entity, invSellerPreInvoiceExample);
        // The re-split runs after the status change and inside the same transaction, so an
        // exception from it rolls the status back.
        splitAndMakeOutService.splitAndMakeOut(createMsSplitAndMakeOutRequest(batchNo, newRuleId, invSellerPreInvoiceEntity));

        Response response = new Response();
        // On success the response repeats the remote save's code and message.
        response.setCode(msTmpConfigResponse.getCode());
        response.setMessage(msTmpConfigResponse.getMessage());
        return response;
    }

    private MsConfigItemTempBean msConfigItemBeanConvert2TmpBean(MsConfigItemBean msConfigItemBean) {
        MsConfigItemTempBean msConfigItemTempBean = new MsConfigItemTempBean();
        BeanUtils.copyProperties(msConfigItemBean, msConfigItemTempBean);
        return msConfigItemTempBean;
    }

    /**
     * Builds one parameter entry for the batch, holding the purchaser details from the
     * representative row, the new rule id, and a mode of the fixed text "1".
     */
    private MsSplitAndMakeOutRequest createMsSplitAndMakeOutRequest(Long batchNo, Long ruleId, InvSellerPreInvoiceEntity invSellerPreInvoiceEntity) {
        MsSplitAndMakeOutRequest msSplitAndMakeOutRequest = new MsSplitAndMakeOutRequest();
        List<MsSplitAndMakeOutParams> paramList = Lists.newArrayList();

        MsSplitAndMakeOutParams msSplitAndMakeOutParams = new MsSplitAndMakeOutParams();
        msSplitAndMakeOutParams.setBatchNo(batchNo);
        msSplitAndMakeOutParams.setPurchaserAddress(invSellerPreInvoiceEntity.getPurchaserAddress());
        msSplitAndMakeOutParams.setPurchaserBankAccount(invSellerPreInvoiceEntity.getPurchaserBankAccount());
        msSplitAndMakeOutParams.setPurchaserBankName(invSellerPreInvoiceEntity.getPurchaserBankName());
        msSplitAndMakeOutParams.setPurchaserName(invSellerPreInvoiceEntity.getPurchaserName());
        msSplitAndMakeOutParams.setPurchaserTaxNo(invSellerPreInvoiceEntity.getPurchaserTaxNo());
        msSplitAndMakeOutParams.setPurchaserTel(invSellerPreInvoiceEntity.getPurchaserTel());
        msSplitAndMakeOutParams.setRuleId(ruleId);
        msSplitAndMakeOutParams.setMode(String.valueOf(1));
        paramList.add(msSplitAndMakeOutParams);
        msSplitAndMakeOutRequest.setParamList(paramList);
        return msSplitAndMakeOutRequest;
    }

    /**
     * Static copy of group, contact and user fields from the platform UserInfo into the config
     * service's user model.
     */
    public static MsCommonUserInfo userInfoTran2CommonUserInfo(UserInfo userInfo) {
        MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
        msCommonUserInfo.setGroupId(userInfo.getGroupId());
        msCommonUserInfo.setEmail(userInfo.getEmail());
        msCommonUserInfo.setGroupCode(userInfo.getGroupCode());
        msCommonUserInfo.setMobile(userInfo.getMobile());
        msCommonUserInfo.setGroupName(userInfo.getGroupName());
        msCommonUserInfo.setUserId(userInfo.getUserId());
        msCommonUserInfo.setUserName(userInfo.getUserName());
        return msCommonUserInfo;

    }



}
