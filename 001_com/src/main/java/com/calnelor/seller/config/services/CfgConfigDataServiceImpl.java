/*
 * Reads and writes enterprise invoice configuration data through generated DAOs and extension
 * DAOs. The data covers configurations, their items, temporary copies, mail rules and bill
 * attributes. The extension DAOs handle field projection and batch writes. Reads build a fresh
 * example per call and filter by config id. Mail rule and bill attribute lookups also require
 * active status, so those lookups skip inactive rows. handleInsertAndUpdate runs all batch writes
 * in one transaction, so a failure leaves none of them applied.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.repository.dao.CfgConfigBillAttributeDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemTempDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.dao.CfgConfigTempDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【xcloud-seller-config-服务】企业发票配置-实现
 */
@AllArgsConstructor
@Service
public class CfgConfigDataServiceImpl implements CfgConfigDataService {

    /**
     * Extension DAO for config rows, used for column projection and for batch insert and update;
     * the plain cfgConfigDao serves key, example and count reads.
     */
    private final CfgConfigExtDao cfgConfigExtDao;

    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigTempDao cfgConfigTempDao;

    private final CfgConfigItemDao cfgConfigItemDao;

    private final CfgConfigItemTempDao cfgConfigItemTempDao;

    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    private final CfgConfigBillAttributeDao cfgConfigBillAttributeDao;

    /**
     * Extension DAO used for batch insert and selective batch update of config items.
     */
    private final ConfigItemExtDao configItemExtDao;

    /**
     * Extension DAO used only for batch insert of bill attributes.
     */
    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    @Override
    public CfgConfigEntity queryById(Long id) {
        return cfgConfigDao.selectByPrimaryKey(id);
    }

    @Override
    public CfgConfigTempEntity queryTempById(Long id) {
        return cfgConfigTempDao.selectByPrimaryKey(id);
    }

    /**
     * Returns every item of one configuration regardless of status. The mail rule and attribute
     * lookups below, by contrast, keep only active rows.
     */
    @Override
    public List<CfgConfigItemEntity> queryByParentId(Long parentId) {
        CfgConfigItemExample example = new CfgConfigItemExample();
        example.createCriteria().andConfigIdEqualTo(parentId);
        return cfgConfigItemDao.selectByExample(example);
    }

    @Override
    public List<CfgConfigItemEntity> queryByParentIdList(List<Long> parentIdList) {
        CfgConfigItemExample example = new CfgConfigItemExample();
        example.createCriteria().andConfigIdIn(parentIdList);
        return cfgConfigItemDao.selectByExample(example);
    }

    /**
     * Same lookup against the temporary item table, filtered on its config id column.
     */
    @Override
    public List<CfgConfigItemTempEntity> queryTempByParentId(Long parentId) {
        CfgConfigItemTempExample example = new CfgConfigItemTempExample();
        example.createCriteria().andConfigIdEqualTo(parentId);
        return cfgConfigItemTempDao.selectByExample(example);
    }

    /**
     * Selects only the named columns through the extension DAO and maps each row with convertFunc.
     * It then drops duplicates by T's equals, keeping first-occurrence order. For example, if
     * convertFunc maps three rows to A, B, A, the result is [A, B].
     */
    @Override
    public <T> List<T> queryFieldsByCondition(Consumer<CfgConfigExample.Criteria> condition, List<String> fields, Function<CfgConfigEntity, T> convertFunc) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgConfigExtDao.selectFieldsByExample(example, fields).stream()
                .map(convertFunc)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Both conditions must hold: the config id is in the list and the item name equals
     * configItemName exactly.
     */
    @Override
    public List<CfgConfigItemEntity> queryItemByConfigIdList(List<Long> configIdList, String configItemName) {
        CfgConfigItemExample example = new CfgConfigItemExample();
        example.createCriteria().andConfigIdIn(configIdList)
                .andConfigItemNameEqualTo(configItemName);
        return cfgConfigItemDao.selectByExample(example);
    }

    @Override
    public List<CfgConfigEntity> selectByExample(CfgConfigExample example) {
        return cfgConfigDao.selectByExample(example);
    }

    /**
     * Mail rules are limited to the listed configurations and to rows whose status equals
     * ConstantValue.STATUS_ACTIVE.
     */
    @Override
    public List<CfgConfigMailRuleEntity> selectMailRuleByConfigIdList(List<Long> configIdList) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        example.createCriteria().andConfigIdIn(configIdList)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(example);
    }

    /**
     * Returns only the active bill attributes of one configuration; the list overload below
     * applies the same status filter across several ids.
     */
    @Override
    public List<CfgConfigBillAttributeEntity> queryAttributeList(Long configId) {
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria().andConfigIdEqualTo(configId)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigBillAttributeDao.selectByExample(example);
    }

    @Override
    public List<CfgConfigBillAttributeEntity> queryAttributeList(List<Long> configIdList) {
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria().andConfigIdIn(configIdList)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigBillAttributeDao.selectByExample(example);
    }

    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, not just unchecked
     * ones, so a failing later step undoes earlier ones. The transaction applies only when the
     * method is called through the Spring proxy, not from inside this class.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handleInsertAndUpdate(List<CfgConfigEntity> insertConfigList,
                                      List<CfgConfigItemEntity> insertItemList,
                                      List<CfgConfigBillAttributeEntity> insertAttributeList,
                                      List<CfgConfigItemEntity> updateItemList,
                                      List<CfgConfigEntity> updateConfigList) {

        // The steps run in a fixed order: config inserts, item inserts, attribute inserts, item
        // updates, then config updates. Each step is skipped when its list is null or empty, so
        // callers can pass null for parts they do not change.
        if (CollectionUtils.isNotEmpty(insertConfigList)) {
            cfgConfigExtDao.batchInsert(insertConfigList);
        }
        if (CollectionUtils.isNotEmpty(insertItemList)) {
            configItemExtDao.batchInsert(insertItemList);
        }
        if (CollectionUtils.isNotEmpty(insertAttributeList)) {
            cfgConfigBillAttributeExtDao.insertBatch(insertAttributeList);
        }
        if (CollectionUtils.isNotEmpty(updateItemList)) {
            configItemExtDao.batchUpdateSelective(updateItemList);
        }
        if (CollectionUtils.isNotEmpty(updateConfigList)) {
            cfgConfigExtDao.batchUpdateSelective(updateConfigList);
        }
    }

    @Override
    public long countByExample(CfgConfigExample example) {
        return cfgConfigDao.countByExample(example);
    }
}
