/*
 * Serves per-user custom sort settings for one function point. A query returns the user's saved
 * sorter list, parsed from the JSON stored in a filters row, together with template sorters read
 * from the local cache. When an object name is given, the template descriptions of fields starting
 * with "ext" are replaced by the group's display names. Saving finds the same row by user, group,
 * function point and sub points through customFieldManager, then either overwrites its JSON or
 * inserts a new row. Because both methods use that one lookup, a save is what later queries with
 * the same keys read back.
 */
package com.calnelor.seller.config.services;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.QueryCustomSortersRequest;
import com.calnelor.seller.config.models.QueryCustomSortersResponse;
import com.calnelor.seller.config.models.SaveCustomSortersRequest;
import com.calnelor.seller.config.repository.dao.CfgCustomFiltersDao;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 自定义排序字段
 */
@Service
public class CustomSorterServiceImpl implements CustomSorterService {
    private static final Logger logger = LoggerFactory.getLogger(CustomSorterServiceImpl.class);

    private CfgCustomFiltersDao filtersDao;
    private IDGenerator idGenerator;
    private CustomFieldManager customFieldManager;

    private LocalCacheManager localCacheManager;

    @Autowired
    public CustomSorterServiceImpl(CfgCustomFiltersDao filtersDao, IDGenerator idGenerator, CustomFieldManager customFieldManager, LocalCacheManager localCacheManager){
        this.filtersDao = filtersDao;
        this.idGenerator = idGenerator;
        this.customFieldManager = customFieldManager;
        this.localCacheManager = localCacheManager;
    }

    @Override
    public QueryCustomSortersResponse queryCustomSorters(UserInfo userInfo, QueryCustomSortersRequest queryRequest) {
        QueryCustomSortersResponse response = new QueryCustomSortersResponse();
        // A missing user or request returns a Fail response with no lookups; the code is set to OK
        // only after this guard.
        if (Objects.isNull(userInfo) || Objects.isNull(queryRequest)){
            response.setCode(Response.Fail);
            response.setMessage("请输入查询参数");
            return response;
        }
        response.setCode(Response.OK);

        // Stays null when no row exists or its stored JSON is blank, so the response then carries
        // a null saved list rather than an empty one.
        List<CustomSorter> customSorterList = null;
        CfgCustomFiltersEntity entity =
                customFieldManager.queryCustomerSorters(userInfo.getUserId(), userInfo.getGroupId(), queryRequest.getFunctionPoint(), queryRequest.getSubPointList());
        if (Objects.nonNull(entity) && StringUtils.isNotBlank(entity.getFilterGroups())){
            customSorterList = JsonUtils.writeJsonToListObject(entity.getFilterGroups(), CustomSorter.class);
        }

        response.setCustomSorterList(customSorterList);
        // Templates depend only on the function point, not on the user, group or sub points.
        List<CustomSorter> templateSorterList = localCacheManager.queryTemplateMetadataBy(queryRequest.getFunctionPoint());
        // Changes descriptions on the listed sorter objects in place, before the list is put into
        // the response.
        replaceFieldDescription(userInfo.getGroupId(),queryRequest.getObjName(),templateSorterList);
        response.setTemplateSorterList(templateSorterList);
        return response;
    }

    @Override
    public Response saveCustomSorters(UserInfo userInfo, SaveCustomSortersRequest saveRequest) {
        String functionPoint = saveRequest.getFunctionPoint();
        List<String> subPointList = saveRequest.getSubPointList();

        CfgCustomFiltersEntity entity =
                customFieldManager.queryCustomerSorters(userInfo.getUserId(), userInfo.getGroupId(), functionPoint, subPointList);
        // The whole group list is serialized into one JSON string, so a save replaces everything
        // stored for these keys rather than merging with it.
        String sorterJson = JsonUtils.writeObjectToFastJson(saveRequest.getGroups());
        // An existing row keeps its ID and keys; only its filterGroups JSON is set before the
        // selective update.
        if (entity != null){
            entity.setFilterGroups(sorterJson);
            filtersDao.updateByPrimaryKeySelective(entity);
        }else {
            entity = new CfgCustomFiltersEntity();
            entity.setFilterId(idGenerator.nextId());
            entity.setUserId(userInfo.getUserId());
            entity.setGroupId(userInfo.getGroupId());
            entity.setFunctionPoint(functionPoint);
            // New rows store the sub point in the same joined form the lookup uses.
            entity.setSubPoint(customFieldManager.subPoint(subPointList));
            entity.setFilterGroups(sorterJson);

            filtersDao.insertSelective(entity);
        }
        return Response.ok("保存成功");
    }

    /**
     * 根据租户和对象编码修改模版字段描述
     */
    private void replaceFieldDescription(long groupId, String objName,List<CustomSorter> templateSorterList) {
        // A null or empty object name leaves every template description unchanged.
        if (StringUtils.isEmpty(objName)) {
            return;
        }

        // When the cache has no name map for this group and object, nothing is changed.
        localCacheManager.queryFiledNameAndDisplayName(groupId, objName).ifPresent(filedNameAndDisplayNameMap -> {
            templateSorterList.stream().forEach(customSorter -> {
                // Only fields whose name starts with "ext" are renamed. For example, "ext1" mapped
                // to a non-empty display name takes that name as its description, while an "ext"
                // field with no entry or an empty one keeps its template text.
                if (customSorter.getFieldName().startsWith("ext")) {
                    String filedDisplayName = filedNameAndDisplayNameMap.get(customSorter.getFieldName());
                    if (StringUtils.isNotEmpty(filedDisplayName)) {
                        customSorter.setFieldDescription(filedDisplayName);
                    }
                }
            });
        });
    }
}
