/*
 * Soft-deletes the pre-invoices that a batch generated earlier, so the batch can be regenerated.
 * It looks up the matching rows through the pre-invoice DAO and hands their ids to
 * SplitPreInvoiceRelatedService, which marks them and their related rows deleted. It then sends
 * one batch-level delete notification.
 */
package com.calnelor.seller.invoice.split.dml;

import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.xplatdata.base.BaseEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 预制发票记录操作服务
 */
@Component
public class PreinvoiceActionHelper {
    private Logger logger = LoggerFactory.getLogger(PreinvoiceActionHelper.class);

    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;

    @Autowired
    private SplitPreInvoiceRelatedService splitPreInvoiceRelatedService;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    /**
     * 重置待开结算单时,删除之前已生成待开结算单
     */
    public boolean deleteSettlementPreinvoices(Long batchNo){
        // 删除结果
        boolean deleteResult = false;
        // 结算单批次号
        if (batchNo != null){
            logger.info("需要删除的批batchNo: {}", batchNo);
            // Only rows of this batch that are still in PENDING_INVOICE status and whose invoice
            // code and invoice number are both empty strings are selected, so rows that already
            // carry either value are left untouched.
            InvSellerPreInvoiceExample selectExample = new InvSellerPreInvoiceExample();
            selectExample.createCriteria().andBatchNoEqualTo(batchNo)
                    .andInvoiceCodeEqualTo("")
                    .andInvoiceNoEqualTo("")
                    .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.getValue());
            List<InvSellerPreInvoiceEntity> list = invSellerPreInvoiceDao.selectByExample(selectExample);

            // An empty result skips both the delete and the notification, and the method returns
            // false; it also returns false for a null batchNo.
            if (CollectionUtils.isNotEmpty(list)) {
                List<Long> preInvoiceIds = list.stream().map(BaseEntity::getId).collect(Collectors.toList());
                logger.info("重置生成结算单时,需要删除的预制发票数量为: {}", preInvoiceIds.size());

                splitPreInvoiceRelatedService.deletePreInvoiceAndRelated(preInvoiceIds);
                deleteResult = true;

                // The notification is keyed by batch number, not by id, and goes out only after
                // the delete call returns; if that call throws, nothing is sent and the exception
                // propagates.
                sellerPreInvoiceNotifyService.batchNotifyPreInvoice(batchNo, InvSellerPreInvoiceNotifyEventType.DELETE_PRE_INVOICE);
            }
        }
        return deleteResult;
    }
}
