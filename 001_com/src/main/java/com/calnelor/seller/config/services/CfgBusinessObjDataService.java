/*
 * Query contract for business objects and their metadata. Each method takes a Consumer that adds
 * conditions to a Criteria object supplied by the implementation, so callers write only the
 * conditions as a lambda.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample;

import java.util.List;
import java.util.function.Consumer;

public interface CfgBusinessObjDataService {
    /**
     * Like queryByCondition, with the page position and page size passed through as current and
     * pageSize.
     */
    List<CfgBusinessObjEntity> queryByConditionPage(Consumer<CfgBusinessObjExample.Criteria> func, int current, int pageSize);
    
    /**
     * sortField is passed as a plain string naming the field to order the metadata rows by.
     */
    List<CfgBusinessObjMetadataEntity> queryMetadataByConditionWithSort(Consumer<CfgBusinessObjMetadataExample.Criteria> func, String sortField);
    
    List<CfgBusinessObjMetadataExtEntity> queryMetadataExtByCondition(Consumer<CfgBusinessObjMetadataExtExample.Criteria> func);
    
    List<CfgBusinessObjEntity> queryByCondition(Consumer<CfgBusinessObjExample.Criteria> func);

    /**
     * For lookups that expect a single match, such as the ones in BizOrderTypeAdapterServiceImpl.
     */
    CfgBusinessObjEntity queryOneByCondition(Consumer<CfgBusinessObjExample.Criteria> func);
}
