/*
 * Adds a batch insert of notice-event log entities to the base LogNoticeEventDao query interface.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.dao.LogNoticeEventDao;
import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;

import java.util.List;

public interface LogNoticeEventExtDao extends LogNoticeEventDao {

    /**
     * 批量插入
     * @param logNoticeEvents List<LogNoticeEventEntity>
     */
    void insertBatch(List<LogNoticeEventEntity> logNoticeEvents);
}
