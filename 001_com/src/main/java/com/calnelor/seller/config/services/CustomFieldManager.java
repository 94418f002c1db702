/*
 * Reads stored filter rows and template field lists. queryCustomerFilters builds a sub-point key
 * with subPoint and matches it exactly together with user, group and function point.
 * queryCustomerSorters reuses that lookup, so filters and sorters share one stored row.
 * queryTemplateCustomSortersBy resolves a template by code, loads its metadata ordered by id, and
 * maps each entry to a sorter name and description.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.seller.config.repository.dao.CfgCustomFiltersDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersEntity;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CustomFieldManager {

    @Autowired
    private CfgCustomFiltersDao filtersDao;

    @Autowired
    private CfgTemplateObjDao cfgTemplateObjDao;

    @Autowired
    private CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    /**
     * When the joined sub point is blank (a null, empty or all-blank list), only rows saved with an
     * empty sub point match.
     */
    public CfgCustomFiltersEntity queryCustomerFilters(Long userId, Long groupId,
                                                       String functionPoint, List<String> subPointList) {
        CfgCustomFiltersExample example = new CfgCustomFiltersExample();
        CfgCustomFiltersExample.Criteria criteria = example.createCriteria();
        // The chained calls return the same criteria object, so the sub-point condition added
        // below joins this one.
        criteria = criteria.andUserIdEqualTo(userId).andGroupIdEqualTo(groupId).andFunctionPointEqualTo(functionPoint);
        String subPoint = subPoint(subPointList);
        if(StringUtils.isNotBlank(subPoint)){
            criteria.andSubPointEqualTo(subPoint);
        } else {
            // Pinning the empty string instead of leaving the sub point out means a request
            // without sub points matches only rows saved with an empty sub point, never a
            // sub-point-specific row.
            criteria.andSubPointEqualTo("");
        }
        return filtersDao.selectOneByExample(example);
    }

    /**
     * 查询排序配置，与过滤器使用同一配置记录
     */
    public CfgCustomFiltersEntity queryCustomerSorters(Long userId, Long groupId,
                                                       String functionPoint, List<String> subPointList) {
        // Delegates unchanged, so sort and filter settings are the same record for a given user,
        // group, function point and sub point.
        return queryCustomerFilters(userId,groupId, functionPoint,subPointList);
    }

    /**
     * Joins the trimmed non-blank entries with no separator, for example [" a ", "", "b"] gives
     * "ab". Because of this, ["ab"] and ["a", "b"] produce the same key. A null or empty list
     * gives "". CustomFiltersServiceImpl stores this same string, so saves and lookups agree.
     */
    public String subPoint(List<String> subPointList){
        if(!CollectionUtils.isEmpty(subPointList)) {
            StringBuffer buf = new StringBuffer();
            subPointList.forEach( subPoint -> {
                if(StringUtils.isNotBlank(subPoint)) {
                    buf.append(subPoint.trim());
                }
            });
            return buf.toString();
        }
        return "";
    }

    /**
     * 根据模板编码查询模板字段元数据，并转换为排序字段
     */
    public List<CustomSorter> queryTemplateCustomSortersBy(String templateObjCode) {
        List<CustomSorter> templateSorterList = Lists.newArrayList();

        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria cfgTemplateObjCriteria = cfgTemplateObjExample.createCriteria();
        cfgTemplateObjCriteria.andTemplateObjCodeEqualTo(templateObjCode);
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
        // An unknown template code yields an empty list rather than null.
        if(Objects.isNull(cfgTemplateObjEntity)){
            return templateSorterList;
        }

        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        CfgTemplateObjMetadataExample.Criteria cfgTemplateObjMetadataCriteria = cfgTemplateObjMetadataExample.createCriteria();
        // The template id is matched against the metadata's business-object id column.
        cfgTemplateObjMetadataCriteria.andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId());
        // Ascending metadata id fixes the order in which sorters are returned.
        cfgTemplateObjMetadataExample.setOrderByClause("business_obj_metadata_id ASC");
        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);

        CustomSorter customSorter;
        for(CfgTemplateObjMetadataEntity metadataBean : cfgTemplateObjMetadataEntityList){
            customSorter = new CustomSorter();
            customSorter.setFieldName(metadataBean.getFieldName());
            customSorter.setFieldDescription(metadataBean.getFieldDisplayName());
            templateSorterList.add(customSorter);
        }

        return templateSorterList;
    }

}
