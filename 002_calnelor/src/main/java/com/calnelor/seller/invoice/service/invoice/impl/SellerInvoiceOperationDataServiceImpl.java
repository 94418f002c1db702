/*
 * Persists and queries seller operation records, invoice–bill relations and verify-operation
 * records for the invoice services, through generated DAOs and their extension DAOs. The
 * red-letter batch methods turn success and failure tuples into operation rows with a processing
 * or failed status and insert them in one batch. Every batch insert of InvSellerOperationEntity
 * rows goes through withIds, which fills missing ids from IDGenerator before wrapping the list in
 * a BatchParameter. Relation queries add a seller group filter only when the sharing switch is on
 * and a group id is given. The other lookups take caller-built criteria through a Consumer.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceBillRelationsDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerVerifyOperationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerOperationExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerVerifyOperationDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatsecurity.util.JsonUtils;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerInvoiceOperationDataServiceImpl implements SellerInvoiceOperationDataService {

    private final InvSellerOperationExtDao invSellerOperationExtDao;

    private final InvSellerOperationDao invSellerOperationDao;

    private final InvSellerInvoiceBillRelationsDao invSellerInvoiceBillRelationsDao;

    /**
     * Its sharing switch decides whether relation queries are narrowed to one seller group.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final InvSellerVerifyOperationDaoExt invSellerVerifyOperationDaoExt;

    private final InvSellerVerifyOperationDao invSellerVerifyOperationDao;

    /**
     * Used only by withIds, to number operation rows that arrive without an id.
     */
    private final IDGenerator idGenerator;

    public SellerInvoiceOperationDataServiceImpl(InvSellerOperationExtDao invSellerOperationExtDao,
                                                 InvSellerOperationDao invSellerOperationDao,
                                                 InvSellerInvoiceBillRelationsDao invSellerInvoiceBillRelationsDao,
                                                 SellerInvoiceProperties sellerInvoiceProperties,
                                                 InvSellerVerifyOperationDaoExt invSellerVerifyOperationDaoExt,
                                                 InvSellerVerifyOperationDao invSellerVerifyOperationDao,
                                                 IDGenerator idGenerator) {
        this.invSellerOperationExtDao = invSellerOperationExtDao;
        this.invSellerOperationDao = invSellerOperationDao;
        this.invSellerInvoiceBillRelationsDao = invSellerInvoiceBillRelationsDao;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invSellerVerifyOperationDaoExt = invSellerVerifyOperationDaoExt;
        this.invSellerVerifyOperationDao = invSellerVerifyOperationDao;
        this.idGenerator = idGenerator;
    }

    /**
     * Runs in one transaction that rolls back on any exception, so either all success and failure
     * rows are stored or none are. A success tuple is (business data map, business id, serial no);
     * a failure tuple is (business data map, business id, failure remark). Returns the DAO's
     * insert count.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int batchInsertRedLetterOperation(List<Tuple3<Map<String, String>, Long, Long>> successList,
                                             List<Tuple3<Map<String, String>, Long, String>> failList, Long taskId, UserInfo userInfo) {
        List<InvSellerOperationEntity> operations = successList.stream().map(r -> {
            InvSellerOperationEntity entity = new InvSellerOperationEntity();
            entity.setTxId(taskId);
            // Success rows keep the serial number from the tuple and start in PROCESSING.
            entity.setSerialNo(r._3());
            entity.setBusinessId(r._2());
            entity.setOperationType(OperationType.APPLY_RED_LETTER.getValue());
            entity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            entity.setBusinessData(JsonUtils.writeObjectToJson(r._1()));
            entity.setSellerGroupId(userInfo.getGroupId());
            entity.setOperatorId(userInfo.getUserId());
            return entity;
        }).collect(Collectors.toList());
        operations.addAll(failList.stream().map(r -> {
            InvSellerOperationEntity entity = new InvSellerOperationEntity();
            entity.setTxId(taskId);
            // Failure rows carry no serial number, so 0 is stored, together with PROCESS_FAIL and
            // the remark.
            entity.setSerialNo(0L);
            entity.setBusinessId(r._2());
            entity.setOperationType(OperationType.APPLY_RED_LETTER.getValue());
            entity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
            entity.setProcessRemark(r._3());
            entity.setBusinessData(JsonUtils.writeObjectToJson(r._1()));
            entity.setSellerGroupId(userInfo.getGroupId());
            entity.setOperatorId(userInfo.getUserId());
            return entity;
        }).collect(Collectors.toList()));
        // Skips the DAO call when there is nothing to insert; for example, two empty input lists
        // return 0.
        if (CollectionUtils.isEmpty(operations)) return 0;
        return invSellerOperationExtDao.batchInsertOperation(withIds(operations));
    }

    @Override
    public List<InvSellerOperationEntity> queryByTxId(Long txId) {
        // Matches every row whose txId equals the given id; the batch methods store the task id in
        // txId.
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andTxIdEqualTo(txId);
        return invSellerOperationDao.selectByExample(example);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int update(InvSellerOperationEntity operation) {
        return invSellerOperationDao.updateByPrimaryKeySelective(operation);
    }

    /**
     * A success tuple is (business data string, serial no); a failure tuple is (business data
     * string, failure remark). Both kinds of row use business id 0 and the APPLY_RED_LETTER type.
     * No transaction annotation is declared here, and there is no empty check, so two empty lists
     * still reach the DAO.
     */
    @Override
    public int batchInsertRedLetterCancelApply(List<Tuple2<String, String>> failList, List<Tuple2<String, Long>> successList, Long taskId,
                                               UserInfo userInfo) {
        List<InvSellerOperationEntity> successOperations = successList.stream().map(r -> {
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(taskId);
            operation.setSerialNo(r._2());
            operation.setBusinessId(0L);
            operation.setOperationType(OperationType.APPLY_RED_LETTER.getValue());
            // Success rows get the remark 处理中, but no process status is set on them, unlike the
            // failure rows.
            operation.setProcessRemark("处理中");
            operation.setBusinessData(r._1());
            operation.setSellerGroupId(userInfo.getGroupId());
            operation.setOperatorId(userInfo.getUserId());
            return operation;
        }).collect(Collectors.toList());
        List<InvSellerOperationEntity> failOperations = failList.stream().map(r -> {
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(taskId);
            operation.setSerialNo(0L);
            operation.setBusinessId(0L);
            operation.setOperationType(OperationType.APPLY_RED_LETTER.getValue());
            operation.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
            operation.setProcessRemark(r._2());
            operation.setBusinessData(r._1());
            operation.setSellerGroupId(userInfo.getGroupId());
            operation.setOperatorId(userInfo.getUserId());
            return operation;
        }).collect(Collectors.toList());
        // Success rows come first, then failure rows, each in input order.
        List<InvSellerOperationEntity> operations = Lists.newArrayList(successOperations);
        operations.addAll(failOperations);
        return invSellerOperationExtDao.batchInsertOperation(withIds(operations));
    }

    @Override
    public List<InvSellerInvoiceBillRelationsEntity> queryByStatusAndCondition(Integer status,
                                                                               Consumer<InvSellerInvoiceBillRelationsExample.Criteria> condition,
                                                                               Long sellerGroupId) {
        // The caller's condition is applied to the same Criteria first, so its terms are ANDed
        // with the status term and, when it applies, the group term.
        InvSellerInvoiceBillRelationsExample example = new InvSellerInvoiceBillRelationsExample();
        InvSellerInvoiceBillRelationsExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        criteria.andStatusEqualTo(status);
        // Group scoping needs both the sharing switch on and a non-null group id. If either is
        // missing, rows match regardless of their group.
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceBillRelationsDao.selectByExample(example);
    }

    @Override
    public long countByInvoiceIdAndStatus(Long invoiceId, Integer status, Long sellerGroupId) {
        InvSellerInvoiceBillRelationsExample example = new InvSellerInvoiceBillRelationsExample();
        InvSellerInvoiceBillRelationsExample.Criteria criteria = example.createCriteria();
        // Counts the relations of one invoice in one status, using the same group rule as
        // queryByStatusAndCondition.
        criteria.andInvoiceIdEqualTo(invoiceId).andStatusEqualTo(status);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceBillRelationsDao.countByExample(example);
    }

    /**
     * REQUIRES_NEW makes this insert commit in its own transaction and suspends any caller
     * transaction, so the rows stay even if the caller later rolls back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int batchInsertOperationWithTransactionNew(List<InvSellerOperationEntity> operationEntities) {
        return invSellerOperationExtDao.batchInsertOperation(withIds(operationEntities));
    }

    /**
     * Declares no transaction of its own, unlike the REQUIRES_NEW variant above.
     */
    @Override
    public int batchInsertOperation(List<InvSellerOperationEntity> operationEntities) {
        return invSellerOperationExtDao.batchInsertOperation(withIds(operationEntities));
    }

    /**
     * Single-row insert in which a null serialNo or businessId is stored as 0. operationType must
     * not be null, since its value is read. The id is not set here, unlike the batch inserts that
     * pass through withIds.
     */
    @Override
    public int insertRedApplyOperation(Long taskId, Long serialNo, Long businessId, String businessData, Integer processStatus,
                                       Long sellerGroupId, OperationType operationType, Long userId) {
        InvSellerOperationEntity operation = new InvSellerOperationEntity();
        operation.setTxId(taskId);
        operation.setSerialNo(Optional.ofNullable(serialNo).orElse(0L));
        operation.setBusinessId(Optional.ofNullable(businessId).orElse(0L));
        operation.setOperationType(operationType.getValue());
        operation.setProcessStatus(processStatus);
        operation.setBusinessData(businessData);
        operation.setSellerGroupId(sellerGroupId);
        operation.setOperatorId(userId);
        return invSellerOperationDao.insertSelective(operation);
    }

    @Override
    public List<InvSellerOperationEntity> queryOperationByCondition(Consumer<InvSellerOperationExample.Criteria> condition) {
        // The caller's Consumer alone supplies the WHERE terms.
        InvSellerOperationExample example = new InvSellerOperationExample();
        InvSellerOperationExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return invSellerOperationDao.selectByExample(example);
    }

    @Override
    public int updateOperationByCondition(InvSellerOperationEntity updateEntity, Consumer<InvSellerOperationExample.Criteria> condition) {
        // Updates every row that the caller's condition matches, using the fields of updateEntity.
        InvSellerOperationExample example = new InvSellerOperationExample();
        InvSellerOperationExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return invSellerOperationDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public InvSellerOperationEntity queryLatestOperationByBusinessId(Long businessId, Long sellerGroupId) {
        InvSellerOperationExample example = new InvSellerOperationExample();
        InvSellerOperationExample.Criteria criteria = example.createCriteria();
        // Unlike the relation queries, the group term is always added here, whatever sellerGroupId
        // holds, and only HC_INVOICE operations are considered.
        criteria.andBusinessIdEqualTo(businessId).andSellerGroupIdEqualTo(sellerGroupId)
            .andOperationTypeEqualTo(OperationType.HC_INVOICE.getValue());
        // Sorts newest first by create_time with a limit of 1, so only the latest matching
        // operation is returned.
        example.setOrderByClause(" create_time desc");
        example.setLimit(1);
        return invSellerOperationDao.selectOneByExample(example);
    }

    @Override
    public int batchInsertVerifyOperation(List<InvSellerVerifyOperationEntity> operationEntities) {
        // Verify rows are wrapped exactly as given. withIds is not applied, since it handles
        // operation rows only.
        return invSellerVerifyOperationDaoExt.batchInsert(BatchParameter.wrap(operationEntities));
    }

    @Override
    public int batchUpdateByBusinessIdAndTxId(List<InvSellerVerifyOperationEntity> updateList) {
        return invSellerVerifyOperationDaoExt.batchUpdateByBusinessIdAndTxId(updateList);
    }

    @Override
    public InvSellerVerifyOperationEntity queryVerifyOperationBySerialNo(String serialNo) {
        InvSellerVerifyOperationExample example = new InvSellerVerifyOperationExample();
        InvSellerVerifyOperationExample.Criteria criteria = example.createCriteria();
        // Looks up by serial number through selectOneByExample, so a single entity is returned.
        criteria.andSerialNoEqualTo(serialNo);
        return invSellerVerifyOperationDao.selectOneByExample(example);
    }

    @Override
    public int updateById(InvSellerVerifyOperationEntity updateEntity, Long id) {
        InvSellerVerifyOperationExample example = new InvSellerVerifyOperationExample();
        // Matches on id through an example instead of a primary-key update.
        example.createCriteria().andIdEqualTo(id);
        return invSellerVerifyOperationDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public int batchUpdateOperationByBusinessId(List<InvSellerOperationEntity> operationList) {
        // A null or empty list returns 0 without a DAO call.
        if (CollectionUtils.isEmpty(operationList)) return 0;
        return invSellerOperationExtDao.batchUpdateOperationByBusinessId(operationList);
    }

    /** Gives each new operation row an id of the project's id generator, as the other batch inserts' callers do. */
    private BatchParameter<InvSellerOperationEntity> withIds(List<InvSellerOperationEntity> operations) {
        // Only rows with a null id get a new one, so ids already set by a caller are kept; the
        // entities in the passed list are changed in place. Example: three rows where one already
        // has id 7 cause two nextId calls and leave 7 untouched.
        operations.stream().filter(operation -> operation.getId() == null).forEach(operation -> operation.setId(idGenerator.nextId()));
        return BatchParameter.wrap(operations);
    }
}
