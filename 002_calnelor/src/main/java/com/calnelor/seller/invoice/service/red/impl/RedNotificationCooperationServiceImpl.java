/*
 * Sends red-letter records to a queue through CooperationService and records each send's outcome
 * on the record. It also accepts back-fill results saying whether the receiver accepted a record.
 * Delivery loads a detail page for the requested ids, maps each main record and its details into a
 * RedNotificationInfo, sends them in parallel, and updates each record's delivery status through
 * the proxy service. Back-fill validates the status, looks the record up by number, and writes
 * status, failed code and remark for the first record on the page.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationCooperationBackFillRequest;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationDeliveryStatus;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.manager.RedNotificationManager;
import com.calnelor.seller.invoice.models.RedNotificationInfo;
import com.calnelor.seller.invoice.models.RedNotificationMainInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedNotificationCooperationServiceImpl implements RedNotificationCooperationService {

    private static final Logger logger = LoggerFactory.getLogger(RedNotificationCooperationServiceImpl.class);

    @Autowired(required = false)
    private RedNotificationMapper redNotificationMapper;

    @Autowired
    private CooperationService cooperationService;
    @Autowired
    private RedNotificationManager redNotificationManager;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private RedNotificationProxyService redNotificationProxyService;

    @Override
    public Response deliverRedNotification(SuccRedPreInvoiceRequest request) {
        logger.info("deliverRedNotification:{}", JSONObject.toJSONString(request));

        // A null or empty id list returns a failed response without querying anything.
        if (CollectionUtils.isEmpty(request.getRedNotifictionMainId())) {
            return Response.failed("下发失败，请求参数不正确");
        }

        Tuple2<String, List<RedNotificationInfo>> tuple2 = buildDeliveryRedNotificationInfo(request.getRedNotifictionMainId());
        String errorMessage = tuple2._1();
        // An empty error string signals a successful build. Any other message returns before
        // anything is sent.
        if (!"".equals(errorMessage)) {
            return Response.failed(errorMessage);
        }
        deliverAndUpdateResult(tuple2._2());
        // The response is ok even when individual sends failed. Per-record outcomes are visible
        // only in each record's delivery status.
        return Response.ok("发送成功");
    }

    @Override
    public Response cooperationBackFill(@NonNull RedNotificationCooperationBackFillRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
        logger.info("cooperationResultBackFill request:" + JSONObject.toJSONString(request));

        // Only 0 (failed) and 1 (succeeded) are accepted. For example, status 2 returns a failed
        // response before any lookup.
        if (!(request.getStatus() == 0 || request.getStatus() == 1)) {
            return Response.failed("回填结果不正确，应为 0 失败或 1 成功");
        }
        RedNotificationPage page = redNotificationManager.getRedNotificationByNo(request.getRedNotificationNo());

        if (Objects.isNull(page)) {
            return Response.failed("红字信息编号:" + request.getRedNotificationNo() + "不存在");
        }

        // The user is dereferenced directly here, so a user must be present in the holder for
        // back-fill.
        UserInfo userInfo = userInfoHolder.get();
        RestRedNotificationUpdateRequest redNotification = new RestRedNotificationUpdateRequest();
        redNotification.setUpdateUserId(userInfo.getUserId());
        redNotification.setDeliveryStatus(request.getStatus());
        // Status 1 clears the failed code and sets an accepted remark. Status 0 uses the caller's
        // failCode and failMessage when they are non-blank, and falls back to an empty code and a
        // generic rejection remark otherwise.
        if (request.getStatus() == 1) {
            redNotification.setDeliveryFailedCode("");
            redNotification.setDeliveryRemark("接收成功");
        } else {
            redNotification.setDeliveryFailedCode(StringUtils.isNotBlank(request.getFailCode()) ? request.getFailCode() : "");
            redNotification.setDeliveryRemark(StringUtils.isNotBlank(request.getFailMessage()) ? request.getFailMessage() : "接收失败");
        }
        // Only the first record on the page is updated. Success is judged by the proxy response
        // code being the string "1".
        if ("1".equals(redNotificationProxyService.updateRedNotification(userInfo.getGroupId(), page.getRedNotificationMainVOS().get(0).getId(), redNotification).getCode())) {
            return Response.ok("回填成功");
        }
        return Response.failed("回填失败");
    }

    /***
     * 发送SQS，并根据发送结果更新红字信息的下发状态及备注
     * @param redNotificationInfos 待下发的红字信息
     */
    private void deliverAndUpdateResult(List<RedNotificationInfo> redNotificationInfos) {
        // The user is read once, before the parallel stream, and shared by every task.
        UserInfo userInfo = userInfoHolder.get();
        boolean isNull = Objects.isNull(userInfo);
        redNotificationInfos.parallelStream().forEach(redNotificationInfo -> {
            // Each record is stamped with the platform and this event type before it is sent.
            redNotificationInfo.buildPlatForm().buildEventType("phoeniRedNotificationApplySuccess");
            Long id = redNotificationInfo.getInvoiceMain().getId();
            boolean result = cooperationService.redLetterSendToSQSQueue(redNotificationInfo, id);
            UserInfo tempUserInfo = userInfo;
            // With no current user, each record is updated as its own creator with group id 0.
            if (isNull) {
                tempUserInfo = new UserInfo();
                RedNotificationMainInfo main = redNotificationInfo.getInvoiceMain();
                tempUserInfo.setUserId(main.getCreateUser());
                tempUserInfo.setGroupId(0l);
            }
            updateDeliveryStatus(id, result, tempUserInfo);
        });
    }

    /**
     * The status and remark record whether the send went out, and the failed code is cleared.
     */
    private void updateDeliveryStatus(Long id, boolean deliveryStatus, UserInfo userInfo) {
        RestRedNotificationUpdateRequest redNotification = new RestRedNotificationUpdateRequest();
        redNotification.setUpdateUserId(userInfo.getUserId());
        redNotification.setDeliveryStatus(deliveryStatus ? RedNotificationDeliveryStatus.SUCCESS.getValue() : RedNotificationDeliveryStatus.FAIL.getValue());
        redNotification.setDeliveryFailedCode("");
        redNotification.setDeliveryRemark(deliveryStatus ? "下发成功，等待结果返回" : "下发失败");
        // The group id comes from the user passed in, so it is 0 when no current user existed.
        redNotificationProxyService.updateRedNotification(userInfo.getGroupId(), id, redNotification);
    }

    private Tuple2<String, List<RedNotificationInfo>> buildDeliveryRedNotificationInfo(List<Long> redNotificationMainIds) {
        RedNotificationPage page = redNotificationManager.getRedNotificationDetailPage(redNotificationMainIds);
        List<RedNotificationMainVO> redNotificationMainVOS;
        // A null page or an empty record list yields the error message with a null list. The list
        // variable is assigned inside the condition.
        if (Objects.isNull(page) || CollectionUtils.isEmpty(redNotificationMainVOS = page.getRedNotificationMainVOS())) {
            return Tuple.of("未查询到有效的红字信息", null);
        }
        List<RedNotificationInfo> redNotificationInfos = new ArrayList<>();
        redNotificationMainVOS.forEach(mainVO -> {
            RedNotificationInfo redNotificationInfo = new RedNotificationInfo();
            redNotificationInfo.setInvoiceMain(redNotificationMapper.mainVOToInfo(mainVO));
            // Details are mapped per record from that record's own detail VO list.
            redNotificationInfo.setInvoiceDetails(redNotificationMapper.detailVOSToInfo(mainVO.getRedNotificationDetailVOS()));
            redNotificationInfos.add(redNotificationInfo);
        });
        return Tuple.of("", redNotificationInfos);
    }


}
