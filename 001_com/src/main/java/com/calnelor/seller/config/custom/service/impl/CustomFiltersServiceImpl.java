/*
 * Reads and saves a user's filter groups, which are stored as a JSON list of CustomFilterList in
 * one custom-filters row. Both paths find that row through CustomFieldManager, using the user, the
 * group, the function point and the joined sub point. The query falls back to the user 0, group 0
 * default row and then deserializes the JSON. The save writes to the user's own row, updating it
 * if it exists or inserting it with a generated id, so a later query finds what was saved.
 */
package com.calnelor.seller.config.custom.service.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.CustomFilterList;
import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
import com.calnelor.seller.config.custom.service.CustomFieldManager;
import com.calnelor.seller.config.custom.service.CustomFiltersService;
import com.calnelor.seller.config.repository.dao.CfgCustomFiltersDao;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersEntity;
import com.calnelor.seller.config.util.DslJsonUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomFiltersServiceImpl implements CustomFiltersService {
    private static final Logger logger = LoggerFactory.getLogger(CustomFiltersServiceImpl.class);
    @Autowired
    private CfgCustomFiltersDao filtersDao;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private CustomFieldManager customFieldManager;


    @Override
    public QueryCustomFiltersResponse queryCustomerFilters(QueryCustomFiltersRequest queryRequest) {
        QueryCustomFiltersResponse response = new QueryCustomFiltersResponse();
        // Fail is the starting code, so each validation message below is reported as a failure.
        response.setCode(Response.Fail);
        if (null == queryRequest) {
            response.setMessage("请输入查询参数");
            return response;
        }
        UserInfo userInfo = queryRequest.getUserInfo();
        // A missing user and a blank function point are checked in that order, and only the first
        // problem found is reported.
        if (userInfo == null) {
            response.setMessage("请登录后查询");
        } else if (StringUtils.isBlank(queryRequest.getFunctionPoint())) {
            response.setMessage("请输入查询参数");
        } else {
            CfgCustomFiltersEntity entity = customFieldManager.queryCustomerFilters(userInfo.getUserId(),
                    userInfo.getGroupId(), queryRequest.getFunctionPoint(), queryRequest.getSubPointList());
            // 查询不到返回默认的配置信息
            if (entity == null) {
                // The default row is looked up under user 0 and group 0 with the same function
                // point and sub point list.
                entity = customFieldManager.queryCustomerFilters(0L, 0L, queryRequest.getFunctionPoint(),
                        queryRequest.getSubPointList());
            }
            try {
                // A row with blank filterGroups is treated the same as no row at all.
                if (entity == null || StringUtils.isBlank(entity.getFilterGroups())) {
                    response.setMessage("未查询到自定义配置");
                } else {
                    response.setCode(Response.OK);
                    List<CustomFilterList> filterLists = DslJsonUtil.deserializeList(CustomFilterList.class,
                            entity.getFilterGroups());
                    response.setResult(filterLists);
                }
            } catch (Exception e) {
                logger.error("查询自定义发生异常", e);
                response.setMessage("查询自定义过滤器错误");
            }
        }
        return response;
    }

    @Override
    public Response saveCustomerFilters(SaveCustomFiltersRequest saveCustomFiltersRequest) {
        // Saving requires a logged-in user and a non-blank function point. Both are checked before
        // any database access.
        UserInfo userInfo = saveCustomFiltersRequest.getUserInfo();
        if (userInfo == null) {
            return Response.failed("请先登录");
        }
        String functionPoint = saveCustomFiltersRequest.getFunctionPoint();
        List<String> subPointList = saveCustomFiltersRequest.getSubPointList();
        if (StringUtils.isBlank(functionPoint)) {
            return Response.failed("请输入功能点");
        }
        // Only the user's own row is looked up, never the default, so the first save for a user
        // inserts a new row and leaves the user 0 default untouched.
        CfgCustomFiltersEntity entity = customFieldManager.queryCustomerFilters(userInfo.getUserId(),
                userInfo.getGroupId(), functionPoint, subPointList);

        List<CustomFilterList> groupList = Lists.newArrayList();

        // Each incoming group is wrapped in a CustomFilterList, which matches the type the query
        // deserializes.
        saveCustomFiltersRequest.getGroups().forEach(item->{
            CustomFilterList cf = new CustomFilterList();
            cf.setFilterList(item);
            groupList.add(cf);
        });
        String groups = DslJsonUtil.serialize(groupList);
        if (entity != null) {
            // update
            entity.setFilterGroups(groups);
            // The selective update writes only non-null fields, and only filterGroups is changed
            // on the loaded entity, so the key columns keep their values.
            filtersDao.updateByPrimaryKeySelective(entity);
        } else {
            // insert
            entity = new CfgCustomFiltersEntity();
            entity.setFilterId(idGenerator.nextId());
            entity.setFunctionPoint(functionPoint);
            // The sub point is stored as the joined key, for example "ab" for ["a","b"], so the
            // query's equality match on sub point finds this row again.
            entity.setSubPoint(customFieldManager.subPoint(subPointList));
            entity.setUserId(userInfo.getUserId());
            entity.setGroupId(userInfo.getGroupId());
            entity.setFilterGroups(groups);
            filtersDao.insertSelective(entity);
        }
        return Response.ok("保存成功");
    }
}
