/*
 * Declares storing a list of notice log events.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;

import java.util.List;

public interface ConfigLogDataService {

    void batchInsert(List<LogNoticeEventEntity> list);
}
