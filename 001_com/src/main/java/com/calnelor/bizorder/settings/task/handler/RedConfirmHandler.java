/*
 * Handles messages published under PUB_CODE. The actionType header decides which messages go on.
 * The JSON body is turned into an ActionDeliveryData, and processInfo sends a cancel notice when
 * the reported apply status is in invalidStatusList. The notice is the incoming headers plus
 * applyStatus and redLetterNumber, sent with an empty body to two queues named in RabbitConstant.
 * Every return of handle is true: when the message is skipped, when the body yields a null bean,
 * when it is processed, and when processInfo throws.
 */
package com.calnelor.bizorder.settings.task.handler;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.bizorder.settings.common.DingDingUtils;
import com.calnelor.bizorder.settings.common.UserInfoHolder;
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService;
import com.calnelor.bizorder.settings.model.ActionDeliveryData;
import com.calnelor.bizorder.settings.services.CompanyService;
import com.calnelor.bizorder.utils.RabbitConstant;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.task.handler.ResultHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedConfirmHandler implements ResultHandler {

  private static final Logger log = LoggerFactory.getLogger(RedConfirmHandler.class);

  /**
   * Returned by pubCode and used as the tag in every log line and in the parse-failure warning.
   */
  public static final String  PUB_CODE             = "all_electric_sales_op_red_confirm";

  final IDGenerator idGenerator;
  final CompanyService companyService;
  final UserInfoHolder userInfoHolder;
  @Autowired SettingsRabbitmqService rabbitmqService;

  @Autowired
  DingDingUtils        dingDingUtils;

  /**
   * The actionType values that pass handle's filter. Any other value, including a missing header,
   * is returned as handled without parsing the body.
   */
  List<String>   list = Lists.newArrayList("revoke", "reject", "sync");

  /**
   * The applyStatus values that trigger the two cancel sends. A status outside this list sends
   * nothing.
   */
  List<String> invalidStatusList = Lists.newArrayList("05", "06", "07", "08", "09", "10");

  public RedConfirmHandler(
      IDGenerator idGenerator,
      CompanyService companyService,
      UserInfoHolder userInfoHolder) {
    this.idGenerator = idGenerator;
    this.companyService = companyService;
    this.userInfoHolder = userInfoHolder;
  }

  @Override
  public boolean handle(ResponseMessage responseMessage) {

    String content = responseMessage.getContent();
    Map<String, String> properties = responseMessage.getProperties();
    log.info("RedConfirmHandler-handle {} headers: {}", PUB_CODE, JSONUtil.toJsonStr(properties));
    String actionType = properties.get("actionType");
    if (!list.contains(actionType)) {
      log.info("RedConfirmHandler-handle actionType is not revoke or reject or sync");
      return true;
    }

    ActionDeliveryData actionDeliveryData =
        JSONUtil.toBean(content, ActionDeliveryData.class);
    // A null bean logs an error, posts a markdown warning with the raw content through
    // dingDingUtils, and still returns true.
    if (actionDeliveryData == null) {
      log.error("handle {} actionDeliveryData is null", PUB_CODE);
      dingDingUtils.sendMsgMarkDownWarn(PUB_CODE,"红字确认单消息序列化异常",JSONUtil.toJsonStr(content));
      return true;
    }
    // Exceptions thrown inside processInfo are logged and swallowed, so the result stays true.
    try {
      processInfo(actionDeliveryData, properties);
      return true;
    } catch (Exception e) {
      log.error("handle {} Exception", PUB_CODE, e);
    }
    return true;
  }

  /**
   * 申请状态为失效类状态时，发送红字确认单作废消息
   */
  private void processInfo(ActionDeliveryData actionDeliveryData, Map<String, String> properties) {
    String sellerGroupId = properties.get("sellerGroupId");
    String code = actionDeliveryData.getCode();

    // "1".equals accepts a null code. Any code other than "1" logs the message and sends nothing.
    if (!"1".equals(code)) {
      log.error("handle {} code is not 1,message:{}", PUB_CODE, actionDeliveryData.getMessage());
      return;
    }
    ActionDeliveryData.ActionDeliveryResult result = actionDeliveryData.getResult();
    String applyStatus = result.getApplyStatus();

    if(invalidStatusList.contains(applyStatus)){
      //以下状态的需要走作废路由
      log.info("handle {} applyStatus is invalid", PUB_CODE);
      // Copies the headers into a new map, so the incoming properties map is left as it is.
      // applyStatus and redLetterNumber overwrite any header with the same name.
      HashMap<String, Object> headers = Maps.newHashMap();
      headers.putAll(properties);
      headers.put("applyStatus" , applyStatus);
      headers.put("redLetterNumber" , result.getRedLetterNumber());
      log.info("发送红字确认单作废交换机消息{}", JSONUtil.toJsonStr(headers));
      // Both queues get the same headers. If the first send throws, the second is skipped and
      // handle's catch logs the exception.
      rabbitmqService.send(RabbitConstant.RED_CONFIRM_CANCEL_TO_BIZORDER_QUEUE, "", headers);
      rabbitmqService.send(RabbitConstant.RED_CONFIRM_CANCEL_TO_BILL_QUEUE, "", headers);
    }
  }

  @Override
  public String pubCode() {
    return PUB_CODE;
  }
}
