/*
 * Provides maintenance operations for seller invoices: it pushes invoices found through
 * Elasticsearch queries to collaboration (ERP and purchaser) and logistics, regenerates e-invoice
 * PDFs, re-issues make-out requests for pre-invoices, and pushes single bills to logistics. Query
 * conditions become a SearchModel through InvoiceDevOpsQueryESServiceImpl, and hits are grouped by
 * seller group id before pushing. The condition-based push path stores that group id in the
 * thread-bound UserInfoHolder and clears it afterwards, while sendCollaboration passes the id as
 * an argument. The import-style methods validate each row, collect failures, and on every exit
 * after a non-empty input hand the failure rows to DevOpsImportHelper. MAX_PAGE_SIZE caps how many
 * records one call may process.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.DevOpsSellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.constant.enums.PDFRequestResult;
import com.calnelor.seller.invoice.helper.DevOpsImportHelper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.models.entity.DevOpsGenerateInvoicePDFInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceCollaborationInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceMakeoutInfo;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.common.InvoiceDevOpsService;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceLogisticsService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean with mixed injection: most collaborators are field-injected, and the last three are
 * final and set through the constructor.
 */
@Service
public class InvoiceDevOpsServiceImpl implements InvoiceDevOpsService {

    private final static Logger logger = LoggerFactory.getLogger(InvoiceDevOpsServiceImpl.class);

    @Autowired
    private CooperationService cooperationService;
    @Autowired
    private SellerInvoiceLogisticsService sellerInvoiceLogisticsService;
    /**
     * Turns request conditions into a SearchModel and runs the Elasticsearch queries that every
     * lookup in this class depends on.
     */
    @Autowired
    private InvoiceDevOpsQueryESServiceImpl invoiceDevOpsQueryESServiceImpl;
    @Autowired
    private InvoicePdfService invoicePDFService;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;
    @Autowired
    private DevOpsImportHelper devOpsImportHelper;
    @Autowired
    private PreInvoiceManager preInvoiceManager;
    @Autowired
    private OperationLogManager operationLogManager;
    @Autowired
    private SellerInvoiceService sellerInvoiceService;
    private final AutoInvoiceService autoInvoiceService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    /**
     * Thread-bound user context; push sets a UserInfo carrying only a seller group id here for the
     * duration of one group's push.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public InvoiceDevOpsServiceImpl(AutoInvoiceService autoInvoiceService,
                                    PreInvoiceRelationDataService preInvoiceRelationDataService,
                                    UserInfoHolder<UserInfo> userInfoHolder) {
        this.autoInvoiceService = autoInvoiceService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.userInfoHolder = userInfoHolder;
    }

    /**
     * 按条件分页查询发票，按销方集团Id分组推送
     */
    @Override
    public Response pushSleepInvoice(DevOpsSellerInvoiceQueryByConditionRequest condition) {

        // The same SearchModel is reused on every loop pass, and only its page number is advanced,
        // so every page uses identical filters.
        SearchModel searchModel = invoiceDevOpsQueryESServiceImpl.buildESCondition(condition);

        long sum = 0L;
        long total;
        // Pages until the running row count reaches the reported total. For example, with a total
        // of 250 and pages of 100 rows, pages 1, 2 and 3 are read, sum goes 100, 200, 250, and the
        // loop stops.
        do {
            Tuple2<Long, List<InvSellerInvoiceDocument>> pair =
                    invoiceDevOpsQueryESServiceImpl.queryInvoiceIdByES(searchModel);
            total = pair._1();

            // A zero total on any page is reported as "no data found". On the first page this
            // means nothing matched the condition.
            if (0L == total) {
                return Response.failed("未查询到数据");
            }

            // An empty page ends the loop with success. Without this, sum would stop growing and
            // the loop would keep requesting later pages whenever the index returns fewer rows
            // than the total it reported.
            if (CollectionUtils.isEmpty(pair._2())) {
                return Response.ok("推送成功");
            }

            // Document ids are strings and are converted with Long.valueOf, so a non-numeric id
            // throws. A document whose seller group id is null makes groupingBy throw a
            // NullPointerException.
            Map<Long, List<Long>> sellerGroupIdInvoiceIdMap = pair._2().stream()
                    .collect(Collectors.groupingBy(InvSellerInvoiceDocument::getSellerGroupId, Collectors.mapping(r -> Long.valueOf(r.getId()), Collectors.toList())));

            // Each seller group is pushed separately, so each group runs under its own user
            // context.
            sellerGroupIdInvoiceIdMap.forEach((sellerGroupId, invoiceIds) -> push(condition, invoiceIds, sellerGroupId));
            sum+= pair._2().size();
            // Advances only after all of this page's groups are pushed; sum counts rows, not
            // groups.
            searchModel.setPageNo(searchModel.getPageNo()+1);
        } while (sum < total);

        return Response.ok("推送成功");
    }


    /**
     * The finally block clears the context even when the push throws, so the next group or later
     * work on this thread does not inherit this group id. available() is checked first so that
     * clearing happens only when a context is actually held.
     */
    private void push(DevOpsSellerInvoiceQueryByConditionRequest condition, List<Long> invoiceIds, Long sellerGroupId) {
        try {
           UserInfo userInfo =  new UserInfo();
           userInfo.setGroupId(sellerGroupId);
           userInfoHolder.put(userInfo);
           push(condition, invoiceIds);
        }finally {
            if(userInfoHolder.available()) {
                userInfoHolder.clearContext();
            }
        }
    }

    /**
     * sendTypes selects the targets. An empty or null list pushes collaboration with the service's
     * default send types plus logistics. The value 1 means ERP, 2 means purchaser and 3 means
     * logistics, and any other value is ignored. For [1, 3], the ERP collaboration is sent and
     * then logistics; a repeated value pushes the same invoices again.
     */
    private void push(DevOpsSellerInvoiceQueryByConditionRequest condition, List<Long> invoiceIds) {
        List<Integer> sendTypes = condition.getSendTypes();
        // 未指定推送类型时全推
        if (sendTypes == null || sendTypes.size() == 0) {
            // Uses the two-argument overload, so no send type is chosen here; the empty map goes
            // in as the second argument on every call in this method.
            cooperationService.sendCooperationRequest(invoiceIds, new HashMap<>());
            sellerInvoiceLogisticsService.pushInvoiceData(invoiceIds);
            return;
        }

        for (int i = 0; i < sendTypes.size(); i++) {
            int sendType = sendTypes.get(i);
            if (1 == sendType) {
                cooperationService.sendCooperationRequest(invoiceIds, new HashMap<>(), Lists.newArrayList(InvoiceSendType.ERP));
            } else if (2 == sendType) {
                cooperationService.sendCooperationRequest(invoiceIds, new HashMap<>(), Lists.newArrayList(InvoiceSendType.PURCHASER));
            } else if (3 == sendType) {
                sellerInvoiceLogisticsService.pushInvoiceData(invoiceIds);
            }
        }
    }

    /**
     * Returns exactly one page as chosen by the request's own page settings, with a null message
     * and the page list as data.
     */
    @Override
    public Response getInvoiceInfo(SellerInvoiceQueryByConditionRequest request) {
        SearchModel searchModel = invoiceDevOpsQueryESServiceImpl.buildESCondition(request);
        ResPageList<InvSellerInvoiceEntity> pageList = invoiceDevOpsQueryESServiceImpl.queryInvoiceByES(searchModel);
        return Response.ok(null, pageList);
    }

    /**
     * Serves both as the forced page size in the condition-based PDF generation and as the record
     * cap in the import-style methods.
     */
    private static final long MAX_PAGE_SIZE = 1000;

    /**
     * 条件查询发票,并批量生成pdf
     */
    @Override
    public Response generateEInvoicePDF(SellerInvoiceQueryByConditionRequest request) {
        // Rejects a request without condition groups, so a PDF batch can never cover unfiltered
        // invoices.
        List<List<RequestField>> lists = request.getGroups();
        if (CommonTools.isEmpty(lists)) {
            return Response.failed("条件不能为空");
        }
        // Forces the first page of 1000 rows sorted by createTime, with sort order 0, overriding
        // whatever paging the caller sent. The parse turns the long constant into the int 1000.
        request.setPageNo(1);
        request.setPageSize(Integer.parseInt(MAX_PAGE_SIZE+""));
        Sort sort = new Sort();
        sort.setOrder(0);
        sort.setPropertyName("createTime");
        request.setSort(sort);
        SearchModel searchModel = invoiceDevOpsQueryESServiceImpl.buildESCondition(request);
        ResPageList<InvSellerInvoiceEntity> pageList = invoiceDevOpsQueryESServiceImpl.queryInvoiceByES(searchModel);
        // Checking the total rather than the page size guarantees that every matching invoice fits
        // in the single page fetched. For example, 1001 matches reject the whole request instead
        // of silently processing only 1000.
        if (pageList.getTotal() > MAX_PAGE_SIZE) {
            return Response.failed("运维发送发票数目超过最大值" + MAX_PAGE_SIZE + "张");
        }
        // The returned map holds every request's outcome. The remarks of the failed ones are
        // joined with ";" into the failure message.
        Map<Long, InvInvoicePdfRequestEntity> errorMap = Maps.filterValues(invoicePDFService.generateEInvoicePDF(pageList.getList(), true, null),
            entity -> entity.getResult() == PDFRequestResult.FAIL.value());
        // The order of remarks in the message follows the map's iteration order, not the invoice
        // order.
        if (errorMap != null && !errorMap.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Long, InvInvoicePdfRequestEntity> entry : errorMap.entrySet()) {
                InvInvoicePdfRequestEntity pdfRequestEntity = entry.getValue();
                sb.append(pdfRequestEntity.getRemark() + ";");
            }
            return Response.failed(sb.toString());
        }
        return Response.ok("生成电票pdf生成成功");
    }

    /**
     * 根据发票代码、发票号码批量生成pdf
     */
    @Override
    public void generateEInvoicePDF(List<DevOpsGenerateInvoicePDFInfo> list, Map<String, Object> headers) {
        if (CommonTools.isEmpty(list)) {
            return;
        }
        List<InvSellerInvoiceEntity> sucList = Lists.newArrayList();
        List<DevOpsGenerateInvoicePDFInfo> errorList = Lists.newArrayList();
        //为了获取错误信息
        Map<Long, InvSellerInvoiceEntity> recordEntity = new HashMap<>();
        for (DevOpsGenerateInvoicePDFInfo devOpsGenerateInvoicePDFInfo : list) {
            String invoiceCode = devOpsGenerateInvoicePDFInfo.getInvoiceCode();
            String invoiceNo = devOpsGenerateInvoicePDFInfo.getInvoiceNo();
            StringBuilder errorMsg = new StringBuilder();
            // Both missing fields are reported together. For example, a row missing both gets
            // "发票代码为空;发票号码为空;", and the lookup is skipped.
            if (StringUtils.isEmpty(invoiceCode)) {
                errorMsg.append("发票代码为空;");
            }
            if (StringUtils.isEmpty(invoiceNo)) {
                errorMsg.append("发票号码为空;");
            }
            if (errorMsg.length() > 0) {
                devOpsGenerateInvoicePDFInfo.setErrorMsg(errorMsg.toString());
                errorList.add(devOpsGenerateInvoicePDFInfo);
                continue;
            }
            // Looks up the invoice by code and number, with null as the third argument.
            InvSellerInvoiceEntity entity = sellerInvoiceManager.getSellerInvoice(invoiceCode, invoiceNo, null);
            // Only the first failing check is recorded because of the else-if chain. Only
            // electronic invoices that still have no PDF path go on to generation, so existing
            // PDFs are never regenerated.
            if (entity == null) {
                errorMsg.append("未查询到发票;");
            } else if (!entity.getInvoiceType().equals(InvoiceType.ELECTRONIC.value())) {
                errorMsg.append("非电票;");
            } else if (StringUtils.isNotBlank(entity.getPdfPath())) {
                errorMsg.append("电票pdf地址非空;");
            }
            if (errorMsg.length() > 0) {
                devOpsGenerateInvoicePDFInfo.setErrorMsg(errorMsg.toString());
                errorList.add(devOpsGenerateInvoicePDFInfo);
                continue;
            }
            recordEntity.put(entity.getId(), entity);
            sucList.add(entity);
        }
        // The cap is applied after validation. With more than 1000 valid rows nothing is
        // generated, and the report holds the earlier validation errors plus one row carrying only
        // the cap message.
        if (sucList.size() > MAX_PAGE_SIZE) {
            DevOpsGenerateInvoicePDFInfo errorInfo = new DevOpsGenerateInvoicePDFInfo();
            errorInfo.setErrorMsg("处理数据数量超过:" + MAX_PAGE_SIZE);
            errorList.add(errorInfo);
            devOpsImportHelper.dealInvoicePdfFailureData(errorList, headers);
            return;
        }
        if (!sucList.isEmpty()) {
            // Keeps only the failed results, so the code below sees nothing else.
            Map<Long, InvInvoicePdfRequestEntity> errorMap = Maps.filterValues(invoicePDFService.generateEInvoicePDF(sucList, true, null),
                entity -> entity.getResult() == PDFRequestResult.FAIL.value());
            if (errorMap != null && !errorMap.isEmpty()) {
                // Collects serial numbers of failed requests, skipping entries without one. Those
                // entries therefore never reach the error list.
                List<Long> serialNos = new ArrayList<>();
                for (Map.Entry<Long, InvInvoicePdfRequestEntity> entry : errorMap.entrySet()) {
                    InvInvoicePdfRequestEntity pdfRequestEntity = entry.getValue();
                    if (pdfRequestEntity == null || pdfRequestEntity.getSerialNo() == null) {
                        continue;
                    }
                    serialNos.add(pdfRequestEntity.getSerialNo());
                }
                // Reloads the request records by serial number because these stored records carry
                // the invoice id needed to reach recordEntity.
                List<InvInvoicePdfRequestEntity> pdfRequestBySerialNos = operationLogManager.getPdfRequestBySerialNos(serialNos);
                if (!CommonTools.isEmpty(pdfRequestBySerialNos)) {
                    // The merge function keeps the first record for a repeated serial number.
                    // Without it, toMap would throw IllegalStateException on duplicates.
                    Map<Long, InvInvoicePdfRequestEntity> serialNosMap = pdfRequestBySerialNos.stream().collect(Collectors.toMap(InvInvoicePdfRequestEntity::getSerialNo, a -> a, (k1, k2) -> k1));
                    for (Map.Entry<Long, InvInvoicePdfRequestEntity> entry : errorMap.entrySet()) {
                        InvInvoicePdfRequestEntity pdfRequestEntity = entry.getValue();
                        if (pdfRequestEntity == null || pdfRequestEntity.getSerialNo() == null) {
                            continue;
                        }
                        // A failure whose reloaded record or invoice cannot be found is skipped
                        // and does not appear in the report.
                        InvInvoicePdfRequestEntity serialNoPdfRequestEntity = serialNosMap.get(pdfRequestEntity.getSerialNo());
                        if (serialNoPdfRequestEntity == null) {
                            continue;
                        }
                        InvSellerInvoiceEntity entity = recordEntity.get(serialNoPdfRequestEntity.getInvoiceId());
                        if (entity == null) {
                            continue;
                        }
                        DevOpsGenerateInvoicePDFInfo error = new DevOpsGenerateInvoicePDFInfo();
                        // The message comes from the failed result's remark, while code and number
                        // come from the invoice matched through the reloaded record.
                        error.setErrorMsg(pdfRequestEntity.getRemark());
                        error.setInvoiceNo(entity.getInvoiceNo());
                        error.setInvoiceCode(entity.getInvoiceCode());
                        errorList.add(error);
                    }
                }
            }
        }
        // Called even when errorList is empty, so the helper sees every completed run.
        devOpsImportHelper.dealInvoicePdfFailureData(errorList, headers);
    }

    /**
     * 运维发票发票申请接口
     */
    @Override
    public void makeout(List<DevOpsInvoiceMakeoutInfo> list, Map<String, Object> headers) {
        if (CommonTools.isEmpty(list)) {
            return;
        }
        List<DevOpsInvoiceMakeoutInfo> errorList = Lists.newArrayList();
        int sucTotal = 0;
        // Maps each bill number to its parsed org id. A repeated bill number keeps the last org
        // id, while salesbillNos holds the number once per row.
        Map<String, Long> salesbillNoMap = new HashMap<>();
        List<String> salesbillNos = new ArrayList<>();
        for (DevOpsInvoiceMakeoutInfo devOpsInvoiceMakeoutInfo : list) {
            String salesbillNo = devOpsInvoiceMakeoutInfo.getSalesbillNo();
            String sysOrgId = devOpsInvoiceMakeoutInfo.getSysOrgId();
            if (StringUtils.isEmpty(salesbillNo)) {
                devOpsInvoiceMakeoutInfo.setErrorMsg("业务单号为空;");
                errorList.add(devOpsInvoiceMakeoutInfo);
                continue;
            }
            // Checks run in order and stop at the first failure, so a row gets exactly one
            // message.
            if (StringUtils.isEmpty(sysOrgId)) {
                devOpsInvoiceMakeoutInfo.setErrorMsg("组织机构id为空");
                errorList.add(devOpsInvoiceMakeoutInfo);
                continue;
            }
            Long orgId = null;
            // A non-numeric org id such as "12a" makes parseLong throw, and the row gets the
            // "组织机构id非整形" message instead of aborting the whole batch.
            try {
                orgId = Long.parseLong(sysOrgId);
            } catch (Exception e) {
                devOpsInvoiceMakeoutInfo.setErrorMsg("组织机构id非整形");
                errorList.add(devOpsInvoiceMakeoutInfo);
                continue;
            }
            salesbillNoMap.put(salesbillNo, orgId);
            salesbillNos.add(salesbillNo);
        }
        // No row passed validation, so only validation errors are reported.
        if (salesbillNos.isEmpty()) {
            devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
            return;
        }
        // Fetches the original sales relations whose bill number is in the valid list, with null
        // as the second argument.
        List<InvSellerPreOriginalSalesDetailEntity> salesDetailEntities = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andOriginalSalesbillNoIn(salesbillNos), null);
        // When no relation, pre-invoice or make-out request is found, only the validation errors
        // are reported; bills that passed validation but matched nothing are not listed one by
        // one.
        if (CommonTools.isEmpty(salesDetailEntities)) {
            devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
            return;
        }
        // The relations grouped by bill number, together with the bill-to-org map, are what
        // PreInvoiceManager uses to pick the pre-invoices.
        Map<String, List<InvSellerPreOriginalSalesDetailEntity>> groupByPreOriginalSales = salesDetailEntities.stream()
                .collect(Collectors.groupingBy(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo));
        List<InvSellerPreInvoiceEntity> entityList = preInvoiceManager.getPreInvoice(groupByPreOriginalSales, salesbillNoMap);
        if (CommonTools.isEmpty(entityList)) {
            devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
            return;
        }
        List<Long> entityPreInvoiceIds = entityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // Indexes the pre-invoices by id so each make-out request can find its pre-invoice; a
        // repeated id keeps the first entity.
        Map<Long, InvSellerPreInvoiceEntity> entityMap = entityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, a -> a, (k1, k2) -> k1));
        List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = operationLogManager.getMakeOut(entityPreInvoiceIds);
        if (CommonTools.isEmpty(makeOutRequestEntities)) {
            devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
            return;
        }
        List<InvSellerMakeOutRequestEntity> newMakeOutRequestEntities = new ArrayList<>();

        // Keeps only the request with the highest id for each pre-invoice, and its terminal code
        // decides the grouping. For example, if pre-invoice 7 has requests 10 and 12, request 12's
        // terminal is used. get() cannot fail because groupingBy never creates an empty group.
        Map<Long, List<InvSellerMakeOutRequestEntity>> groupByMakeOutRequest = makeOutRequestEntities.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getPreInvoiceId));
        for (Map.Entry<Long, List<InvSellerMakeOutRequestEntity>> entry : groupByMakeOutRequest.entrySet()) {
            InvSellerMakeOutRequestEntity entity = entry.getValue().stream().max(Comparator.comparing(BaseEntity::getId)).get();
            newMakeOutRequestEntities.add(entity);
        }
        Map<String, List<InvSellerPreInvoiceEntity>> map = new HashMap<>();
        // Groups pre-invoices by terminal code, and sucTotal counts one per pre-invoice.
        for (InvSellerMakeOutRequestEntity makeOutRequestEntity : newMakeOutRequestEntities) {
            sucTotal++;
            String terminalCode = makeOutRequestEntity.getTerminalCode();
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = map.get(terminalCode);
            if (preInvoiceEntities == null) {
                preInvoiceEntities = new ArrayList<>();
                map.put(terminalCode, preInvoiceEntities);
            }
            preInvoiceEntities.add(entityMap.get(makeOutRequestEntity.getPreInvoiceId()));
        }
        if (sucTotal == 0) {
            devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
            return;
        }
        // Over 1000 pre-invoices, nothing is issued, and the report holds only the cap row;
        // earlier validation errors are not included.
        if (sucTotal > MAX_PAGE_SIZE) {
            DevOpsInvoiceMakeoutInfo errorMakeout = new DevOpsInvoiceMakeoutInfo();
            errorMakeout.setErrorMsg("处理数据数量超过:" + MAX_PAGE_SIZE);
            devOpsImportHelper.dealMakeoutFailureData(Lists.newArrayList(errorMakeout), headers);
            return;
        }

        // One make-out call is issued per terminal. The seller tax number for the terminal check
        // comes from the group's first pre-invoice, with false and null passed to makeOutNew.
        for (Map.Entry<String, List<InvSellerPreInvoiceEntity>> entry : map.entrySet()) {
            String taxNo = entry.getValue().get(0).getSellerTaxNo();
            MsTerminalQueryResponseInfo terminal = autoInvoiceService.getTerminalInfoAndCheck(taxNo, entry.getKey(), null);
            BaseAsyncResponse baseAsyncResponse = autoInvoiceService.makeOutNew(entry.getValue(), entry.getKey(), false, terminal, null);
            // Only a Fail code produces error rows, one per pre-invoice in the terminal's group,
            // all sharing the response message; any other code counts as done.
            if (BaseResponse.Fail.equals(baseAsyncResponse.getCode())) {
                for (InvSellerPreInvoiceEntity preInvoiceEntity : entry.getValue()) {
                    DevOpsInvoiceMakeoutInfo errorMakeout = new DevOpsInvoiceMakeoutInfo();
                    errorMakeout.setErrorMsg(baseAsyncResponse.getMessage());
                    errorMakeout.setSalesbillNo(preInvoiceEntity.getSalesbillNo());
                    errorMakeout.setPreInvoiceId(preInvoiceEntity.getId().toString());
                    errorMakeout.setSysOrgId(preInvoiceEntity.getSysOrgId().toString());
                    errorList.add(errorMakeout);
                }
            }
        }
        devOpsImportHelper.dealMakeoutFailureData(errorList, headers);
    }

    /**
     * 协同推送
     */
    @Override
    public void sendCollaboration(List<DevOpsInvoiceCollaborationInfo> list, Map<String, Object> headers) {
        if (CommonTools.isEmpty(list)) {
            return;
        }
        List<List<SearchFilter>> groups = Lists.newArrayList();
        List<DevOpsInvoiceCollaborationInfo> errorList = new ArrayList<>();
        for (DevOpsInvoiceCollaborationInfo devOpsInvoice : list) {
            List<SearchFilter> group = Lists.newArrayList();
            // The org id is the only required field, so a row carrying just the org id yields a
            // group holding only the org filter.
            if (StringUtils.isEmpty(devOpsInvoice.getSysOrgId())) {
                devOpsInvoice.setErrorMsg("组织机构id为空");
                errorList.add(devOpsInvoice);
                continue;
            }
            group.add(SearchFilter.getEqFilter("sysOrgId", Lists.newArrayList(devOpsInvoice.getSysOrgId())));
            if (StringUtils.isNotBlank(devOpsInvoice.getInvoiceCode())) {
                group.add(SearchFilter.getEqFilter("invoiceCode", Lists.newArrayList(devOpsInvoice.getInvoiceCode())));
            }
            if (StringUtils.isNotBlank(devOpsInvoice.getInvoiceNo())) {
                group.add(SearchFilter.getEqFilter("invoiceNo", Lists.newArrayList(devOpsInvoice.getInvoiceNo())));
            }
            if (StringUtils.isNotBlank(devOpsInvoice.getSalesbillNo())) {
                group.add(SearchFilter.getEqFilter("salesbillNo", Lists.newArrayList(devOpsInvoice.getSalesbillNo())));
            }
            groups.add(group);
        }
        // Fetches only the id and sellerGroupId fields. Each hit is converted through
        // String.valueOf and Long.valueOf, so a missing field becomes "null" and throws
        // NumberFormatException.
        List<Tuple2<Long, Long>> invoiceIdSellerGroupIdTupleList = invoiceDevOpsQueryESServiceImpl.queryInvoiceFieldsByES(groups, Lists.newArrayList("id", "sellerGroupId"),
                (searchHit) -> {
                    Map<String, Object> sourceAsMap = searchHit.getSourceAsMap();
                    return Tuple.of(Long.valueOf(String.valueOf(sourceAsMap.get("id"))), Long.valueOf(String.valueOf(sourceAsMap.get("sellerGroupId"))));
                });
        // No hits produce one row without invoice fields, reported after any validation errors.
        if (CollectionUtils.isEmpty(invoiceIdSellerGroupIdTupleList)) {
            DevOpsInvoiceCollaborationInfo errorInfo = new DevOpsInvoiceCollaborationInfo();
            errorInfo.setErrorMsg("未查询到数据");
            errorList.add(errorInfo);
            devOpsImportHelper.dealCollaborationFailureData(errorList, headers);
            return;
        }
        // More than 1000 hits push nothing at all, rather than a partial batch.
        if (invoiceIdSellerGroupIdTupleList.size() > MAX_PAGE_SIZE) {
            DevOpsInvoiceCollaborationInfo errorInfo = new DevOpsInvoiceCollaborationInfo();
            errorInfo.setErrorMsg("处理数据数量超过:" + MAX_PAGE_SIZE);
            errorList.add(errorInfo);
            devOpsImportHelper.dealCollaborationFailureData(errorList, headers);
            return;
        }
        Map<Long, List<Long>> sellerGroupIdInvoiceIdListMap = invoiceIdSellerGroupIdTupleList.stream().collect(Collectors.groupingBy(Tuple2::_2, Collectors.mapping(Tuple2::_1, Collectors.toList())));
        sellerGroupIdInvoiceIdListMap.forEach((sellerGroupId, invoiceIds) -> {
            // Pushes both ERP and purchaser collaboration and then invoice-type logistics. The
            // seller group id is passed as an argument here instead of through the user context.
            cooperationService.sendCooperationRequest(invoiceIds, new HashMap<>(), Lists.newArrayList(InvoiceSendType.ERP, InvoiceSendType.PURCHASER), sellerGroupId);
            sellerInvoiceLogisticsService.pushInvoiceData(invoiceIds, LogisticsFileTypeEnum.INVOICE.getValue(), sellerGroupId);
        });
        devOpsImportHelper.dealCollaborationFailureData(errorList, headers);
    }

    @Override
    public Response pushLogistics(String[] billNos) {
        List<String> billNoList = Lists.newArrayList();
        Collections.addAll(billNoList, billNos);
        List<InvSellerInvoiceEntity> sellerInvoiceByBillNoList = sellerInvoiceService.getSellerInvoiceByBillNoList(billNoList);
        // One request object is reused, and its fields are overwritten on each iteration before
        // the push.
        MsLogisticsDataRequest request = new MsLogisticsDataRequest();
        int suc = 0;
        int fail = 0;
        for(InvSellerInvoiceEntity invoice : sellerInvoiceByBillNoList){
            // These fixed sender and file-type values are set on every iteration; only the invoice
            // code and number change.
            request.setSender(1);
            request.setFileType(2);
            request.setInvoiceNo(invoice.getInvoiceNo());
            request.setInvoiceCode(invoice.getInvoiceCode());
            logger.info("发票代码:{},发票号码:{}",invoice.getInvoiceCode(),invoice.getInvoiceNo());
            Response pushResponse = sellerInvoiceLogisticsService.pushInvoiceData(request);
            logger.info("推送结果: {}",pushResponse.toString());
            // Code 0 counts as failure and code 1 as success. Any other code is counted in
            // neither, so the two counts can add up to less than the number of invoices.
            if(0 == pushResponse.getCode()){
                fail++;
            }else if(1 == pushResponse.getCode()){
                suc++;
            }
        }
        // Always returns ok, even when every push failed; the counts in the message carry the real
        // outcome.
        return Response.ok("finished! success number: " + suc + ", fail number: " + fail);
    }
}
