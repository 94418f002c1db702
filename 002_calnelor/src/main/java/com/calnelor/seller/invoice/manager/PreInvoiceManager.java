/*
 * Spring service that wraps the DAOs for pre-invoices, their items, their extension records and
 * the pre-sales detail rows that link sales bills and batches to pre-invoices. Most methods are
 * single reads or updates. The status methods form a cycle: lockPreInvoice moves rows from
 * PENDING_INVOICE to MAKE_OUT_ING, then either updatePreInvoice2MakeOut marks them INVOICED or
 * unLockPreInvoice moves them back to PENDING_INVOICE. Lock and unlock each run in their own
 * transaction, so their status change commits apart from whatever the caller is doing.
 */
package com.calnelor.seller.invoice.manager;

import com.calnelor.seller.invoice.businessdomian.AmountTaxInfo;
import com.calnelor.seller.invoice.businessdomian.PageData;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.exception.TipsException;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceSalesDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PreInvoiceManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;
    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;
    /**
     * Despite its name, this DAO reads pre-sales detail rows, which carry the sales bill id,
     * pre-invoice id and batch number used by queryBillItemBy and queryBatchNoByBillNo.
     */
    @Autowired
    private InvSellerPreSalesDetailDao invSellerInvoiceSalesDao;
    @Autowired
    private InvSellerInvoiceSalesDaoExt invSellerInvoiceSalesDaoExt;





    /**
     * The update passes MAKE_OUT_ING together with PENDING_INVOICE, so only rows in the pending
     * state are moved. It returns true only when the affected count equals the list size: with 3
     * ids where one is already MAKE_OUT_ING, the count is 2 and it returns false. Rows that did
     * move stay committed because of REQUIRES_NEW, and duplicate ids also make the count fall
     * short.
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public boolean lockPreInvoice(List<Long> preInvoiceIds){
        int count = invSellerPreInvoiceDaoExt.updateStatusBy(PreInvoiceStatus.MAKE_OUT_ING.getValue(), preInvoiceIds, PreInvoiceStatus.PENDING_INVOICE.getValue());
        return count == preInvoiceIds.size();
    }

    /**
     * Passes the two statuses in the reverse order from lockPreInvoice, so only rows still in
     * MAKE_OUT_ING go back to pending. The affected count is discarded.
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void unLockPreInvoice(List<Long> preInvoiceIds){
         invSellerPreInvoiceDaoExt.updateStatusBy(PreInvoiceStatus.PENDING_INVOICE.getValue(), preInvoiceIds,PreInvoiceStatus.MAKE_OUT_ING.getValue());
    }

    /**
     * Issues one update per InvoiceInfo and declares no transaction of its own. If a later update
     * fails, the earlier ones are undone only when the caller's transaction covers this call.
     */
    public void updatePreInvoice2MakeOut(List<InvoiceInfo> successInvoiceInfoList){
        for (InvoiceInfo invoiceInfo : successInvoiceInfoList) {
            invSellerPreInvoiceDaoExt.updatePreInvoice2MakeOutById(PreInvoiceStatus.INVOICED.getValue(),invoiceInfo);
        }

    }
    public int updateLockStatus(int status,List<Long> preInvoiceIds) {
        return invSellerPreInvoiceDaoExt.updateLockStatus(status,preInvoiceIds);
    }

    public void updateByPrimaryKeySelective(InvSellerPreInvoiceEntity updateObj) {
        invSellerPreInvoiceDao.updateByPrimaryKeySelective(updateObj);
    }

    public int updatePreInvoiceStatusByIds(byte status, List<Long> preInvoiceIds){
        return invSellerPreInvoiceDaoExt.updatePreInvoiceStatusByIds(status, preInvoiceIds);
    }


    /**
     * REQUIRES_NEW makes the seller name change commit even if the calling transaction rolls back.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW,rollbackFor = Exception.class)
    public void updateSellerNameBy(String companyName,List<Long> preInvoiceIds){
        invSellerPreInvoiceDaoExt.updateSellerNameByIds(companyName,preInvoiceIds);
    }



    public List<InvSellerPreSalesDetailEntity> queryBillItemBy(Long preInvoiceId){
        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        example.createCriteria().andPreInvoiceIdEqualTo(preInvoiceId);
        return invSellerInvoiceSalesDao.selectByExample(example);
    }

    public InvSellerPreInvoiceItemEntity queryPreInvoiceItemBy(Long preInvoiceItemId){
        return invSellerPreInvoiceItemDao.selectByPrimaryKey(preInvoiceItemId);
    }

    public InvSellerPreInvoiceEntity queryPreInvoiceBy(Long preInvoiceId){
        return invSellerPreInvoiceDao.selectByPrimaryKey(preInvoiceId);
    }


    /**
     * Several bills can belong to the same pre-invoice, so the DAO result is de-duplicated,
     * keeping the order in which each id first appears.
     */
    public List<Long> queryPreInvoiceIdsBy(List<Long> billIds) {
        List<Long> preInvoiceId = invSellerInvoiceSalesDaoExt.queryPreInvoiceIdBy(billIds);
        return preInvoiceId.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Orders the items by id ascending; queryPreInvoiceItemByPreInvoiceId runs the same filter
     * with no ordering.
     */
    public List<InvSellerPreInvoiceItemEntity> getInvSellerPreInvoiceItemEntities(InvSellerPreInvoiceEntity invoiceEntity) {
        InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
        example.createCriteria().andPreInvoiceIdEqualTo(invoiceEntity.getId());
        example.setOrderByClause("id asc");
        return invSellerPreInvoiceItemDao.selectByExample(example);
    }


    public List<InvSellerPreInvoiceItemEntity> queryPreInvoiceItemByPreInvoiceId(Long preInvoiceId){
        InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
        example.createCriteria().andPreInvoiceIdEqualTo(preInvoiceId);
        return invSellerPreInvoiceItemDao.selectByExample(example);
    }

    /**
     * Uses selectOneByExample, so it expects at most one extension row per pre-invoice.
     */
    public InvSellerPreInvoiceExtEntity  queryExtByPreInvoiceId(Long preInvoiceId){
        InvSellerPreInvoiceExtExample example = new InvSellerPreInvoiceExtExample();
        example.createCriteria().andPreInvoiceIdEqualTo(preInvoiceId);
        return invSellerPreInvoiceExtDao.selectOneByExample(example);
    }

    public PageData<List<InvSellerPreInvoiceItemEntity>> queryPreInvoiceItemPage(PreInvoicePageInfo preInvoicePageInfo){
        InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
        example.createCriteria().andPreInvoiceIdEqualTo(preInvoicePageInfo.getPreInvoiceId());
        // The total is counted before limit and offset are set, so it covers every item of the
        // pre-invoice, not just the current page.
        long count = invSellerPreInvoiceItemDao.countByExample(example);
        // A missing pageNo defaults to 1 and a missing pageSize to 20. For example, pageNo 3 with
        // pageSize 20 gives offset (3-1)*20 = 40 and limit 20.
        int pageNo = (null == preInvoicePageInfo.getPageNo()?1:preInvoicePageInfo.getPageNo().intValue());
        int pageSize = (null == preInvoicePageInfo.getPageSize()?20:preInvoicePageInfo.getPageSize().intValue());
        example.setLimit(pageSize);
        example.setOffset((pageNo-1)*pageSize);
        List<InvSellerPreInvoiceItemEntity> itemEntities = invSellerPreInvoiceItemDao.selectByExample(example);
        PageData<List<InvSellerPreInvoiceItemEntity>> pageData = new PageData<>();
        pageData.setCount(count);
        pageData.setData(itemEntities);
        return pageData;
    }



    /**
     * Loads the full pre-invoice rows for the ids and keeps only their distinct batch numbers, so
     * pre-invoices that share a batch produce one entry.
     */
    public List<Long> queryBatchNoBy(List<Long> preInvoiceIds) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andIdIn(preInvoiceIds);
        return invSellerPreInvoiceDao.selectByExample(example).stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());
    }



    public int updatePreInvoiceStatusByBatchNos(byte status, List<Long> batchNos) {
        return invSellerPreInvoiceDaoExt.updatePreInvoiceStatusByBatchNos(status,batchNos);
    }

    public List<InvSellerPreInvoiceEntity> queryNotMakeOutInvoice(BillNoRequest billNoRequest) {
        return null;
    }

    /**
     * Looks up one pre-sales detail row by sales bill id and returns its batch number. It throws
     * TipsException when no row matches, so callers never receive null.
     */
    public Long queryBatchNoByBillNo(Long billNo) {
        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        example.createCriteria().andSalesbillIdEqualTo(billNo);
        InvSellerPreSalesDetailEntity entity = invSellerInvoiceSalesDao.selectOneByExample(example);
        if(entity == null){
            throw new TipsException("不存在该单据号!");
        }
        return entity.getBatchNo();
    }

    /**
     * The DAO is given the PENDING_INVOICE status with the batch, so the amount and tax figures
     * cover only the batch's pre-invoices that are still waiting to be issued.
     */
    public AmountTaxInfo queryAmountInfoByBatchNo(Long batchNo) {
        return invSellerPreInvoiceDaoExt.queryAmountInfoByBatchNoAndStatus(batchNo, PreInvoiceStatus.PENDING_INVOICE.getValue());
    }
}
