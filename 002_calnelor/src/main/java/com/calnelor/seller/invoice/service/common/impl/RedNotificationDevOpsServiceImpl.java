/*
 * Lets operations staff resend red-letter notification records to the cooperation service, either
 * by explicit ids or by ids found through a grouped filter query. The query path calls the proxy
 * service with the current user's group id and converts the reply through RedNotificationManager.
 * After checking the reply, it hands the collected ids to the same delivery call the id path uses.
 * Delivery exceptions are caught and returned as failed Responses.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.MsSysRedNoByInvoiceDto;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.helper.manager.RedNotificationManager;
import com.calnelor.seller.invoice.service.common.RedNotificationDevOpsService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedNotificationDevOpsServiceImpl implements RedNotificationDevOpsService {

    /**
     * Upper bound on how many records one query-driven push may deliver.
     */
    private static int MAX_SIZE = 1000;


    private static final Logger logger = LoggerFactory.getLogger(RedNotificationDevOpsService.class);

    @Autowired
    private RedNotificationCooperationService redNotificationCooperationService;

    @Autowired
    private RedNotificationProxyService redNotificationProxyService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private RedNotificationManager redNotificationManager;


    public Response pushRedNotification(GroupFiltersConditionRequest request) {
        if (request == null) {
            return Response.failed("查询条件为空");
        }
        // Missing paging is written back onto the caller's request object as page 1 with 20 rows
        // before the query runs.
        if (request.getPageNo() == null) {
            request.setPageNo(1);
        }
        if (request.getPageSize() == null) {
            request.setPageSize(20);
        }
        MsGetRedNoListByInvoiceResponse response = getRedNoListByGroupCondition(request);
        if (Response.OK.equals(response.getCode())) {
            MsGetRedNoListByInvoiceResponseResult result = response.getResult();
            List<MsSysRedNoByInvoiceDto> redNoList = result.getList();
            // A null total, or a null or empty list, is treated as no data found.
            if (result.getTotal() == null || !CollectionUtils.isNotEmpty(redNoList)) {
                return Response.failed("未查询到数据");
            }
            // The size check applies to the returned list only, so 1001 records fail while 1000 go
            // through to delivery.
            if (redNoList.size() > MAX_SIZE) {
                return Response.failed("超过发送最大值" + MAX_SIZE);
            }
            // Only each record's id is forwarded; the delivery request is built from these ids
            // alone.
            List<Long> redNotifictionMainId = redNoList.stream().map(entity -> entity.getId()).collect(Collectors.toList());
            SuccRedPreInvoiceRequest succRedPreInvoiceRequest = new SuccRedPreInvoiceRequest();
            succRedPreInvoiceRequest.setRedNotifictionMainId(redNotifictionMainId);
            try {
                // The delivery Response is returned as is; only a thrown exception is logged and
                // turned into a failure.
                Response deliverResponse = redNotificationCooperationService.deliverRedNotification(succRedPreInvoiceRequest);
                return deliverResponse;
            } catch (Exception e) {
                logger.error("红字信息运维下发协同失败", e);
                return Response.failed("红字信息运维下发协同失败");
            }
        } else {
            return Response.failed("查询红字信息失败");
        }
    }

    @Override
    public Response pushRedNotification(List<Long> redNoIds) {
        // A null or empty id list fails at once without calling the cooperation service.
        if (CollectionUtils.isEmpty(redNoIds)) {
            return Response.failed("红字信息运维下发Id为空");
        }
        SuccRedPreInvoiceRequest succRedPreInvoiceRequest = new SuccRedPreInvoiceRequest();
        succRedPreInvoiceRequest.setRedNotifictionMainId(redNoIds);
        try {
            Response response = redNotificationCooperationService.deliverRedNotification(succRedPreInvoiceRequest);
            return response;
        } catch (Exception e) {
            logger.error("红字信息运维下发属地失败", e);
            return Response.failed("红字信息运维下发属地失败");
        }
    }

    @Override
    public MsGetRedNoListByInvoiceResponse getRedNoListByGroupCondition(GroupFiltersConditionRequest request) {
        // If there is no current user, or the user has no group id, 0L is passed as the group id.
        UserInfo userInfo = userInfoHolder.get();
        return redNotificationManager.convertBaseResponse(redNotificationProxyService.getRedNoListByGroupCondition((Objects.nonNull(userInfo) && Objects.nonNull(userInfo.getGroupId())) ? userInfo.getGroupId() : 0L, request));
    }
}
