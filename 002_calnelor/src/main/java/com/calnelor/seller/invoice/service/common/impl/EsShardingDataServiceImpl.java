/*
 * Picks the index names to query for a table and a range of years. Index configuration rows for
 * three fixed tables are loaded once into a static map shared by every instance, guarded by
 * synchronizing on that map. clearStaticMap empties the map, so the next query reloads from the
 * database. queryAllEsIndex keeps each index whose year rule contains the start year, the end year
 * or a year between them, and otherwise falls back to all indexes of the table or to the rule-less
 * default index.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.repository.dao.TElasticConfigDao;
import com.calnelor.seller.invoice.repository.model.TElasticConfigEntity;
import com.calnelor.seller.invoice.repository.model.TElasticConfigExample;
import com.calnelor.seller.invoice.service.common.EsShardingDataService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EsShardingDataServiceImpl implements EsShardingDataService {

    private static final Logger log = LoggerFactory.getLogger(EsShardingDataServiceImpl.class);

    /**
     * Maps a table name to its configuration rows; empty means not loaded yet, so if the database
     * holds no rows for these tables it is queried again on every call.
     */
    private static final Map<String, List<TElasticConfigEntity>> ES_INDEX_MAP = Maps.newHashMap();
    private static final List<String> ES_TABLE_NAME = Lists.newArrayList("inv_seller_invoice", "inv_seller_pre_invoice",
            "inv_seller_issue_record");

    private final TElasticConfigDao tElasticConfigDao;

    public EsShardingDataServiceImpl(TElasticConfigDao tElasticConfigDao) {
        this.tElasticConfigDao = tElasticConfigDao;
    }

    @Override
    public List<String> queryAllEsIndex(String tableName, String startYear, String endYear) {
        List<TElasticConfigEntity> entityList = Lists.newArrayList();
        synchronized (ES_INDEX_MAP) {
            // On first load the freshly read rows are grouped into the cache, and the current call
            // filters them for its own table.
            if (MapUtils.isEmpty(ES_INDEX_MAP)) {
                TElasticConfigExample example = new TElasticConfigExample();
                example.createCriteria().andTableNameIn(ES_TABLE_NAME);
                entityList = tElasticConfigDao.selectByExample(example);
                ES_INDEX_MAP.putAll(entityList.stream().collect(Collectors.groupingBy(TElasticConfigEntity::getTableName)));
                entityList = entityList.stream().filter(r -> tableName.equals(r.getTableName())).collect(Collectors.toList());
            } else {
                // An unknown table name gets an empty list, which leads to an empty result.
                entityList = ES_INDEX_MAP.getOrDefault(tableName, Lists.newArrayList());
            }
        }
        List<String> indexList = Lists.newArrayList();
        String startIndex = null;
        String endIndex = null;
        String defaultIndex = null;

        for (TElasticConfigEntity entity : entityList) {
            String splitRule = entity.getSplitRule();
            // Only the first comma-separated name of an entry is used.
            String indexName = StringUtils.split(entity.getIndexName(), ",")[0];
            if (StringUtils.isNotBlank(splitRule)) {
                // A split rule is a comma-separated list of years; years compare as strings, which
                // orders four-digit years correctly.
                List<String> splitYearList = Lists.newArrayList(splitRule.split(","));
                if (splitYearList.contains(startYear)) {
                    startIndex = indexName;
                    indexList.add(startIndex);
                }
                if (splitYearList.contains(endYear)) {
                    endIndex = indexName;
                    indexList.add(endIndex);
                }
                // Example: rows A "2020,2021", B "2022", C "2023" and D with no rule; start "2021"
                // and end "2023" give A through the start year, B through the in-between year 2022
                // and C through the end year.
                if (splitYearList.stream().anyMatch(y -> StringUtils.compare(y, startYear) > 0 && StringUtils.compare(y, endYear) < 0)) {
                    indexList.add(indexName);
                }
            } else {
                // A rule-less entry is the default index; if there are several, the last one wins.
                defaultIndex = indexName;
            }
        }
        if (CollectionUtils.isEmpty(indexList)) {
            log.info("没有查询到es索引，返回全部索引");
            // When nothing matched, every index of the table is used, including the default.
            indexList.addAll(entityList.stream().map(r -> StringUtils.split(r.getIndexName(), ",")[0]).collect(Collectors.toList()));
        }
        // When the start year matches no rule, the default index is added. With start 2020 and end 2023
        // in the example above, the result is [a, b, d].
        if (Objects.isNull(startIndex) && CollectionUtils.isNotEmpty(indexList)) {
            // defaultIndex is null when the table has no rule-less entry, and the blank filter
            // below drops it.
            indexList.add(defaultIndex);
        }
        // distinct removes repeats, such as an entry that matches both start and end, or a default
        // index added twice.
        return indexList.stream().filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
    }

    @Override
    public void clearStaticMap() {
        synchronized (ES_INDEX_MAP) {
            // The next queryAllEsIndex call reloads from the database.
            ES_INDEX_MAP.clear();
        }
    }
}
