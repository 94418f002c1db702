/*
 * Reads and writes per-user filter groups stored as JSON. A query first tries the caller's user
 * and group, then the shared row under user 0 and group 0. It deserialises the groups and, when
 * the group's query mode is MYSQL, trims each filter list to the fields configured for that
 * function point. A save looks up only the caller's own row by the same key and either updates its
 * groups or inserts a new row with a generated id. Lookups and stored sub points both go through
 * CustomFieldManager so the keys match.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.CustomFilter;
import com.calnelor.seller.config.client.model.CustomFilterList;
import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
import com.calnelor.seller.config.config.QueryModeProperties;
import com.calnelor.seller.config.core.enums.QueryMode;
import com.calnelor.seller.config.repository.dao.CfgCustomFiltersDao;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersEntity;
import com.calnelor.seller.config.util.DslJsonUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.stream.Collectors;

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

    @Autowired
    private QueryModeProperties queryModeProperties;

    @Override
    public QueryCustomFiltersResponse queryCustomerFilters(QueryCustomFiltersRequest queryRequest ) {
        UserInfo userInfo = queryRequest == null ? null : queryRequest.getUserInfo();
        QueryCustomFiltersResponse response = new QueryCustomFiltersResponse();
        // The code starts as Fail, so every validation message below returns a failed response.
        // Only a found, non-blank configuration sets OK.
        response.setCode(Response.Fail);
        if(queryRequest==null){
            response.setMessage("请输入查询参数");
        }
        else if(userInfo==null){
            response.setMessage("请登录后查询");
        }
        else if(StringUtils.isBlank(queryRequest.getFunctionPoint())){
            response.setMessage("请输入查询参数");
        }
        else {
            CfgCustomFiltersEntity entity = customFieldManager.queryCustomerFilters(userInfo.getUserId(), userInfo.getGroupId(), queryRequest.getFunctionPoint(), queryRequest.getSubPointList());
            if (entity == null) {
                // Falls back to the shared default stored under user 0 and group 0 with the same
                // function point and sub points.
                entity = customFieldManager.queryCustomerFilters(0L, 0L, queryRequest.getFunctionPoint(), queryRequest.getSubPointList());
            }
            try {
                if (entity != null && !StringUtils.isBlank(entity.getFilterGroups())) {
                    response.setCode(Response.OK);
                    List<CustomFilterList> filterLists = DslJsonUtil.deserializeList(CustomFilterList.class, entity.getFilterGroups());

                    // Trimming applies only when the tenant query mode configured for this group
                    // equals the MYSQL enum name. Other modes return every stored filter.
                    if(QueryMode.MYSQL.name().equals(queryModeProperties.getTenantQueryMode(userInfo.getGroupId()))){
                        List<String> filterFields = queryModeProperties.getFilterFields(queryRequest.getFunctionPoint());
                        // peek changes each group in place, replacing its filter list with only
                        // the entries whose field name is configured. For example, allowed [a, b]
                        // and filters on fields [a, c] leave only a.
                        filterLists = filterLists.stream().peek(r -> {
                            List<CustomFilter> list = r.getFilterList();
                            list = list.stream().filter(t -> filterFields.contains(t.getFieldName())).collect(Collectors.toList());
                            r.setFilterList(list);
                        }).collect(Collectors.toList());
                    }

                    response.setResult(filterLists);
                } else {
                    response.setMessage("未查询到自定义配置");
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
        UserInfo userInfo = saveCustomFiltersRequest.getUserInfo();
        if(userInfo==null){
            return Response.failed("请先登录");
        }
        String functionPoint = saveCustomFiltersRequest.getFunctionPoint();
        List<String> subPointList = saveCustomFiltersRequest.getSubPointList();
        if(StringUtils.isBlank(functionPoint)){
            return Response.failed("请输入功能点");
        }
        // The lookup uses only the caller's own ids, with no 0/0 fallback. Saving therefore never
        // edits the shared default, and a user's first save inserts a personal row.
        CfgCustomFiltersEntity entity = customFieldManager.queryCustomerFilters(userInfo.getUserId(), userInfo.getGroupId(), functionPoint,subPointList);
        List<CustomFilterList> groupList = Lists.newArrayList();
        // Each inner list from the request becomes one group, in request order.
        saveCustomFiltersRequest.getGroups().forEach(item -> {
            CustomFilterList cf = new CustomFilterList();
            cf.setFilterList(item);
            groupList.add(cf);
        });
        String groups = DslJsonUtil.serialize(groupList);
        if (entity != null) {
            entity.setFilterGroups(groups);
            // The entity came from the database, so its primary key is set. A selective update
            // writes only its non-null fields, here chiefly the new groups.
            filtersDao.updateByPrimaryKeySelective(entity);
        } else {
            entity = new CfgCustomFiltersEntity();
            entity.setFilterId(idGenerator.nextId());
            entity.setFunctionPoint(functionPoint);
            // Stores the same joined sub-point string the lookup matches on, so the next query for
            // these sub points finds this row.
            entity.setSubPoint(customFieldManager.subPoint(subPointList));
            entity.setUserId(userInfo.getUserId());
            entity.setGroupId(userInfo.getGroupId());
            entity.setFilterGroups(groups);
            filtersDao.insertSelective(entity);

        }
        return Response.ok("保存成功");
    }

}
