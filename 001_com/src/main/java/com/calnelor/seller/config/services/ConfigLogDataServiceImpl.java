/*
 * Stores notice log events one by one. batchInsert calls insertSelective on the DAO for each
 * entity in list order, so an empty list writes nothing and the number of insert calls equals the
 * list size.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.LogNoticeEventDao;
import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigLogDataServiceImpl implements ConfigLogDataService {

    private static final Logger log = LoggerFactory.getLogger(ConfigLogDataServiceImpl.class);

    private final LogNoticeEventDao logNoticeEventDao;

    public ConfigLogDataServiceImpl(final LogNoticeEventDao logNoticeEventDao) {
        this.logNoticeEventDao = logNoticeEventDao;
    }

    @Override
    public void batchInsert(List<LogNoticeEventEntity> list) {
        list.forEach(logNoticeEventDao::insertSelective);
    }
}
