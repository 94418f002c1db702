/*
 * Sends a markdown chat alert when pre-made invoice issuance fails, unless an error-collection
 * service returns entries for the process code. sendMsgMarkDownWarn runs asynchronously on the
 * "defaultThreadPool" executor. It posts the code to the error-collection endpoint through
 * postEntity and returns early when that response lists any result. Otherwise it fills the
 * markdown template, wraps it with buildReqMarkdown and posts it to the configured robot URL
 * through sendPostByMap. Errors from either call are logged or printed and never reach the caller.
 */
package com.calnelor.seller.invoice.helper.handler;

import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.config.DingDingConfig;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class DingDingHandler {

    private static final Logger logger = LoggerFactory.getLogger(DingDingHandler.class);

    /**
     * Base URL of the error-collection service; the default applies only when the property is
     * unset.
     */
    @Value("${ant.error.collection.url:http://paas-t.example/api}")
    private String antErrorCollectionUrl;

    /**
     * Each brace placeholder is swapped by String.replace in sendMsgMarkDownWarn, so a placeholder
     * renamed here but not there would appear literally in the alert.
     */
    private static String markDownTxtMakeOutError="  <font color=#FF0000 size=5>[告警触发]: {env} </font> \n\n   <font color=#FF0000 size=5>[告警名称]: {msgtype} </font>  \n\n   <font color=#FF0000 size=5>[告警时间]:{nowTime}</font> \n\n   " +
            "<font color=#FF0000 size=5>[告警编码]:{errorCode}</font> \n\n   <font color=#FF0000 size=5>[告警描述]: {infoText}</font>  ";

    @Autowired
    private DingDingConfig dingDingConfig;

    @Autowired
    private RestTemplateTools restTemplateTools;

    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;

    /**
     * Runs on the named executor, so the caller returns at once and gets no result or exception
     * back.
     */
    @Async("defaultThreadPool")
    public void sendMsgMarkDownWarn(List<Long> pIdList, String processCode, String errorResason) {
        try {

            MsErrorCollectionRequest request= new MsErrorCollectionRequest();
            request.setCode(processCode);
            request.setPlatform(4);
            String subUrl ="/ant-coop-app/global/coop/v1/errorCollection/query";
            String postUrl = antErrorCollectionUrl + subUrl;
            MsGetErrorCollectionResponse response = this.postEntity(request,postUrl);
            logger.info("sendMsgMarkDownWarn response {}", JsonUtils.writeObjectToFastJson(response));
            // A non-empty result list suppresses the alert; a null response (postEntity returns
            // null on any failure) or an empty list lets it go out.
            if (Objects.nonNull(response) && !CollectionUtils.isEmpty(response.getResult())) {
                return;
            }
            // A null errorResason prints as "null", but a null pIdList throws at toString(), and
            // the catch below swallows that, so no alert is sent.
            String msg = markDownTxtMakeOutError.replace("{env}", dingDingConfig.getTag() + " " + dingDingConfig.getEnv())
                    .replace("{msgtype}", "预制发票开票失败").replace("{nowTime}", DateUtil.dateToString(new Date()))
                    .replace("{errorCode}", processCode)
                    .replace("{infoText}", errorResason+",预制发票主键:"+pIdList.toString());
            // isAtAll is true with no mobile list, so the alert mentions everyone in the group.
            Map<String, Object> reqStr = buildReqMarkdown("异常", msg, true, null);
            sendPostByMap(dingDingConfig.getDingUrl(), reqStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //构建请求markdown类型的内容
    public static Map<String, Object>  buildReqMarkdown(String title,String content, boolean isAtAll, List<String> mobileList) {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("text", content);
        contentMap.put("title", title);
        //@对象
        Map<String, Object> atMap = new HashMap<>();
        atMap.put("isAtAll", isAtAll);
        atMap.put("atMobiles", mobileList);
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("msgtype", "markdown");
        reqMap.put("markdown",contentMap);
        reqMap.put("at",atMap);
        return reqMap;
    }

    /**
     * Sends the map as a JSON body through the retry helper and returns the response body as a
     * String; exceptions propagate to the caller.
     */
    public String sendPostByMap(String url, Map<String, Object> mapParam) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-type", "application/json;charset=UTF-8");
        return restTemplateRetryHelper.post(url, mapParam, headers, String.class);
    }

    /**
     * Never throws: HTTP status errors log the response body, other exceptions log only the stack
     * trace, and both cases return null.
     */
    public MsGetErrorCollectionResponse postEntity(MsErrorCollectionRequest request, String postUrl) {

        MsGetErrorCollectionResponse response = null;
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        // The access token is fetched again on every call.
        headers.add("xforce-saas-token", restTemplateTools.getAccessToken());
        logger.info("协同根据错误码请求解决方案 url {} 请求参数 {}", postUrl, JsonUtils.writeObjectToJson(request));
        try {
            response = restTemplateRetryHelper.post(postUrl, request, headers, MsGetErrorCollectionResponse.class);
            logger.info("协同根据错误码请求解决方案 response {} ", JsonUtils.writeObjectToFastJson(response));
        } catch (HttpStatusCodeException e) {
            logger.error("http 协同根据错误码请求解决方案异常:{}", e.getResponseBodyAsString(), e);
        } catch (Exception e) {
            logger.error("http 协同根据错误码请求解决方案异常", e);
        }

        return response;
    }

    public void setDingDingConfig(final DingDingConfig dingDingConfig) {
        this.dingDingConfig = dingDingConfig;
    }
}
