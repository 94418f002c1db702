/*
 * Turns red-notification view objects into message payloads and publishes each one to the
 * "it-bus-priority-high" queue through MqUtils. sendRedNotificationList first maps every view
 * object into a RedNotificationInfo that pairs the converted main record with its converted detail
 * lines. It then builds routing headers from that main record and the caller's UserInfo and sends
 * one message per notification, logging each result without acting on it.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.exception.MakeOutParamValidException;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.models.RedNotificationInfo;
import com.calnelor.seller.invoice.models.RedNotificationMainInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedNotificationSendManager {

    private static final Logger log = LoggerFactory.getLogger(RedNotificationSendManager.class);

    @Autowired
    MqUtils mqUtils;

    @Autowired
    RedNotificationManager redNotificationManager;

    @Autowired
    RedNotificationMapper redNotificationMapper;

    public void sendRedNotificationList(List<RedNotificationMainVO> redNotificationMainVOS, UserInfo userInfo) {
        // A null or empty list is rejected with a validation exception before anything is mapped
        // or sent.
        if (CollectionUtils.isEmpty(redNotificationMainVOS)) {
            throw new MakeOutParamValidException("发送协同平台红字子表信息不可为空");
        }
        List<RedNotificationInfo> redNotificationInfos = setRedNotificationInfoDetail(redNotificationMainVOS);
        // Messages go out one at a time in input order, and a false send result is only logged. It
        // does not stop later items or raise an error.
        redNotificationInfos.stream().forEach(redNotificationInfo -> {
            HashMap<String, String> header = getSendHeader(redNotificationInfo.getInvoiceMain(), userInfo);
            String data = JSON.toJSONString(redNotificationInfo);
            log.info("发送红字信息到协同平台_after-all-suc-header:{},body:{}", JsonUtils.writeObjectToJson(header), data);
            boolean sendResult = mqUtils.send("it-bus-priority-high", data, header);
            log.info("发送红字信息到协同平台结果{}-{}", sendResult, redNotificationInfo.getInvoiceMain().getApplyTaxNo());
        });
    }

    private List<RedNotificationInfo> setRedNotificationInfoDetail(List<RedNotificationMainVO> redNotificationMainVOS) {
        List<RedNotificationInfo> redNotificationInfos = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(redNotificationMainVOS)) {
            redNotificationMainVOS.forEach(mainVO -> {
                RedNotificationInfo redNotificationInfo = new RedNotificationInfo();

                redNotificationInfo.setInvoiceMain(redNotificationMapper.mainVOToInfo(mainVO));
                // Details come from the same view object's own detail list, so each payload keeps
                // main and detail data from one source object.
                redNotificationInfo.setInvoiceDetails(redNotificationMapper.detailVOSToInfo(mainVO.getRedNotificationDetailVOS()));
                redNotificationInfos.add(redNotificationInfo);
            });
        }
        return redNotificationInfos;
    }

    private HashMap<String, String> getSendHeader(RedNotificationMainInfo redNotificationMainInfo, UserInfo userInfo) {
        HashMap<String, String> header = Maps.newHashMap();
        // The business number and payload id come from the converted main record's tax number and
        // bill number, while eventType and platformNo are fixed values for every message.
        header.put("businessNo", redNotificationMainInfo.getApplyTaxNo());
        header.put("eventType", "autoSyncRedNotification");
        header.put("customerNo", redNotificationMainInfo.getCustomerNo());
        header.put("platformNo", "4.0");
        header.put("payloadId", redNotificationMainInfo.getBillNo());
        header.put("systemOrign", redNotificationMainInfo.getSysOrgId().toString());
        // Concatenating with an empty string turns the group id into text, so a null group id is
        // sent as the text null.
        header.put("tenantId", userInfo.getGroupId() + "");
        return header;
    }
}
