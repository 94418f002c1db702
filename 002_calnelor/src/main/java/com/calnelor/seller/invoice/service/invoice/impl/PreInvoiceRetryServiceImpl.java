/*
 * Stores the retry row for a pre-invoice. It looks up NORMAL rows matching the pre-invoice and
 * seller group, inserts a new row with zero retries when none exists, and otherwise updates the
 * matching rows from the given entity.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreMakeoutRetryDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PreInvoiceRetryServiceImpl implements PreInvoiceRetryService {

    @Autowired
    private InvSellerPreMakeoutRetryDao invSellerPreMakeoutRetryDao;

    @Override
    public void addOrUpdateRetry(InvSellerPreMakeoutRetryEntity retryEntity) {
        // The match key is pre-invoice id, NORMAL status and seller group. The update reuses this
        // same example, so every matching row is updated, not only the first.
        InvSellerPreMakeoutRetryExample example = new InvSellerPreMakeoutRetryExample();
        example.createCriteria().andPreInvoiceIdEqualTo(retryEntity.getPreInvoiceId())
                .andStatusEqualTo(InvoiceStatus.NORMAL.value())
                .andSellerGroupIdEqualTo(retryEntity.getSellerGroupId());
        List<InvSellerPreMakeoutRetryEntity> entityList = invSellerPreMakeoutRetryDao.selectByExample(example);
        // On insert the caller's entity itself is changed, with its retry count set to 0 and
        // status set to NORMAL before it is written.
        if (CollectionUtils.isEmpty(entityList)) {
            retryEntity.setRetryTimes(0);
            retryEntity.setStatus(InvoiceStatus.NORMAL.value());
            invSellerPreMakeoutRetryDao.insert(retryEntity);
        } else {
            // The retry count is left to the retry job, which adds one per attempt.
            invSellerPreMakeoutRetryDao.updateByExampleSelective(retryEntity, example);
        }
    }
}
