/*
 * Writes business log rows one insert at a time inside one transaction, so any exception rolls
 * back every row of the call. The second method builds each row from a business id to batch number
 * map. It stamps the current user from the user holder and the current time.
 */
package com.calnelor.seller.invoice.service;

import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessLogService {
    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * @Description 批量保存业务日志
     * @param businessLogs
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveLog(List<InvSellerBusinessLogEntity> businessLogs) {
        businessLogs.forEach(invSellerBusinessLogEntity -> {
            invSellerBusinessLogDao.insert(invSellerBusinessLogEntity);
        });
    }

    @Transactional(rollbackFor = Exception.class)
    public void batchSaveLogByBusinessIds(final Map<Long, Long> idAndBatchMapping, final BusinessOperationInfo confirmed, final String content, final LogBusinessType logBusinessType) {
        // Each map entry yields one row. The content is used as a format string whose only
        // argument is the batch number; for example "batch %s" with 42 gives "batch 42".
        idAndBatchMapping.forEach((id, batchNo) -> {
            InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
            entity.setBusinessId(id);
            // Create and operation times are read separately, so they can differ by a few
            // milliseconds.
            entity.setCreateTime(DateTime.now().toDate());
            entity.setBusinessType((byte)logBusinessType.getValue());
            entity.setOperationTime(DateTime.now().toDate());
            entity.setOperationType((byte)confirmed.getType());
            entity.setOperationDesc(confirmed.getDesc());
            entity.setOperationContent(String.format(content,batchNo));
            // The current request must have a user in the holder; the holder is read twice, for id
            // and name.
            entity.setOperationUserId(userInfoHolder.get().getUserId());
            entity.setOperationUserName(userInfoHolder.get().getUserName());
            invSellerBusinessLogDao.insert(entity);
        });
    }
}
