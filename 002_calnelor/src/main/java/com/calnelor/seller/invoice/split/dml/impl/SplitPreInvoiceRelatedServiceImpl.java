/*
 * Writes and soft-deletes the rows produced when pre-invoices are split: pre-invoices, their
 * items, split sales lists, original settlement details and extension rows. Each insert method
 * returns 0 without calling its DAO when the list is null or empty, and otherwise returns what the
 * batch DAO returns. Deletion takes a list of pre-invoice ids and marks rows in three tables
 * deleted by status, stamping the current update user and time, instead of removing them. Inserts
 * go through the Ext DAOs, while the status updates use the example-based DAOs.
 */
package com.calnelor.seller.invoice.split.dml.impl;

import com.calnelor.seller.invoice.common.util.UserHolderHelper;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.PreOriginalSalesStatus;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExtExtend;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.split.dml.SplitPreInvoiceRelatedService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分票过程中预制发票相关数据的保存与删除
 */
@Service
public class SplitPreInvoiceRelatedServiceImpl implements SplitPreInvoiceRelatedService {

    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

    @Autowired
    private InvSellerPreSalesDetailDaoExt invSellerPreSalesDetailDaoExt;

    @Autowired
    private InvSellerPreOriginalSalesDetailDaoExt invSellerPreOriginalSalesDetailDaoExt;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;

    @Autowired
    private InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    /**
     * Supplies the user id that each delete step writes into updateUserId.
     */
    @Autowired
    private UserHolderHelper userHolderHelper;
    @Autowired
    private InvSellerPreInvoiceDaoExtExtend invSellerPreInvoiceDaoExtExtend;

    @Override
    public int batchInsertPreInvoices(List<InvSellerPreInvoiceExt> preInvoices) {
        // CollectionUtils.isNotEmpty is false for null as well as for an empty list, so neither
        // reaches the DAO.
        return CollectionUtils.isNotEmpty(preInvoices) ? invSellerPreInvoiceDaoExt.batchInsertPreInvoices(preInvoices) : 0;
    }

    @Override
    public int batchInsertPreInvoiceItems(List<InvSellerPreInvoiceItemExt> preInvoiceItems) {
        return CollectionUtils.isNotEmpty(preInvoiceItems) ? invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItems(preInvoiceItems) : 0;
    }

    @Override
    public int batchInsertPreSalesDetails(List<InvSellerPreSalesDetailExt> preSalesDetails) {
        return CollectionUtils.isNotEmpty(preSalesDetails) ? invSellerPreSalesDetailDaoExt.batchInsertPreSalesDetails(preSalesDetails) : 0;
    }

    @Override
    public int batchInsertPreOriginalSalesDetails(List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails) {
        return CollectionUtils.isNotEmpty(preOriginalSalesDetails) ? invSellerPreOriginalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(preOriginalSalesDetails) : 0;
    }

    /**
     * Runs the three updates in a fixed sequence with the same id list. Pre-invoice rows are
     * matched on their own id, while sales-list and original-settlement rows are matched on their
     * preInvoiceId column. Item and extension rows are not updated here. If one update throws, the
     * later ones do not run.
     */
    @Override
    public void deletePreInvoiceAndRelated(List<Long> preInvoiceIds) {
        deletePreInvoice(preInvoiceIds);
        deletePreSalesDetail(preInvoiceIds);
        deletePreOriginalSales(preInvoiceIds);
    }

    @Override
    public int batchInsertPreInvoiceExt(List<InvSellerPreInvoiceExtExtend> extendList) {
        return CollectionUtils.isNotEmpty(extendList) ? invSellerPreInvoiceDaoExtExtend.batchInsertPreInvoiceExt(extendList) : 0;
    }

    private void deletePreInvoice(List<Long> preInvoiceIds){
        InvSellerPreInvoiceExample updateExample = new InvSellerPreInvoiceExample();
        updateExample.createCriteria().andIdIn(preInvoiceIds);
        // The record holds only status, update user and update time, so the selective update
        // leaves the other columns of each matched row as they are; for example, ids [7, 9] set
        // both rows to PreInvoiceStatus.DELETE.
        InvSellerPreInvoiceEntity updateRecord = new InvSellerPreInvoiceEntity();
        updateRecord.setStatus(PreInvoiceStatus.DELETE.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        // Each of the three delete steps calls new Date() and getUpdateUserId() on its own, so the
        // timestamps written to the three tables can differ slightly.
        updateRecord.setUpdateTime(new Date());
        invSellerPreInvoiceDao.updateByExampleSelective(updateRecord, updateExample);
    }

    private void deletePreSalesDetail(List<Long> preInvoiceIds){
        // 销货清单标记为已删除
        InvSellerPreSalesDetailExample updateExample = new InvSellerPreSalesDetailExample();
        // Matches every sales-list row linked to any of the given pre-invoices, whatever its
        // current status.
        updateExample.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
        InvSellerPreSalesDetailEntity updateRecord = new InvSellerPreSalesDetailEntity();
        updateRecord.setStatus(PreSalesDetailStatus.DELETE.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        updateRecord.setUpdateTime(new Date());
        invSellerPreSalesDetailDao.updateByExampleSelective(updateRecord, updateExample);
    }

    private void deletePreOriginalSales(List<Long> preInvoiceIds){
        // b端原始结算单标记为已删除
        InvSellerPreOriginalSalesDetailExample updateExample = new InvSellerPreOriginalSalesDetailExample();
        // Uses the same preInvoiceId match for original settlement rows; the status written comes
        // from PreOriginalSalesStatus, a separate enum from the ones used for the other two
        // tables.
        updateExample.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
        InvSellerPreOriginalSalesDetailEntity updateRecord = new InvSellerPreOriginalSalesDetailEntity();
        updateRecord.setStatus(PreOriginalSalesStatus.DELETE.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        updateRecord.setUpdateTime(new Date());
        invSellerPreOriginalSalesDetailDao.updateByExampleSelective(updateRecord, updateExample);
    }
}
