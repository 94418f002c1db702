/*
 * Builds bill search models from incoming search requests and forwards list, summary and count
 * queries to the bill query API. Before each list or summary call, convertBillSearchRequestToModel
 * splits the request's filter groups into main and child groups, adds the current user's company
 * and org scope from LocalUcenterCacheManager, and only then copies the request into a
 * BillSearchModel. summaryBillForRedNew skips that path and builds a count request for one
 * original invoice number and code under the current user's group.
 */
package com.calnelor.seller.invoice.service.bill.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillCountRequest;
import com.calnelor.phoenix.bill.client.model.BillResponse;
import com.calnelor.phoenix.bill.client.model.BillSearchModel;
import com.calnelor.phoenix.bill.client.model.BillSummaryResponse;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.models.entity.BillSearchRequest;
import com.calnelor.seller.invoice.service.bill.BillQueryService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillQueryServiceImpl implements BillQueryService {

    private static final Logger logger = LoggerFactory.getLogger(BillQueryServiceImpl.class);

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;

    @Autowired
    private BillQueryApiClient queryApiClient;

    @Override
    public BillResponse getBillList(BillSearchRequest billSearchRequest) {
        // The conversion mutates the given request before copying, so the caller's object also
        // carries the rewritten groups and scope afterwards.
        BillSearchModel billSearchModel = convertBillSearchRequestToModel(billSearchRequest);
        logger.debug("getBillList.billSearchModel:" + JSONObject.toJSONString(billSearchModel));
        return queryApiClient.getBillList(billSearchModel);
    }

    @Override
    public BillSummaryResponse summaryBill(BillSearchRequest billSearchRequest) {
        BillSearchModel billSearchModel = convertBillSearchRequestToModel(billSearchRequest);
        logger.debug("summaryBill.billSearchModel:" + JSONObject.toJSONString(billSearchModel));
        return queryApiClient.summaryBill(billSearchModel);
    }

    @Override
    public Response<Long> summaryBillForRedNew(String originInvoiceNo, String originInvoiceCode) {
       UserInfo userInfo = userInfoHolder.get();
        BillCountRequest request = new BillCountRequest();
        request.setOriginInvoiceNo(originInvoiceNo);
        request.setOriginInvoiceCode(originInvoiceCode);
        // The tenant is the current user's group id, and the count is filtered on the single
        // status value 1.
        request.setTenantId(userInfo.getGroupId());
        request.setStatusList(Lists.newArrayList(1));

        logger.info("summaryBillForRedNew request:{}", JsonUtils.toJson(request));

        return queryApiClient.countBillInfo(request);
    }

    private BillSearchModel convertBillSearchRequestToModel(BillSearchRequest billSearchRequest) {
        // buildModel and addAuthGroups must run before the copy, since Spring's
        // BeanUtils.copyProperties only moves the values present at copy time into same-named
        // properties.
        buildModel(billSearchRequest);
        addAuthGroups(billSearchRequest);
        BillSearchModel billSearchModel = new BillSearchModel();
        BeanUtils.copyProperties(billSearchRequest, billSearchModel);
        return billSearchModel;
    }

    /**
     * Sorts each filter group by the fieldGroupIndex of its first filter: 0 sends the group to
     * groups, any other value to childGroups. Empty groups are dropped and the request's original
     * groups list is replaced.
     */
    private void buildModel(BillSearchRequest billSearchModel) {
        List<List<SearchFilter>> groups = billSearchModel.getGroups();
        List<List<SearchFilter>> mainGroups = Lists.newArrayList();
        List<List<SearchFilter>> itemGroups = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(groups)) {
            for (int i = 0; i < groups.size(); i++) {
                List<SearchFilter> data = groups.get(i);
                if (data.size() > 0) {
                    SearchFilter searchFilter = data.get(0);
                    if (searchFilter.getFieldGroupIndex() == 0) {
                        mainGroups.add(data);
                    } else {
                        String fieldName = searchFilter.getFieldName();
                        // For a child field name holding a comma, only the text before the first
                        // comma is kept and the group is cut down to that first filter, e.g. a
                        // group of two filters on "amount,tax" becomes one filter on "amount".
                        if (fieldName.contains(",")) {
                            searchFilter.setFieldName(fieldName.substring(0, fieldName.indexOf(",")));
                            ArrayList<SearchFilter> searchFilters = Lists.newArrayList(searchFilter);
                            itemGroups.add(searchFilters);
                        } else {
                            itemGroups.add(data);
                        }
                    }
                }

            }
        }

        billSearchModel.setGroups(mainGroups);
        billSearchModel.setChildGroups(itemGroups);
    }

    private void addAuthGroups(BillSearchRequest billSearchModel) {
        UserInfo userInfo = userInfoHolder.get();
        if (Objects.isNull(userInfo)) {
            // Without a current user a placeholder with user id and group id 0 is used, so the
            // scope lookup and setUserInfo still receive a non-null user.
            userInfo = new UserInfo();
            userInfo.setUserId(0L);
            userInfo.setGroupId(0L);
        }

        Either<String,
                Tuple2<List<Long>, List<Long>>> eitherResult = localUcenterCacheManager.getOrgIdAndCompanyIdList(userInfo.getUserId(), userInfo.getGroupId(), userInfo.getModules());

        // On a Left result the company and org lists are reset to empty, and the error text is
        // logged.
        if (eitherResult.isLeft()) {
            logger.warn("addAuthGroups scope lookup failed:{}", eitherResult.getLeft());
            billSearchModel.setCompanyIdList(Lists.newArrayList());
            billSearchModel.setSysOrgIdList(Lists.newArrayList());
        }
        if (eitherResult.isRight()) {
            // The tuple carries company ids first and org ids second.
            Tuple2<List<Long>, List<Long>> tuple = eitherResult.get();
            billSearchModel.setCompanyIdList(tuple._1());

            // Org ids are passed on as strings while company ids stay Long, e.g. org ids [5, 7]
            // become ["5", "7"].
            billSearchModel.setSysOrgIdList(tuple._2().stream().map(String::valueOf).collect(Collectors.toList()));
        }
        billSearchModel.setUserInfo(userInfo);
    }
}
