/*
 * Declares access to invoice configuration records and the data hung on them. That covers their
 * items, temporary copies, mail rules and bill attributes, plus one combined batch insert and
 * update.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface CfgConfigDataService {

    CfgConfigEntity queryById(Long id);

    CfgConfigTempEntity queryTempById(Long id);

    /**
     * Items are linked to their configuration through the parent (config) id.
     */
    List<CfgConfigItemEntity> queryByParentId(Long parentId);

    List<CfgConfigItemEntity> queryByParentIdList(List<Long> parentIdList);

    List<CfgConfigItemTempEntity> queryTempByParentId(Long parentId);

    <T> List<T> queryFieldsByCondition(Consumer<CfgConfigExample.Criteria> condition, List<String> fields, Function<CfgConfigEntity, T> convertFunc);

    List<CfgConfigItemEntity> queryItemByConfigIdList(List<Long> configIdList, String configItemName);

    /**
     * Takes a complete example, so the caller builds every condition itself.
     */
    List<CfgConfigEntity> selectByExample(CfgConfigExample example);

    List<CfgConfigMailRuleEntity> selectMailRuleByConfigIdList(List<Long> configIdList);

    /**
     * Attribute lookup comes in a single-id form and an id-list form.
     */
    List<CfgConfigBillAttributeEntity> queryAttributeList(Long configId);

    List<CfgConfigBillAttributeEntity> queryAttributeList(List<Long> configIdList);

    /**
     * The implementation writes only the non-empty lists, all inside one transaction.
     */
    void handleInsertAndUpdate(List<CfgConfigEntity> insertConfigList,
                               List<CfgConfigItemEntity> insertItemList,
                               List<CfgConfigBillAttributeEntity> insertAttributeList,
                               List<CfgConfigItemEntity> updateItemList,
                               List<CfgConfigEntity> updateConfigList);

    /**
     * Counts configuration rows matching a caller-built example.
     */
    long countByExample(CfgConfigExample example);
}
