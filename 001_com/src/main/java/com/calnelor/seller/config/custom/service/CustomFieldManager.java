/*
 * Looks up stored per-user filter and sorter settings, and builds a sorter field list from a
 * template object's metadata. queryCustomerFilters finds one custom-filters row by user, group,
 * function point and a sub point key, and queryCustomerSorters reads that same row. subPoint turns
 * a list of sub points into the single string used as that key. queryTemplateCustomSortersBy first
 * resolves a template object by its code, then reads that object's metadata rows in id order and
 * turns each into a sorter entry.
 */
package com.calnelor.seller.config.custom.service;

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
    private CfgCustomFiltersDao   filtersDao;

    @Autowired
    private CfgTemplateObjDao cfgTemplateObjDao;

    @Autowired
    private CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    /**
     * 查询自定义过滤器
     *
     * @param userId
     * @param groupId
     * @param functionPoint
     * @param subPointList
     * @return
     */
    public CfgCustomFiltersEntity queryCustomerFilters(Long userId, Long groupId, String functionPoint, List<String> subPointList) {
        CfgCustomFiltersExample example = new CfgCustomFiltersExample();
        CfgCustomFiltersExample.Criteria criteria = example.createCriteria();
        criteria = criteria.andUserIdEqualTo(userId)
                .andGroupIdEqualTo(groupId)
                .andFunctionPointEqualTo(functionPoint);
        // When the joined sub point is blank, only rows saved with an empty sub point can match.
        String subPoint = subPoint(subPointList);
        if (StringUtils.isNotBlank(subPoint)) {
            criteria.andSubPointEqualTo(subPoint);
        } else {
            criteria.andSubPointEqualTo("");
        }
        // Callers treat a null result as "no saved setting" and then try the user 0, group 0 row
        // as a default.
        return filtersDao.selectOneByExample(example);
    }

    /**
     * 查询自定义排序器
     *
     * @param userId
     * @param groupId
     * @param functionPoint
     * @param subPointList
     * @return
     */
    public CfgCustomFiltersEntity queryCustomerSorters(Long userId, Long groupId, String functionPoint, List<String> subPointList) {
        // Sorters share the filters table, so one row per user, group, function point and sub
        // point holds both kinds of setting.
        return queryCustomerFilters(userId, groupId, functionPoint, subPointList);
    }


    /**
     * Joins the trimmed non-blank entries with no separator, so [" a ", null, "b"] gives "ab", and
     * a null or empty list gives "". Because there is no separator, ["ab"] and ["a","b"] give the
     * same key.
     */
    public String subPoint(List<String> subPointList) {
        if (!CollectionUtils.isEmpty(subPointList)) {
            StringBuffer buf = new StringBuffer();
            subPointList.forEach(subPoint -> {
                if (StringUtils.isNotBlank(subPoint)) {
                    buf.append(subPoint.trim());
                }
            });
            return buf.toString();
        }
        return "";
    }



    /**
     * Returns a new, possibly empty list, never null.
     */
    public List<CustomSorter> queryTemplateCustomSortersBy(String templateObjCode){
        List<CustomSorter> templateSorterList = Lists.newArrayList();
        //查询模板对象
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria cfgTemplateObjCriteria = cfgTemplateObjExample.createCriteria();
        cfgTemplateObjCriteria.andTemplateObjCodeEqualTo(templateObjCode);
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);

        // An unknown template code yields the empty list without reading any metadata.
        if (Objects.isNull(cfgTemplateObjEntity)){
            return templateSorterList;
        }

        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        CfgTemplateObjMetadataExample.Criteria cfgTemplateObjMetadataCriteria = cfgTemplateObjMetadataExample.createCriteria();
        // Metadata rows are matched by putting the template object's id into the business object
        // id column.
        cfgTemplateObjMetadataCriteria.andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId());
        // Ascending metadata id fixes the order of the returned sorters.
        cfgTemplateObjMetadataExample.setOrderByClause("business_obj_metadata_id ASC");
        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);

        // Each metadata row becomes one sorter: the field name is copied as is, and the display
        // name becomes the description.
        for(CfgTemplateObjMetadataEntity metadataBean:cfgTemplateObjMetadataEntityList){
            CustomSorter customSorter = new CustomSorter();
            customSorter.setFieldName(metadataBean.getFieldName());
            customSorter.setFieldDescription(metadataBean.getFieldDisplayName());
            templateSorterList.add(customSorter);
        }
        return templateSorterList;
    }

}
