/*
 * Handles the audit workflow for voiding or red-flushing seller invoices, either inside the system
 * or through an external approval gateway, and records the gateway's callbacks. applyAudit is the
 * entry point: it stores application rows and sets invoice status and audit type. In one of its
 * branches it calls applyAuditReturnResult directly. applyAuditReturnResult stores the ordered
 * workflow nodes, and synchAuditLog moves a per-invoice audit log forward one node at a time using
 * each node's task sort. synchAduitResult closes the cycle by writing the final invoice status.
 * All of these methods share state only through the invoice, application, workflow-node and
 * audit-log tables, which they match by invoice code plus invoice number or by invoice id.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.DateUtils;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InnerOrGateWayAuditEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceApplyResultEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceTaskOperatorEnum;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.models.ApplyAuditReturnResultData;
import com.calnelor.seller.invoice.models.ApplyAuditReturnResultRequest;
import com.calnelor.seller.invoice.models.ApplyAuditSkipVo;
import com.calnelor.seller.invoice.models.AuditApplyInfo;
import com.calnelor.seller.invoice.models.AuditFlowPointInfo;
import com.calnelor.seller.invoice.models.AuditRequest;
import com.calnelor.seller.invoice.models.InvApplyAuditBillInfo;
import com.calnelor.seller.invoice.models.InvApplyAuditVo;
import com.calnelor.seller.invoice.models.InvAuditLogReuqest;
import com.calnelor.seller.invoice.models.InvSkipGateWayCheckRequest;
import com.calnelor.seller.invoice.models.InvoiceAuditLogVo;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.models.InvoiceSellerAuditLogVo;
import com.calnelor.seller.invoice.models.QueryAuditInfoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditLogRequest;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditResultRequest;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.repository.dao.InvApplyAuditBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerAuditLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSynchWorkflowPointLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvApplyAuditBillDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSynchWorkflowPointLogDaoExt;
import com.calnelor.seller.invoice.repository.model.InvApplyAuditBillEntity;
import com.calnelor.seller.invoice.repository.model.InvApplyAuditBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerAuditLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerAuditLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSynchWorkflowPointLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSynchWorkflowPointLogExample;
import com.calnelor.seller.invoice.service.invoice.InvoiceAuditService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.seller.invoice.utils.MD5Util;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InvoiceAuditServiceImpl implements InvoiceAuditService {

    /**
     * Shared by all methods to log inputs and intermediate rows as JSON before they are written.
     */
    private  static final Logger logger = LoggerFactory.getLogger(InvoiceAuditServiceImpl.class);

    private InvSellerAuditLogDao auditLogDao;

    private InvApplyAuditBillDao applyAuditBillDao;

    private InvApplyAuditBillDaoExt auditBillDaoExt;

    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Resolves user-center data for the current user, which supplies the user code stored on
     * application rows and skip data.
     */
    private LocalUcenterCacheManager ucenterCacheManager;

    private InvSynchWorkflowPointLogDao workflowPointLogDao;

    private InvSynchWorkflowPointLogDaoExt workflowPointLogDaoExt;

    /**
     * Supplies the per-invoice system configuration that auditLogSkipCheck uses to decide whether
     * the audit-log page should redirect.
     */
    private SellerInvoiceCheckService checkService;

    /**
     * Source of the primary key for every application row, audit-log row and workflow-node row
     * created here.
     */
    private IDGenerator idGenerator;

    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * Constructor injection, so every collaborator is set once when the bean is created.
     */
    @Autowired
    public InvoiceAuditServiceImpl(InvSellerAuditLogDao auditLogDao, InvApplyAuditBillDao applyAuditBillDao,
                                   UserInfoHolder<UserInfo> userInfoHolder, LocalUcenterCacheManager ucenterCacheManager,
                                   InvSynchWorkflowPointLogDao workflowPointLogDao, IDGenerator idGenerator,
                                   InvApplyAuditBillDaoExt auditBillDaoExt, InvSynchWorkflowPointLogDaoExt workflowPointLogDaoExt,
                                   SellerInvoiceCheckService checkService, InvoiceOprationLogsAdapter invoiceOprationLogsAdapter
            ,final SellerInvoiceDataService sellerInvoiceDataService,final SellerInvoiceItemDataService sellerInvoiceItemDataService) {
        this.auditLogDao = auditLogDao;
        this.applyAuditBillDao = applyAuditBillDao;
        this.userInfoHolder = userInfoHolder;
        this.ucenterCacheManager = ucenterCacheManager;
        this.workflowPointLogDao = workflowPointLogDao;
        this.idGenerator = idGenerator;
        this.auditBillDaoExt = auditBillDaoExt;
        this.workflowPointLogDaoExt = workflowPointLogDaoExt;
        this.checkService = checkService;
        this.invoiceOprationLogsAdapter = invoiceOprationLogsAdapter;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Response applyAudit(AuditRequest request, String token) {
        // The current user supplies the group id that scopes the invoice queries and updates
        // below. It also supplies the user id, name and modules used for the user-center lookup.
        UserInfo userInfo = userInfoHolder.get();
        String businessType = request.getBusinessType();
        List<Long> invoiceIdList = request.getInvoiceIds();
        InvApplyAuditBillInfo auditBillInfo = request.getAuditBillInfo();
        String invoiceInnerOrGatewayAudit = request.getInvoiceInnerOrGatewayAudit();
        int skipFlag = request.getSkipFlag();
        //用户信息
        UserCenterResponse<UserData> userInfoResponse = ucenterCacheManager.getUserInfoByUserId(userInfo.getUserId(),
                userInfo.getGroupId(),userInfo.getModules());
        logger.info("用户信息:{}", JsonUtils.toJson(userInfoResponse));
        // A single vo is built once and its fields are copied into every application row this call
        // creates, so all rows share the same reason, user and create time.
        InvApplyAuditVo invApplyAuditVo = initApplyAuditVo(auditBillInfo, userInfoResponse.getResult(), userInfo);
        logger.info("审批信息:{}", JsonUtils.toJson(invApplyAuditVo));
        List<AuditApplyInfo> applyInfos = Lists.newArrayList();
        final List<InvApplyAuditBillEntity> applyAuditBillEntities = Lists.newArrayList();
        ApplyAuditSkipVo applyAuditSkipVo = new ApplyAuditSkipVo();
        // An unknown business type maps to 0 and is rejected before any query or write happens.
        Integer type = AuditTypeEnum.getType(businessType);
        if (type.equals(0)) {
            return Response.failed("非正常申请类型，不做处理!");
        }
        // Any valid type other than red flush is logged as an abandon operation. For example, a
        // red-flush request logs RED_FLUSH_AUDIT, and every other accepted type logs
        // ABANDON_AUDIT.
        BusinessOperationType operationType = type.equals(AuditTypeEnum.REDFlUSH.getType())?BusinessOperationType.RED_FLUSH_AUDIT:BusinessOperationType.ABANDON_AUDIT;
        //批量发票信息
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList,userInfo.getGroupId());
        if (CommonTools.isEmpty(invoiceList)) {
            return Response.failed("未查询到发票信息!");
        }
        // The inner and skip branches work only from the first invoice returned, while the status
        // update in the inner branch still covers every id in the request.
        InvSellerInvoiceEntity invoiceEntity = invoiceList.get(0);
        String invoiceNo = invoiceEntity.getInvoiceNo();
        String invoiceCode = invoiceEntity.getInvoiceCode();
        // Inner audit stores one application row for the first invoice and marks all requested
        // invoices PENDING. The row is inserted after the branch, at the common insert near the
        // end.
        if (InnerOrGateWayAuditEnum.INNER.value().equals(invoiceInnerOrGatewayAudit)) {
            //内部审批
            InvApplyAuditBillEntity auditBillEntity = new InvApplyAuditBillEntity();
            BeanUtils.copyProperties(invApplyAuditVo, auditBillEntity);
            auditBillEntity.setInvoiceCode(invoiceEntity.getInvoiceCode());
            auditBillEntity.setInvoiceNo(invoiceEntity.getInvoiceNo());
            auditBillEntity.setInvoiceId(invoiceEntity.getId());
            auditBillEntity.setId(idGenerator.nextId());
            applyAuditBillEntities.add(auditBillEntity);
            InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
            updateEntity.setStatus(InvoiceStatus.PENDING.value());
            sellerInvoiceDataService.updateByIds(updateEntity,invoiceIdList,userInfo.getGroupId());
            //发票操作日志
            invoiceOprationLogsAdapter.saveInvoiceHistory(operationType.getType(),Arrays.asList(invoiceEntity.getId()),null,"","");
        } else {
            //判断是否直接跳转到统一审批平台
            if (Integer.valueOf(1).equals(skipFlag)) {
                Integer auditType = invoiceEntity.getAuditType();
                if (AuditTypeEnum.ABANDON.getType().equals(auditType)) {//废弃
                } else if (AuditTypeEnum.REDFlUSH.getType().equals(auditType)) {//红冲
                }
                //作废未完成的申请
                InvApplyAuditBillExample auditBillExample = new InvApplyAuditBillExample();
                // Open applications are rows for this invoice code and number with audit status 0.
                // Every one found is rewritten to status 9, as the comment above marks them void,
                // before the new application is created.
                auditBillExample.createCriteria().andInvoiceCodeEqualTo(invoiceEntity.getInvoiceCode())
                        .andInvoiceNoEqualTo(invoiceEntity.getInvoiceNo())
                        .andAuditStatusEqualTo(0);
                List<InvApplyAuditBillEntity> invApplyAuditBillEntities = applyAuditBillDao.selectByExample(auditBillExample);
                if (!CommonTools.isEmpty(invApplyAuditBillEntities)) {
                    // The same example object is reused, so it is cleared first; otherwise the id
                    // criterion would be added alongside the old code and number criteria.
                    auditBillExample.clear();
                    List<Long> collect = invApplyAuditBillEntities.stream().map(BaseEntity::getId).collect(Collectors.toList());
                    InvApplyAuditBillEntity auditBillEntity = new InvApplyAuditBillEntity();
                    auditBillEntity.setAuditStatus(9);
                    auditBillExample.createCriteria().andIdIn(collect);
                    applyAuditBillDao.updateByExampleSelective(auditBillEntity, auditBillExample);
                }
                skipUrlInvoiceOperator(invoiceEntity, invApplyAuditVo, applyAuditSkipVo, invoiceIdList, applyAuditBillEntities, type);
            } else {
                // Builds one application row and one audit payload per invoice. Because this
                // branch returns early, its rows are inserted here rather than at the common
                // insert below.
                noSkipUrlInvoiceOperator(invoiceList, businessType, invApplyAuditVo, applyInfos, applyAuditBillEntities, token);
                if (!CommonTools.isEmpty(applyAuditBillEntities)) {
                    auditBillDaoExt.insertApplyAuditList(applyAuditBillEntities);
                }

                logger.info("提交审批数据:{}", JsonUtils.toJson(applyInfos));

                //直接返回确认数据
                ApplyAuditReturnResultRequest returnResultRequest = new ApplyAuditReturnResultRequest();
                // This code value is the one applyAuditReturnResult treats as entering approval.
                // Passing it therefore sets the first invoice to PENDING and stores the single
                // node built below.
                returnResultRequest.setCode(Integer.parseInt(SalesListFlag.SALES_LIST_FLAG.value()));
                returnResultRequest.setMessage("进入审批流程!");
                ApplyAuditReturnResultData auditReturnResultData = new ApplyAuditReturnResultData();
                auditReturnResultData.setInvoiceNo(invoiceNo);
                auditReturnResultData.setInvoiceCode(invoiceCode);
                AuditFlowPointInfo auditFlowPointInfo = new AuditFlowPointInfo();
                auditFlowPointInfo.setTaskAssignee("系统测试人员");
                auditFlowPointInfo.setTaskKey("T1");
                auditFlowPointInfo.setTaskName("系统测试");
                auditFlowPointInfo.setTaskStatus(InvoiceAuditStatusEnum.TODO.getTaskStatus());
                auditReturnResultData.setAuditFlowPointInfos(Arrays.asList(auditFlowPointInfo));
                returnResultRequest.setData(auditReturnResultData);
                // The response of this call, including its failure cases, becomes the response of
                // applyAudit. It looks up the invoice by the first invoice's number and code.
                return applyAuditReturnResult(returnResultRequest);
            }
        }
        //入库
        if (!CommonTools.isEmpty(applyAuditBillEntities)) {
            auditBillDaoExt.insertApplyAuditList(applyAuditBillEntities);
        }
        // applyAuditSkipVo is filled only on the skip branch; the inner branch returns it with no
        // fields set.
        return Response.ok("操作成功", applyAuditSkipVo);
    }

    /**
     * Builds the application row for the redirect path and fills the caller's skip vo with the
     * user code, boId and MD5 key the approval platform receives. It also stamps the requested
     * audit type on the invoices. The row is only added to the shared list; the caller inserts it.
     */
    private void skipUrlInvoiceOperator(InvSellerInvoiceEntity invoiceEntity, InvApplyAuditVo invApplyAuditVo,
                                        ApplyAuditSkipVo applyAuditSkipVo,List<Long> invoiceIdList, List<InvApplyAuditBillEntity> applyAuditBillEntities, Integer type) {
        //审批申请记录
        InvApplyAuditBillEntity auditBillEntity = new InvApplyAuditBillEntity();
        BeanUtils.copyProperties(invApplyAuditVo, auditBillEntity);
        auditBillEntity.setInvoiceCode(invoiceEntity.getInvoiceCode());
        auditBillEntity.setInvoiceNo(invoiceEntity.getInvoiceNo());
        auditBillEntity.setInvoiceId(invoiceEntity.getId());
        auditBillEntity.setId(idGenerator.nextId());
        auditBillEntity.setCreatorUserCode(invApplyAuditVo.getUserCode());

        logger.info("auditBillEntity:{}", JsonUtils.toJson(auditBillEntity));
        //设置相关生成的key
        StringBuilder builder = new StringBuilder();
        //boId:前缀-发票代码-发票号码
        builder.append("acme")
                .append("-").append(invoiceEntity.getInvoiceCode()).append("-").append(invoiceEntity.getInvoiceNo());

        applyAuditSkipVo.setUserCode(invApplyAuditVo.getUserCode());
        applyAuditSkipVo.setBoId(builder.toString());
        applyAuditSkipVo.setBsId("VAT_FP_RED");
        // The key input keeps building on the same builder after boId was read. It is boId
        // followed by today's date (yyyy-MM-dd) and the key constant, so the key changes every
        // day.
        builder.append(DateUtils.curDateStr("yyyy-MM-dd")).append("<SECRET_KEY>");
        String toMD5 = MD5Util.stringToMD5(builder.toString());
        applyAuditSkipVo.setKey(toMD5);

        logger.info("skipVo:{}", JsonUtils.toJson(applyAuditSkipVo));

        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setAuditType(type);
        sellerInvoiceDataService.updateByIds(updateEntity,invoiceIdList,invoiceEntity.getSellerGroupId());

        // The same MD5 value is stored on the application row as its auth key, so the row records
        // the key that was handed out.
        auditBillEntity.setAuthKey(toMD5);
        applyAuditBillEntities.add(auditBillEntity);
        InvSellerInvoiceEntity updateInvoiceEntity = new InvSellerInvoiceEntity();
        updateInvoiceEntity.setAuditType(type);
        // The first invoice has its audit type set again by id, after the id-list update above has
        // already covered it.
        sellerInvoiceDataService.updateById(updateInvoiceEntity,invoiceEntity.getId(),invoiceEntity.getSellerGroupId());
    }

    /**
     * A missing user-center result leaves the user code as an empty string instead of null. The
     * user id and name come from the session user, not from the user-center data.
     */
    private InvApplyAuditVo initApplyAuditVo(InvApplyAuditBillInfo auditBillInfo, UserData userData, UserInfo userInfo) {
        InvApplyAuditVo invApplyAuditVo = new InvApplyAuditVo();
        invApplyAuditVo.setCreateTime(new Date());
        invApplyAuditVo.setApplyReason(auditBillInfo.getApplyReason());
        invApplyAuditVo.setUserCode(Optional.ofNullable(userData).map(UserData::getUserCode).orElse(""));
        invApplyAuditVo.setUserId(userInfo.getUserId());
        invApplyAuditVo.setUserName(userInfo.getUserName());
        return invApplyAuditVo;
    }

    /**
     * Fills the two caller-owned lists in parallel, one payload and one application row per
     * invoice in list order. Both lists have the same length as invoiceList when the method
     * returns.
     */
    private void noSkipUrlInvoiceOperator(List<InvSellerInvoiceEntity> invoiceList,
                                          String businessType,
                                          InvApplyAuditVo invApplyAuditVo,
                                          List<AuditApplyInfo> applyInfos,
                                          List<InvApplyAuditBillEntity> applyAuditBillEntities,String token) {
        InvSellerInvoiceItemExample itemExample = new InvSellerInvoiceItemExample();
        //设置发票信息与发票明细
        for (InvSellerInvoiceEntity invoiceEntity : invoiceList) {
            AuditApplyInfo auditApplyInfo = new AuditApplyInfo();
            SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();
            BeanUtils.copyProperties(invoiceEntity, sellerInvoiceInfo);

            itemExample.clear();
            // Items are loaded per invoice using that invoice's own seller group. An invoice with
            // no items gets an empty item list.
            List<InvSellerInvoiceItemEntity> itemEntities = sellerInvoiceItemDataService.queryItemByInvoiceId(invoiceEntity.getId(), invoiceEntity.getSellerGroupId());
            List<InvoiceItem> invoiceItems = itemEntities.stream().map(item -> {
                InvoiceItem invoiceItem = new InvoiceItem();
                BeanUtils.copyProperties(item, invoiceItem);
                return invoiceItem;
            }).collect(Collectors.toList());

            InvApplyAuditBillEntity auditBillEntity = new InvApplyAuditBillEntity();
            BeanUtils.copyProperties(invApplyAuditVo, auditBillEntity);
            auditBillEntity.setInvoiceCode(invoiceEntity.getInvoiceCode());
            auditBillEntity.setInvoiceNo(invoiceEntity.getInvoiceNo());
            auditBillEntity.setInvoiceId(invoiceEntity.getId());
            auditBillEntity.setId(idGenerator.nextId());

            // Every payload points at the same vo instance passed in, so a change to it would show
            // in all of them.
            auditApplyInfo.setApplyAuditVo(invApplyAuditVo);
            auditApplyInfo.setBusinessType(businessType);
            auditApplyInfo.setInvoiceInfo(sellerInvoiceInfo);
            auditApplyInfo.setInvoiceItemList(invoiceItems);

            //保存请求
            applyInfos.add(auditApplyInfo);//审批申请信息
            applyAuditBillEntities.add(auditBillEntity);//自己记录请求信息
        }
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Response synchAuditLog(SynchInvoiceAuditLogRequest request) {
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();
        String taskKey = request.getTaskKey();
        // Both identifiers are required because every lookup below matches the log rows by code
        // and number together.
        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo))
            return Response.failed("发票号码、发票代码不能为空!");

        if (CommonTools.isEmpty(taskKey))
            return Response.failed("任务节点taskKey为空!");

        //特定invoiceCode、invoiceNo、taskKey
        InvSellerAuditLogExample auditLogExample = new InvSellerAuditLogExample();
        auditLogExample.createCriteria().andInvoiceCodeEqualTo(invoiceCode).andInvoiceNoEqualTo(invoiceNo)
                .andTaskKeyEqualTo(taskKey).andAuditStatusEqualTo(InvoiceAuditStatusEnum.TODO.value());
        List<InvSellerAuditLogEntity> auditLogEntities = auditLogDao.selectByExample(auditLogExample);
        logger.info("同步审批日志查询日志信息:{}", JsonUtils.toJson(auditLogEntities));

        // The caller's task status text is mapped to the stored numeric status before it is used
        // in either branch.
        Integer taskStatus = InvoiceAuditStatusEnum.getTaskStatus(request.getTaskStatus());

        //修改
        InvSellerAuditLogEntity logEntity = null;
        // No pending row: the callback is saved as a new standalone log entry, with no invoice id
        // and no task sort.
        if (CommonTools.isEmpty(auditLogEntities)) {
            logEntity = new InvSellerAuditLogEntity();

            logEntity.setId(idGenerator.nextId());
            logEntity.setAuditTime(new Date());
            logEntity.setAuditContent(request.getTaskOpinion());
            logEntity.setTaskName(request.getTaskName());
            logEntity.setAuditUser(request.getTaskAssignee());
            logEntity.setTaskKey(taskKey);
            logEntity.setInvoiceCode(invoiceCode);
            logEntity.setInvoiceNo(invoiceNo);
            logEntity.setAuditStatus(taskStatus);
        } else {
            // When more than one pending row matches, only the first is updated.
            InvSellerAuditLogEntity auditLogEntity = auditLogEntities.get(0);
            auditLogEntity.setAuditContent(request.getTaskOpinion());
            auditLogEntity.setAuditUser(request.getTaskAssignee());
            auditLogEntity.setAuditTime(new Date());
            auditLogEntity.setAuditStatus(taskStatus);
            auditLogDao.updateByPrimaryKeySelective(auditLogEntity);

            // Only a DONE status moves the flow forward. For example, finishing node 0 looks up
            // the node with task sort 1 whose operator status is still normal.
            if (InvoiceAuditStatusEnum.DONE.value().equals(taskStatus)) {
                //待取下一状态
                InvSynchWorkflowPointLogExample workflowPointLogExample = new InvSynchWorkflowPointLogExample();
                workflowPointLogExample.createCriteria().andInvoiceCodeEqualTo(invoiceCode).andInvoiceNoEqualTo(invoiceNo)
                        .andTaskSortEqualTo(auditLogEntity.getTaskSort() + 1)
                        .andOperaterStatusEqualTo(InvoiceTaskOperatorEnum.normal.value());
                List<InvSynchWorkflowPointLogEntity> workflowPointLogEntities = workflowPointLogDao.selectByExample(workflowPointLogExample);
                logger.info("同步审批日志下一节点日志:{}", JsonUtils.toJson(workflowPointLogEntities));
                if (!CommonTools.isEmpty(workflowPointLogEntities)) {
                    InvSynchWorkflowPointLogEntity pointLogEntity = workflowPointLogEntities.get(0);
                    logEntity = operatorInitAuditLog(pointLogEntity, invoiceCode, invoiceNo,pointLogEntity.getInvoiceId());
                    logEntity.setAuditStatus(InvoiceAuditStatusEnum.TODO.value());
                    pointLogEntity.setOperaterStatus(InvoiceTaskOperatorEnum.operator.value());
                    workflowPointLogDao.updateByPrimaryKey(pointLogEntity);
                }
            }
        }
        //新增记录
        logger.info("同步审批日志保存:{}", JsonUtils.toJson(logEntity));
        // logEntity stays null when an existing row was updated but no next node was started, for
        // example after the last node or a non-DONE status. In that case nothing is inserted.
        if (logEntity != null) {
            auditLogDao.insert(logEntity);
        }

        return Response.ok("同步审批日志成功!");
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Response synchAduitResult(SynchInvoiceAuditResultRequest request) {
        String auditResult = request.getAuditResult();
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();

        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo))
            return Response.failed("发票号码、发票代码不能为空!");

        // The group id comes from the session user when one is bound and is null otherwise. The
        // result then depends on how queryByInvoiceNoCode treats a null group.
        InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceNo,invoiceCode,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if(Objects.isNull(invoiceEntity)){
            return Response.failed("未查询到发票信息!");
        }
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        // Approval sets AUDIT_PASS and closes the audit type by kind. A red-flush invoice becomes
        // REDFLUSH_AUDIT_OVER, and any other audit type, including null, becomes
        // ABANDON_AUDIT_OVER.
        if (InvoiceApplyResultEnum.APPROVED.value().equals(auditResult)) {
            updateEntity.setStatus(InvoiceStatus.AUDIT_PASS.value());
            //按审批类型区分红冲与废弃
            Integer auditType = invoiceEntity.getAuditType();
            if (AuditTypeEnum.REDFlUSH.getType().equals(auditType)) {
                updateEntity.setAuditType(AuditTypeEnum.REDFLUSH_AUDIT_OVER.getType());
            } else {
                updateEntity.setAuditType(AuditTypeEnum.ABANDON_AUDIT_OVER.getType());
            }
        } else if (InvoiceApplyResultEnum.REJECTED.value().equals(auditResult)) {
            // Rejection resets the audit type to DEFAULT and marks every workflow node for this
            // invoice with the DELETE operator status. This way synchAuditLog finds no normal node
            // to advance to.
            updateEntity.setStatus(InvoiceStatus.AUDIT_REJECTED.value());
            updateEntity.setAuditType(AuditTypeEnum.DEFAULT.getType());
            //审批流程工单状态修改
            InvSynchWorkflowPointLogExample pointLogExample = new InvSynchWorkflowPointLogExample();
            pointLogExample.createCriteria().andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode);
            InvSynchWorkflowPointLogEntity pointLogEntity = new InvSynchWorkflowPointLogEntity();
            pointLogEntity.setOperaterStatus(ApplyAuditStatusEnum.DELETE.getType());
            workflowPointLogDao.updateByExampleSelective(pointLogEntity, pointLogExample);
        } else {
            // An unrecognised result returns before any write, so the invoice is left unchanged.
            return Response.failed("未匹配到结果标识!");
        }
        sellerInvoiceDataService.updateById(updateEntity,invoiceEntity.getId(),invoiceEntity.getSellerGroupId());
        return Response.ok("接收审批结果，处理成功!");
    }

    @Override
    public Response queryAuditLog(InvAuditLogReuqest request) {
        Long id = request.getId();
        if (id == null) {
            return Response.failed("未获取到查询标识!");
        }

        InvSellerAuditLogExample logExample = new InvSellerAuditLogExample();
        // The request id is matched against the log's invoice id, so the result is every audit-log
        // row for one invoice.
        logExample.createCriteria().andInvoiceIdEqualTo(request.getId());
        // Newest entries come first.
        logExample.setOrderByClause("audit_time desc");

        List<InvSellerAuditLogEntity> auditLogEntities = auditLogDao.selectByExample(logExample);
        // The formatter is created per call and used only inside this stream.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<InvoiceSellerAuditLogVo> auditLogVoList = auditLogEntities.stream().map(auditLog -> {
            InvoiceSellerAuditLogVo auditLogVo = new InvoiceSellerAuditLogVo();
            BeanUtils.copyProperties(auditLog, auditLogVo);
            // Audit times are returned as text, for example 2024-03-05 14:07:09 in the pattern
            // above, and the numeric id is sent as a string.
            auditLogVo.setAuditTime(format.format(auditLog.getAuditTime()));
            auditLogVo.setId(String.valueOf(auditLog.getId()));
            return auditLogVo;
        }).collect(Collectors.toList());

        return Response.ok("查询成功!", auditLogVoList);
    }

    @Override
    public Response auditLogSkipCheck(InvSkipGateWayCheckRequest request) {
        Long id = request.getId();
        if (id == null)
            return Response.failed("无可以查询发票信息的唯一标识!");
        InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryInvoiceById(id,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if(Objects.isNull(invoiceEntity)){
            return Response.failed("未查询到发票信息!");
        }
        // An invoice without a process instance id has never been through the gateway, so there is
        // no log page to check.
        String procInstId = invoiceEntity.getProcInstId();
        if (CommonTools.isEmpty(procInstId))
            return Response.failed("未获取到该发票的审批信息");
        InvApplyAuditBillExample auditBillExample = new InvApplyAuditBillExample();
        auditBillExample.createCriteria().andInvoiceCodeEqualTo(invoiceEntity.getInvoiceCode())
                .andInvoiceNoEqualTo(invoiceEntity.getInvoiceNo())
                .andAuditStatusEqualTo(0);
        List<InvApplyAuditBillEntity> invApplyAuditBillEntities = applyAuditBillDao.selectByExample(auditBillExample);
        logger.info("查询申请信息:{}", JsonUtils.toJson(invApplyAuditBillEntities));
        ApplyAuditSkipVo applyAuditSkipVo = null;
        // Skip data is built only when an open application (status 0) exists; otherwise the
        // response carries a null skip vo.
        if (!CommonTools.isEmpty(invApplyAuditBillEntities)) {
            InvApplyAuditBillEntity auditBillEntity = invApplyAuditBillEntities.get(0);

            applyAuditSkipVo = new ApplyAuditSkipVo();
            //set跳转的信息
            StringBuilder builder = new StringBuilder();
            //boId:前缀-发票代码-发票号码
            builder.append("acme")
                    .append("-").append(invoiceEntity.getInvoiceCode()).append("-").append(invoiceEntity.getInvoiceNo());

            // The user code comes from the stored application row, so it is the applicant's code,
            // not the current viewer's.
            applyAuditSkipVo.setUserCode(auditBillEntity.getCreatorUserCode());
            applyAuditSkipVo.setBoId(builder.toString());
            applyAuditSkipVo.setBsId("VAT_FP_RED");
            // This key differs from the one made in skipUrlInvoiceOperator. It hashes the process
            // instance id, today's date and the key constant, as the trailing comment states,
            // rather than boId.
            applyAuditSkipVo.setKey(MD5Util.stringToMD5(invoiceEntity.getProcInstId() + DateUtils.curDateStr("yyyy-MM-dd") + "<SECRET_KEY>"));//表单流程实例ID+系统日期(yyyy-MM-dd)+密钥
        }
        SysConfigExtBean sysConfig = checkService.getSysConfig(invoiceEntity);

        InvoiceAuditLogVo invoiceAuditLogVo = new InvoiceAuditLogVo();
        Integer invoiceApplyAuditFlag = sysConfig.getInvoiceApplyAuditFlag();
        sysConfig.getGateWayUrl();
        String invoiceInnerOrGatewayAudit = sysConfig.getInvoiceInnerOrGatewayAudit();
        String invoiceAuditLogSkip = sysConfig.getInvoiceAuditLogSkip();

        // The skip flag is 1 only when all three settings agree: a skip URL is configured, the
        // apply-audit flag is 1, and the audit mode is gateway. For example, gateway mode without
        // a URL gives 0.
        if (!CommonTools.isEmpty(invoiceAuditLogSkip) &&
                Integer.valueOf(1).equals(invoiceApplyAuditFlag) &&
                InnerOrGateWayAuditEnum.GATEWAY.value().equals(invoiceInnerOrGatewayAudit)) {
            invoiceAuditLogVo.setAuditLogSkipFlag(1);
        } else {
            invoiceAuditLogVo.setAuditLogSkipFlag(0);
        }
        // The URL and process instance id are returned even when the flag is 0.
        invoiceAuditLogVo.setInvoiceAuditLogSkipUrl(invoiceAuditLogSkip);
        invoiceAuditLogVo.setProcInstId(invoiceEntity.getProcInstId());
        invoiceAuditLogVo.setApplyAuditSkipVo(applyAuditSkipVo);

        return Response.ok("操作成功!", invoiceAuditLogVo);
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Response applyAuditReturnResult(ApplyAuditReturnResultRequest request) {
        Integer code = request.getCode();
        String message = request.getMessage();
        ApplyAuditReturnResultData data = request.getData();

        // Without data there is no invoice to match, so nothing is written.
        if (data == null)
            return Response.failed("消息体data无所需返回数据，不做处理!");
        String invoiceCode = data.getInvoiceCode();
        String invoiceNo = data.getInvoiceNo();
        String procInstID = data.getiProcInstID();

        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo))
            return Response.failed("发票号码、发票代码不能为空!");
        InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceNo,invoiceCode,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if(Objects.isNull(invoiceEntity)){
            return Response.failed("未查询到发票信息!");
        }
        //审批节点
        List<InvSynchWorkflowPointLogEntity> collect = Lists.newArrayList();
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        // The pending code stores the process instance id and turns each returned flow point into
        // a workflow-node row. Any other recognised code is handled as a refusal below.
        if (Integer.valueOf(SalesListFlag.SALES_LIST_FLAG.value()).equals(code)) {
            updateEntity.setStatus(InvoiceStatus.PENDING.value());
            updateEntity.setProcInstId(procInstID);
            List<AuditFlowPointInfo> auditFlowPointInfos = data.getAuditFlowPointInfos();
            if (!CommonTools.isEmpty(auditFlowPointInfos)) {
                int sort = 0;
                for (AuditFlowPointInfo auditFlowPointInfo : auditFlowPointInfos) {
                    InvSynchWorkflowPointLogEntity pointLogEntity = new InvSynchWorkflowPointLogEntity();
                    BeanUtils.copyProperties(auditFlowPointInfo, pointLogEntity);
                    //设置基本信息
                    pointLogEntity.setId(idGenerator.nextId());
                    pointLogEntity.setCreateTime(new Date());
                    // Sort follows the order of the list received, starting at 0. Three points
                    // therefore get 0, 1 and 2, which is the sequence synchAuditLog walks by
                    // adding 1.
                    pointLogEntity.setTaskSort(sort++);
                    pointLogEntity.setInvoiceCode(invoiceCode);
                    pointLogEntity.setInvoiceNo(invoiceNo);
                    pointLogEntity.setInvoiceId(invoiceEntity.getId());
                    //返回修改结果
                    collect.add(pointLogEntity);
                }
            }
        } else if (Integer.valueOf(SalesListFlag.NONE.value()).equals(code)) {
            // A refusal returns the invoice to NORMAL with the DEFAULT audit type. It also
            // rewrites the invoice's open applications (status 0) to status 9, matching by invoice
            // id rather than code and number.
            updateEntity.setStatus(InvoiceStatus.NORMAL.value());
            //审批类型
            updateEntity.setAuditType(AuditTypeEnum.DEFAULT.getType());
            //申请表修改
            InvApplyAuditBillExample auditBillExample = new InvApplyAuditBillExample();
            auditBillExample.createCriteria().andInvoiceIdEqualTo(invoiceEntity.getId())
                    .andAuditStatusEqualTo(0);
            //审批表修改申请
            InvApplyAuditBillEntity auditBillEntity = new InvApplyAuditBillEntity();
            auditBillEntity.setAuditStatus(9);
            applyAuditBillDao.updateByExampleSelective(auditBillEntity, auditBillExample);
        } else {
            return Response.failed("返回状态非约定值，不做处理!");
        }
        // Runs for both recognised codes, after the branch has decided the status fields.
        sellerInvoiceDataService.updateById(updateEntity,invoiceEntity.getId(),invoiceEntity.getSellerGroupId());
        // Only the pending branch fills the list. An empty flow-point list leaves the invoice
        // PENDING with no log or nodes.
        if (!CommonTools.isEmpty(collect)) {
            InvSynchWorkflowPointLogEntity pointLogEntity = collect.get(0);
            InvSellerAuditLogEntity logEntity = operatorInitAuditLog(pointLogEntity, invoiceCode, invoiceNo, invoiceEntity.getId());
            logEntity.setAuditStatus(InvoiceAuditStatusEnum.TODO.value());
            logger.info("提交审批返回结果，初始化值:{}",JsonUtils.toJson(logEntity));
            auditLogDao.insert(logEntity);
            //审批流程节点入库
            logger.info("提交审批返回结果，节点集合:{}",JsonUtils.toJson(collect));
            workflowPointLogDaoExt.insetWorkPointInfoList(collect);
        }

        return Response.ok(message);
    }

    private InvSellerAuditLogEntity operatorInitAuditLog(InvSynchWorkflowPointLogEntity pointLogEntity, String invoiceCode, String invoiceNo,Long id) {
        InvSellerAuditLogEntity logEntity = new InvSellerAuditLogEntity();
        logEntity.setId(idGenerator.nextId());
        logEntity.setAuditTime(new Date());
        logEntity.setAuditContent(pointLogEntity.getTaskOpinion());
        logEntity.setTaskName(pointLogEntity.getTaskName());
        logEntity.setAuditUser(pointLogEntity.getTaskAssignee());
        logEntity.setTaskKey(pointLogEntity.getTaskKey());
        logEntity.setTaskSort(pointLogEntity.getTaskSort());
        logEntity.setInvoiceCode(invoiceCode);
        logEntity.setInvoiceId(id);
        logEntity.setInvoiceNo(invoiceNo);
        return logEntity;
    }

    @Override
    public Response queryAuditInfo(QueryAuditInfoRequest request) {
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();

        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo))
            return Response.failed("发票号码、发票代码不能为空!");

        AuditApplyInfo auditApplyInfo = new AuditApplyInfo();
        //获取发票信息并设置
        InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceNo,invoiceCode,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if(Objects.isNull(invSellerInvoiceEntity)){
            return Response.failed("未查询到发票信息!");
        }
        SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();
        BeanUtils.copyProperties(invSellerInvoiceEntity,sellerInvoiceInfo);
        logger.info("发票信息拷贝:{}",JsonUtils.toJson(sellerInvoiceInfo));
        List<InvSellerInvoiceItemEntity> itemEntities = sellerInvoiceItemDataService.queryItemByInvoiceNoCode(invoiceNo,invoiceCode,invSellerInvoiceEntity.getSellerGroupId());

        List<InvoiceItem> invoiceItems = itemEntities.stream().map(item -> {
            InvoiceItem invoiceItem = new InvoiceItem();
            BeanUtils.copyProperties(item, invoiceItem);
            return invoiceItem;
        }).collect(Collectors.toList());
        logger.info("明细信息拷贝:{}",JsonUtils.toJson(invoiceItems));

        //获取申请信息
        InvApplyAuditBillExample auditBillExample = new InvApplyAuditBillExample();
        auditBillExample.createCriteria().andInvoiceCodeEqualTo(invoiceCode)
                .andInvoiceNoEqualTo(invoiceNo).andAuditStatusEqualTo(0);
        List<InvApplyAuditBillEntity> invApplyAuditBillEntities = applyAuditBillDao.selectByExample(auditBillExample);
        logger.info("查询申请信息:{}", JsonUtils.toJson(invApplyAuditBillEntities));
        // When there is no open application, the apply vo is left unset and only the invoice and
        // items are returned.
        if (!CommonTools.isEmpty(invApplyAuditBillEntities)) {
            InvApplyAuditBillEntity auditBillEntity = invApplyAuditBillEntities.get(0);
            InvApplyAuditVo invApplyAuditVo = new InvApplyAuditVo();
            // The returned create time is the time of this query, not the stored application time.
            // The user fields come from the application's creator columns.
            invApplyAuditVo.setCreateTime(new Date());
            invApplyAuditVo.setApplyReason(auditBillEntity.getApplyReason());
            invApplyAuditVo.setUserCode(auditBillEntity.getCreatorUserCode());
            invApplyAuditVo.setUserId(auditBillEntity.getCreatorId());
            invApplyAuditVo.setUserName(auditBillEntity.getCreator());
            auditApplyInfo.setApplyAuditVo(invApplyAuditVo);
        }
        auditApplyInfo.setInvoiceInfo(sellerInvoiceInfo);
        auditApplyInfo.setInvoiceItemList(invoiceItems);
        return Response.ok("查询成功!", auditApplyInfo);
    }
}
