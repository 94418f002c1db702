/*
 * Receives user-relation import messages and routes them by the functionPoint header. One value
 * deserializes the body into ImportUserRelationInfo rows for importUserRelationList; the other
 * deserializes it into RelationResult rows for importUserCasmRelationList. Each branch reads the
 * same JSON body as a different type, so the header must match the payload. Any exception is
 * logged and dropped.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserRelationImportListener {

    private static final Logger log = LoggerFactory.getLogger(UserRelationImportListener.class);

    @Autowired
    private TerminalDeviceFacade terminalDeviceFacade;

    /**
     * These header values select a branch; USER_CASM_RELATION is also passed on to the facade
     * call.
     */
    private static final String USER_ISSUER_RELATION="relationTerminalMain";
    private static final String USER_CASM_RELATION="relationCasmMain";

    @RabbitListener(queuesToDeclare = @Queue("phoenix.relation.terminal.import"),errorHandler = "mqErrorHandler")
    public void handleMsg(Message message){
       try {
           String body=new String(message.getBody());
           Map<String, Object> headers = message.getMessageProperties().getHeaders();
           log.info("人员开票信息关系导入:{},headers:{}",body,JsonUtils.writeObjectToJson(headers));
           // An absent header gives "" and falls to default. A non-string value makes the cast
           // throw, and a key mapped to null makes the switch throw NullPointerException; both are
           // caught below.
           String functionPoint = (String) headers.getOrDefault("functionPoint", "");
           switch(functionPoint){
               case USER_ISSUER_RELATION:
                   List<UserRelationData.ImportUserRelationInfo> list = JsonUtils.writeJsonToListObject(body, UserRelationData.ImportUserRelationInfo.class);
                   terminalDeviceFacade.importUserRelationList(list,headers);
                   break;
               case USER_CASM_RELATION:
                   List<UserCasmRelationData.RelationResult> relationResultList = JsonUtils.writeJsonToListObject(body, UserCasmRelationData.RelationResult.class);
                   terminalDeviceFacade.importUserCasmRelationList(relationResultList,headers, USER_CASM_RELATION);
                   break;
               // Unknown function points are ignored, with no log beyond the info line above.
               default:
                   break;
           }



       }catch (Exception e){
           log.error("人员关系信息导入异常",e);
       }
    }
}
