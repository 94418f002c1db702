/*
 * Builds and stores business operation log rows for invoices and related records. Every entity
 * comes from the seven-argument buildInvSellerBusinessLogEntity, which the two enum-based
 * overloads call with a type code and a description; it stamps a generated id, the current time
 * and the operator taken from a UserInfo. The save methods differ in where the operator comes from
 * (the request, an argument, or the request-scoped UserInfoHolder) and in whether rows are written
 * one by one or through the batch DAO. businessLogUpdateOrInsert first looks for an existing row
 * and inserts only when none is found.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceAbandonRequest;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessLogServiceImpl implements BusinessLogService {

    private static final Logger logger = LoggerFactory.getLogger(BusinessLogServiceImpl.class);

    private final SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;
    private final IDGenerator idGenerator;
    private final InvBusinessLogExtDao businessLogDao;
    private final InvSellerBusinessLogDao invSellerBusinessLogDao;
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public BusinessLogServiceImpl(SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService, IDGenerator idGenerator, InvBusinessLogExtDao invBusinessLogExtDao, InvSellerBusinessLogDao invSellerBusinessLogDao, UserInfoHolder<UserInfo> userInfoHolder) {
        this.sellerInvoiceBusinessLogDataService = sellerInvoiceBusinessLogDataService;
        this.idGenerator = idGenerator;
        this.businessLogDao = invBusinessLogExtDao;
        this.invSellerBusinessLogDao = invSellerBusinessLogDao;
        this.userInfoHolder = userInfoHolder;
    }

    @Override
    public int insertAbandonInvoiceBusinessLog(List<InvoiceAbandonRequest> requestList, String reason) {
        List<InvSellerBusinessLogEntity> businessLogList = Lists.newArrayList();
        BusinessOperationType operationType = BusinessOperationType.ABANDON_INVOICE;
        for (InvoiceAbandonRequest request : requestList) {
            UserInfo userInfo = request.getUserInfo();
            // Content is the operation type's message with the requesting user's name formatted
            // in, followed by the release type's description; each request carries its own user,
            // so one batch can mix operators.
            String content = String.format(operationType.getMsg(), userInfo.getUserName()) + request.getReleaseType().description();
            businessLogList.add(buildInvSellerBusinessLogEntity(request.getInvoiceId(),
                    LogBusinessType.INVOICE, operationType, content, reason, userInfo));
        }
        // All rows go in a single batch insert, and the DAO's return value is passed back to the
        // caller.
        return businessLogDao.batchInsertBusinessLog(BatchParameter.wrap(businessLogList));
    }

    @Override
    public int businessLogUpdateOrInsert(Long invoiceId, BusinessOperationType businessOperationType, String content,
                                         String operationRemark, UserInfo userInfo) {

        // The lookup is scoped by invoice id, operation type code and the caller's group id.
        List<InvSellerBusinessLogEntity> logEntities = sellerInvoiceBusinessLogDataService.
                queryByBusinessIdAndOperationType(invoiceId, businessOperationType.getType(), userInfo.getGroupId());

        if (CollectionUtils.isEmpty(logEntities)) {
            InvSellerBusinessLogEntity entity = buildInvSellerBusinessLogEntity(invoiceId, LogBusinessType.INVOICE,
                    businessOperationType, content, operationRemark, userInfo);
            // With no matching row, a new one is inserted and the remark is stored with it.
            return businessLogDao.batchInsertBusinessLog(BatchParameter.wrap(Lists.newArrayList(entity)));
        }
        // When several rows match, only the first one returned is updated, and only its content;
        // operationRemark is not used on this path.
        InvSellerBusinessLogEntity logEntity = logEntities.get(0);
        return sellerInvoiceBusinessLogDataService.updateContentById(logEntity.getId(), content, logEntity.getSellerGroupId());
    }

    @Override
    public InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long invoiceId, LogBusinessType businessType,
                                                                      BusinessOperationType businessOperationType,
                                                                      String content, String operationRemark,
                                                                      UserInfo userInfo) {
        // Both enum overloads map to a code-and-description pair and defer to the general builder
        // below.
        return buildInvSellerBusinessLogEntity(invoiceId, businessType, businessOperationType.getType(),
                businessOperationType.description(), content, operationRemark, userInfo);
    }

    @Override
    public InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long invoiceId, LogBusinessType businessType,
                                                                      BusinessOperationInfo businessOperationInfo,
                                                                      String content, String operationRemark, UserInfo userInfo) {
        return buildInvSellerBusinessLogEntity(invoiceId, businessType, businessOperationInfo.getType(),
                businessOperationInfo.getDesc(), content, operationRemark, userInfo);
    }

    @Override
    public InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long invoiceId, LogBusinessType businessType,
                                                                      Integer operationType, String operationDesc,
                                                                      String content, String operationRemark,
                                                                      UserInfo userInfo) {
        // One timestamp is used for both operation time and create time, so the two always match
        // within a row.
        Date currentTime = Date.from(LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant());
        InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
        entity.setId(idGenerator.nextId());
        entity.setBusinessId(invoiceId);
        // Narrowing to byte keeps only the low eight bits, e.g. an operation type of 300 would be
        // stored as 44; the business type is cast the same way, and a null operation type stays
        // null.
        entity.setBusinessType((byte) (businessType.getValue()));
        entity.setOperationType((operationType != null ? operationType.byteValue() : null));
        entity.setOperationDesc(operationDesc);
        entity.setOperationTime(currentTime);
        entity.setOperationContent(content);
        // userInfo must not be null; the user name is cut to 50 characters and the remark to 500,
        // with null passed through as null.
        entity.setOperationUserId(userInfo.getUserId());
        entity.setOperationUserName(StringUtils.substring(userInfo.getUserName(), 0, 50));
        entity.setOperationRemark(StringUtils.substring(operationRemark, 0, 500));
        entity.setCreateTime(currentTime);
        entity.setSellerGroupId(userInfo.getGroupId());
        return entity;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void batchSaveLogByBusinessToRemark(Map<Long, Long> idAndBatchMapping,
                                               BusinessOperationInfo confirmed,
                                               String content,
                                               LogBusinessType logBusinessType,
                                               List<InvSellerPreInvoiceEntity> preInvoiceDocumentList,
                                               String backupDrawer, String remark) {
        // With REQUIRES_NEW the inserts run in a fresh transaction that commits independently of
        // the caller's, and any exception rolls back every row written by this call.
        idAndBatchMapping.forEach((id, batchNo) -> {
            String operationContent = content;
            if (CollectionUtils.isNotEmpty(preInvoiceDocumentList)) {
                // When a pre-invoice with the same id exists, the content becomes a note with the
                // current time, backupDrawer, that entity's old remark and the new remark; ids
                // with no match, or an empty list, keep the given content.
                operationContent = preInvoiceDocumentList.stream()
                        .filter(r -> id.equals(r.getId()))
                        .findFirst()
                        .map(r -> String.format("【%s】时间，【%s】操作人，预制发票备注由【%s】修改为【%s】", DateTools.getTimeStr(), backupDrawer, r.getRemark(), remark))
                        .orElse(content);
            }
            // The operator is read from UserInfoHolder for every id, and the remark is empty.
            InvSellerBusinessLogEntity entity = buildInvSellerBusinessLogEntity(id, logBusinessType, confirmed, operationContent, "", userInfoHolder.get());
            invSellerBusinessLogDao.insert(entity);
        });
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveLogBusiness(String content, LogBusinessType logBusinessType) {
        // 没有用户上下文时使用默认用户
        UserInfo userInfo = userInfoHolder.get();
        // Without a user in context, a placeholder with id -1 and an empty name is used; its group
        // id stays unset.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserId(-1L);
            userInfo.setUserName("");
        }

        // The row is not tied to a specific business record, so the business id is -1 and the
        // operation type is always CASM_ALTER.
        InvSellerBusinessLogEntity entity = buildInvSellerBusinessLogEntity(-1L, logBusinessType, BusinessOperationType.CASM_ALTER, content, "", userInfo);
        invSellerBusinessLogDao.insert(entity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveLogByBusinessIds(Map<Long, Long> idAndBatchMapping, BusinessOperationInfo confirmed, String content, LogBusinessType logBusinessType, UserInfo userInfo) {
        // Each id is inserted as its own row inside one transaction, so a failure on any id rolls
        // back the earlier ones.
        idAndBatchMapping.forEach((id, batchNo) -> {
            // A missing user name is set to "系统" on the caller's UserInfo object itself, so the
            // change is still visible after the call.
            if (Objects.isNull(userInfo.getUserName())) {
                userInfo.setUserName("系统");
            }
                // content is a format string that takes the batch number, e.g. "batch %s" with
                // batch 7 gives "batch 7".
                InvSellerBusinessLogEntity entity = buildInvSellerBusinessLogEntity(id, logBusinessType, confirmed, String.format(content, batchNo), "", userInfo);
                invSellerBusinessLogDao.insert(entity);
            }
        );
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveLog(List<InvSellerBusinessLogEntity> businessLogs) {
        // Unlike the other save paths, rows are inserted as given, with no ids or times filled in
        // here.
        businessLogDao.batchInsertBusinessLog(BatchParameter.wrap(businessLogs));
    }

}
