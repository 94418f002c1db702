/*
 * Rewrites the sellerAndPurchaserControl item of every config with type 6 and status 1. Configs
 * are read page by page, and each page's matching items are updated in place. Two stored values
 * are changed, ["0"] to [] and ["3"] to ["1","2"], and any other value is left alone.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigOpsService {

    private static final Logger log = LoggerFactory.getLogger(ConfigOpsService.class);

    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigItemDao cfgConfigItemDao;

    public ConfigOpsService(CfgConfigDao cfgConfigDao, CfgConfigItemDao cfgConfigItemDao) {
        this.cfgConfigDao = cfgConfigDao;
        this.cfgConfigItemDao = cfgConfigItemDao;
    }

    public void updateSellerAndPurchaserControl() {

        CfgConfigExample example = new CfgConfigExample();
        Integer configType = 6;
        Integer status = 1;
        example.createCriteria().andConfigTypeEqualTo(configType.byteValue()).andStatusEqualTo(status.byteValue());

        // Pages hold 500 configs each, and page i starts at offset i * 500, so i = 2 reads rows
        // 1001 to 1500. The loop stops at the first empty page or after 10000 pages. Only item
        // rows are written, so the set of configs matching this filter does not change while
        // paging.
        for (int i = 0; i < 10000; i++) {
            example.setOffset(i * 500);
            example.setLimit(500);

            List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(example);

            if (CollectionUtils.isEmpty(cfgConfigEntities)) {
                break;
            }

            updateSellerAndPurchaserControlItem(cfgConfigEntities);
        }
    }

    /**
     * Loads this page's sellerAndPurchaserControl items in one query by config id, then issues one
     * update for each item whose value needs changing.
     */
    private void updateSellerAndPurchaserControlItem(List<CfgConfigEntity> cfgConfigEntities) {
        CfgConfigItemExample example = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdIn(cfgConfigEntities.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList()));
        criteria.andConfigItemNameEqualTo("sellerAndPurchaserControl");

        List<CfgConfigItemEntity> cfgConfigItemEntities = cfgConfigItemDao.selectByExample(example);

        for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntities) {
            String configItemValue = cfgConfigItemEntity.getConfigItemValue();

            // The update entity carries only the id and, in the changed cases, the new value, so
            // the selective update writes just the value.
            CfgConfigItemEntity updateCfgConfigItemEntity = new CfgConfigItemEntity();
            updateCfgConfigItemEntity.setConfigItemId(cfgConfigItemEntity.getConfigItemId());

            // Values are matched as exact strings, so a differently spaced or ordered array falls
            // to default and is not changed.
            switch (configItemValue) {
                case "[\"0\"]":
                    updateCfgConfigItemEntity.setConfigItemValue("[]");
                    cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
                    log.info("updateSellerAndPurchaserControlItem, [0]->[] {} ", JsonUtils.writeObjectToFastJson(updateCfgConfigItemEntity));
                    break;
                case "[\"3\"]":
                    updateCfgConfigItemEntity.setConfigItemValue("[\"1\",\"2\"]");
                    cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
                    log.info("updateSellerAndPurchaserControlItem, [3]->[1,2] {} ", JsonUtils.writeObjectToFastJson(updateCfgConfigItemEntity));
                    break;
                default:
                    break;
            }
        }
    }
}
