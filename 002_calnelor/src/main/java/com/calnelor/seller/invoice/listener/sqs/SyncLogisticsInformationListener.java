/*
 * Consumes logistics updates from the tower_logistics_seller queue.
 * SyncLogisticsInformationService first syncs them from the headers and body. After a successful
 * sync, and only when InvoiceSharingProperties is active, the same body and headers are sent
 * through RabbitmqService under the key logistics.send.sharing.queue. A sync exception returns
 * false and skips the publish. A publish exception is only logged, and the method returns true.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.client.invoicesharing.config.InvoiceSharingProperties;
import com.calnelor.seller.invoice.service.invoice.impl.SyncLogisticsInformationService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "tower_logistics_seller", attributeAll = true)
@Slf4j
public class SyncLogisticsInformationListener extends BaseSQSListener {
    @Autowired
    private SyncLogisticsInformationService syncService;

    @Autowired
    private InvoiceSharingProperties invoiceSharingProperties;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    public SyncLogisticsInformationListener() {
    }


    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("接收并同步物流信息:messageId:{}, headers:{}, messageBody:{}", messageId, JSONObject.toJSONString(headers), messageBody);
        try{
            // The sync must finish before publishing. Returning from the catch means a failed sync
            // never reaches the RabbitMQ step.
            syncService.syncLogisticsInformation(headers,messageBody);
        }catch (Exception e){
            log.error("接收并同步物流信息发生异常",e);
            return false;
        }finally {
            // Clears any user context on the holder after the sync, whether it succeeded or
            // failed. The finally block runs before the catch's false is returned.
            if(userInfoHolder.available()){
                userInfoHolder.clearContext();
            }
        }

        try {
            // The active flag is read on every message, so publishing switches on or off with that
            // property and needs no change to this listener.
            if(invoiceSharingProperties.isActive()){
                //物流同步后，将物流信息放入mq，发送发票流转
                String key = "logistics.send.sharing.queue";
                rabbitmqService.send(key,messageBody,headers);
            }

        }catch (Exception e){
            // A publish failure is logged without the body, and the method still returns true
            // because the sync has already succeeded.
            log.error("接收物流发送发票流转异常",e);
        }

        return true;
    }
}
