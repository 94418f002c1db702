/*
 * Publishes a cooperation message to the message bus. The input content is checked, then handed to
 * a converter bean chosen by operation type, and the converter's output pair of bus properties and
 * converted content is published. Each guard that fails ends the call quietly or with a warning,
 * never with an exception.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.seller.invoice.infrastructure.send.pubsub.converter.BaseConverter;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.handler.MessageBusPubHandler;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;

import io.vavr.Tuple2;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CooperationHelper<T,K> {

    private static final Logger log = LoggerFactory.getLogger(CooperationHelper.class);

    @Autowired
    private MessageBusPubHandler messageBusPubHandler;

    /**
     * Spring fills this map with every BaseConverter bean keyed by its bean name, so operateType
     * must equal a converter's bean name.
     */
    @Autowired
    private Map<String, BaseConverter> baseConverterMap;

    /**
     * Defaults to true, so publishing stays on unless the property is set to false.
     */
    @Value("${cooperation.messagebus.switch:true}")
    private boolean cooperationSwitch;

    /**
     *
     *  协同发送类型
     * @param operateType 协同类型
     */
    public void sendMessage(String operateType, MessageBusContent<T> response , String businessNo){
        if(!cooperationSwitch){
            log.warn("开关关闭，不发送协同");
            return;
        }
        // Content with a null result is dropped without a log line.
        if(response.getResult()==null){
            return;
        }
        BaseConverter baseConverter =baseConverterMap.get(operateType);
        if(baseConverter == null){
            log.warn("未找到对应bean");
            return;
        }
        // The converter may return null to stop publishing; otherwise _1 holds the bus properties
        // and _2 the converted content of type K.
        Tuple2<MessageBusProperties, MessageBusContent<K>> tuple2 = baseConverter.converter(response, businessNo);
        if(tuple2==null){
            return;
        }
        messageBusPubHandler.messageBusPub(tuple2._1,tuple2._2);
    }
}
