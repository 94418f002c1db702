/*
 * Reads and writes three pre-invoice tables: the split-request log, make-out requests and
 * red-to-blue pre-invoice mappings. Most methods build a fresh Example, fill its single Criteria
 * either with fixed conditions or through a caller-supplied Consumer, then hand it to a generated
 * DAO; batch work and column-limited reads go to the extension DAOs instead. Seller-group
 * filtering on mapping lookups and the latest-request lookup applies only when the sharing switch
 * in the invoice properties is on and a group id is given. The bean keeps no mutable state beyond
 * its injected collaborators.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerMakeOutRequestExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerSplitRequestExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueExample;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Lombok generates one constructor over every final field, which Spring uses for constructor
 * injection, so adding a dependency means adding a final field.
 */
@Service
@AllArgsConstructor
public class PreInvoiceOperationDataServiceImpl implements PreInvoiceOperationDataService {
    private static final Logger log = LoggerFactory.getLogger(PreInvoiceOperationDataServiceImpl.class);

    private final InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;

    private final InvSellerSplitRequestLogDao invSellerSplitRequestLogDao;

    private final InvSellerRedMapBlueDao invSellerRedMapBlueDao;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final InvSellerMakeOutRequestExtDao invSellerMakeOutRequestExtDao;

    private final InvSellerSplitRequestExtDao splitRequestExtDao;

    private final IDGenerator idGenerator;

    @Override
    public int updateSplitRequestLogByTxId(String txId, String remark, Integer result) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        // Caps the remark at 255 characters, e.g. a 300-character message keeps its first 255; a
        // null remark stays null and, with the selective update below, leaves the stored remark
        // untouched.
        entity.setRemark(StringUtils.substring(remark, 0, 255));
        entity.setResult(result);
        // Reuses the generic condition update, so every log row with this txId gets the same
        // remark and result.
        return updateSplitRequestLogByCondition(criteria -> criteria.andTxidEqualTo(txId), entity);
    }

    @Override
    public int updateSplitRequestLogByCondition(Consumer<InvSellerSplitRequestLogExample.Criteria> condition,
            InvSellerSplitRequestLogEntity entity) {
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        InvSellerSplitRequestLogExample.Criteria criteria = example.createCriteria();
        // Whatever the consumer adds to the criteria is the whole filter of the update, so callers
        // must constrain it themselves.
        condition.accept(criteria);
        // Selective update writes only the entity's non-null fields, leaving the other columns of
        // the matched rows unchanged.
        return invSellerSplitRequestLogDao.updateByExampleSelective(entity, example);
    }

    @Override
    public int batchInsertSplitRequest(BatchParameter<InvSellerSplitRequestLogEntity> batchParameter) {
        // Passes the wrapped batch straight through; unlike the list-based inserts below, there is
        // no empty check here.
        return splitRequestExtDao.batchInsertSplitRequest(batchParameter);
    }

    @Override
    public int batchUpdateResult(List<Long> batchNos, int result, Long sellerGroupId) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setResult(result);
        // One fresh id per call becomes the token on every row this call updates, so rows changed
        // together share a token distinct from other calls.
        entity.setToken(String.valueOf(idGenerator.nextId()));
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        InvSellerSplitRequestLogExample.Criteria criteria = example.createCriteria();
        // Rows already marked DELETE are excluded, so a batch result update never overwrites a
        // deleted row.
        criteria.andBatchNoIn(batchNos).andResultNotEqualTo(SplitResult.DELETE.value());
        // A null or zero group id adds no group filter, e.g. batch numbers [7, 8] with group 0
        // update matching rows in every seller group.
        if (sellerGroupId != null && sellerGroupId != 0) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerSplitRequestLogDao.updateByExampleSelective(entity, example);
    }

    @Override
    public int updateByPrimaryKeySelective(InvSellerSplitRequestLogEntity record) {
        // Only non-null fields of the record are written; its primary key picks the row.
        return invSellerSplitRequestLogDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public InvSellerRedMapBlueEntity queryByRedPreId(Long redPreId, Long sellerGroupId) {
        InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
        InvSellerRedMapBlueExample.Criteria criteria = example.createCriteria();
        criteria.andRedPreIdEqualTo(redPreId);
        // With the switch off or no group id, any seller group's mapping for this red pre-invoice
        // id matches.
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerRedMapBlueDao.selectOneByExample(example);
    }

    @Override
    public List<InvSellerRedMapBlueEntity> queryByBluePreIdList(List<Long> bluePreIdList, Long sellerGroupId) {
        InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
        InvSellerRedMapBlueExample.Criteria criteria = example.createCriteria();
        criteria.andBluePreIdIn(bluePreIdList);
        // Same group rule as the single lookup: the filter is skipped when sharing is off or the
        // id is null.
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerRedMapBlueDao.selectByExample(example);
    }

    @Override
    public List<InvSellerRedMapBlueEntity> queryByRedPreIdList(List<Long> redPreIdList, Long sellerGroupId) {
        InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
        InvSellerRedMapBlueExample.Criteria criteria = example.createCriteria();
        criteria.andRedPreIdIn(redPreIdList);
        // Mirrors the blue-id list lookup, keyed on red pre-invoice ids instead.
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerRedMapBlueDao.selectByExample(example);
    }

    @Override
    public List<InvSellerMakeOutRequestEntity> queryBySerialNo(Long serialNo) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        // No seller-group filter here, so every request carrying this serial number is returned.
        example.createCriteria().andSerialNoEqualTo(serialNo);
        return invSellerMakeOutRequestDao.selectByExample(example);
    }

    @Override
    public List<InvSellerMakeOutRequestEntity> queryFieldsByCondition(
            Consumer<InvSellerMakeOutRequestExample.Criteria> condition,
            List<String> fields) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // The field-name list goes to the extension DAO alongside the example, keeping the
        // caller's criteria while choosing which columns to read.
        return invSellerMakeOutRequestExtDao.selectFieldsByExample(example, fields);
    }

    @Override
    public List<InvSellerMakeOutRequestEntity> queryByCondition(Consumer<InvSellerMakeOutRequestExample.Criteria> condition) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Returns full rows for whatever criteria the consumer added.
        return invSellerMakeOutRequestDao.selectByExample(example);
    }

    @Override
    public InvSellerMakeOutRequestEntity queryOneByPreInvoiceId(Long preId, Long sellerGroupId) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        criteria.andPreInvoiceIdEqualTo(preId);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // Newest first plus a limit of one means that when a pre-invoice has several requests,
        // e.g. an older and a retried one, only the latest by create time comes back.
        example.setOrderByClause(" create_time desc");
        example.setLimit(1);
        return invSellerMakeOutRequestDao.selectOneByExample(example);
    }

    @Override
    public int updateByCondition(Consumer<InvSellerMakeOutRequestExample.Criteria> condition,
            InvSellerMakeOutRequestEntity entity) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Selective update: only non-null fields of the entity are written to every row matching
        // the consumer's criteria.
        return invSellerMakeOutRequestDao.updateByExampleSelective(entity, example);
    }

    @Override
    public int batchUpdateMakeOutRequest(List<InvSellerMakeOutRequestEntity> list) {
        // A null or empty list returns 0 without reaching the DAO.
        if(CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // The extension DAO updates each entity by its id, writing only the entity's non-null
        // fields.
        return invSellerMakeOutRequestExtDao.batchUpdateByIdSelective(list);
    }

    @Override
    public List<InvSellerSplitRequestLogEntity> querySplitLogByCondition(Consumer<InvSellerSplitRequestLogExample.Criteria> condition) {
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        InvSellerSplitRequestLogExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Returns all log rows matching the consumer's criteria, with no seller-group or result
        // filter added.
        return invSellerSplitRequestLogDao.selectByExample(example);
    }

    @Override
    public int batchInsertMakeOutRequest(List<InvSellerMakeOutRequestEntity> list) {
        if(CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Wraps the list into the batch parameter form the extension DAO expects.
        return invSellerMakeOutRequestExtDao.batchInsertMakeOutRequest(BatchParameter.wrap(list));
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and commits these inserts on their own, so a
     * later rollback in the caller does not undo them. Any exception, checked ones included, rolls
     * back only this insert. The annotation applies only when called through the Spring bean, not
     * from another method of this class.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    @Override
    public int batchInsertMakeOutRequestWithNewTransaction(List<InvSellerMakeOutRequestEntity> list) {
        // Empty input returns before a new transaction's insert work starts.
        if(CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return invSellerMakeOutRequestExtDao.batchInsertMakeOutRequest(BatchParameter.wrap(list));
    }

    @Override
    public int updateMakeOutRequestByCondition(InvSellerMakeOutRequestEntity updateEntity,
            Consumer<InvSellerMakeOutRequestExample.Criteria> condition) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Same selective condition update as updateByCondition, with the entity and condition
        // parameters in the opposite order.
        return invSellerMakeOutRequestDao.updateByExampleSelective(updateEntity, example);
    }
}
