/*
 * Fetches goods-import result messages over REST from the broker's sub endpoint, tells each
 * operator how many goods succeeded and failed, and acks the handled messages through the ack
 * endpoint. getGoodsResult runs only when the switch is "on", builds JSON headers carrying the
 * access token, and passes the result list to processInfo. processInfo handles messages in
 * parallel, uploads an Excel file of failed rows when there are any, sends the summary message
 * with its download link, and returns the receipt handles to ack. A message whose handling throws
 * is left out of the ack.
 */
package com.calnelor.seller.config.task;

import com.alibaba.excel.EasyExcel;
import com.calnelor.micro.tax.device.contract.model.GoodsInfo;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.model.PubSubResponse;
import com.calnelor.seller.config.client.model.PubSubResult;
import com.calnelor.seller.config.config.PubSubProperties;
import com.calnelor.seller.config.services.MessageHelper;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

@Component
public class GoodsTask {

    private static final Logger log = LoggerFactory.getLogger(GoodsTask.class);

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private MessageHelper messageHelper;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private PubSubProperties pubSubProperties;


    public void getGoodsResult() {

        // Any value other than the exact text "on", including null, disables the run.
        if (!StringUtils.equals(pubSubProperties.getPubSubSwitch(), "on")) {
            log.info("任务开关已关闭");
            return;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("MB_TOKEN", pubSubProperties.getAccessToken());
        List<MediaType> mediaTypes = new ArrayList<>();
        mediaTypes.add(MediaType.APPLICATION_JSON);
        headers.setAccept(mediaTypes);
        // Empty body for the GET; the same headers are reused for the ack PUT.
        HttpEntity<String> entity = new HttpEntity<>("", headers);

        String subUrl = pubSubProperties.getUrl() + "/global/mb/v1/messages/sub";
        try {
            ResponseEntity<PubSubResponse> response = restTemplate.exchange(subUrl, HttpMethod.GET, entity, PubSubResponse.class);
            log.info("商品结果返回，response:{}", JsonUtils.writeObjectToFastJson(response));
            if (response == null || response.getBody() == null) {
                return;
            }
            // The body's code is compared as text with "1"; any other code ends the run without
            // acking.
            if (!StringUtils.equals(String.valueOf(response.getBody().getCode()), "1")) {
                return;
            }
            List<String> ackList = processInfo(response.getBody().getResult());
            if (CollectionUtils.isEmpty(ackList)) {
                return;
            }

            // The ack body is the JSON object {"receiptHandles": [...]} built from the handles
            // processInfo returned.
            Map<String, List<String>> paramMap = new HashMap<>();
            paramMap.put("receiptHandles", ackList);
            entity = new HttpEntity<>(JsonUtils.writeObjectToFastJson(paramMap), headers);
            String ackUrl = pubSubProperties.getUrl() + "/global/mb/v1/messages/ack";
            response = restTemplate.exchange(ackUrl, HttpMethod.PUT, entity, PubSubResponse.class);
            log.info("ack返回，response:{}", JsonUtils.writeObjectToFastJson(response));
        } catch (RestClientResponseException e) {
            log.error("请求报错,状态码：{}，信息：{}", e.getRawStatusCode(), e.getMessage());
        }
    }


    /**
     * Returns null for a null list, which the caller treats as empty; otherwise the handles of
     * messages fully handled or consumed more than three times.
     */
    private List<String> processInfo(List<PubSubResult> resultList) {
        if (resultList == null) {
            return null;
        }

        List<String> list = new ArrayList<>();
        // The parallel stream adds from several threads, so handles go into a synchronized
        // wrapper; their order is not the message order.
        List<String> synchronizedList = Collections.synchronizedList(list);
        resultList.parallelStream().forEach(v -> {

            try {

                if (v.getConsumeTimes() > 3) {
                    //重复消费3次以上，直接ack
                    synchronizedList.add(v.getReceiptHandle());
                    return;
                }
                UserInfo userInfo = new UserInfo();
                Map<String, Object> propertyMap = v.getProperties();
                if (propertyMap != null) {
                    // A missing opUserId or tenantId defaults to 0; a present value must parse as
                    // a long, or the message fails and is not acked.
                    Long userId = propertyMap.get("opUserId") == null ? 0L : Long.parseLong(v.getProperties().get("opUserId").toString());
                    Long groupId = propertyMap.get("tenantId") == null ? 0L : Long.parseLong(v.getProperties().get("tenantId").toString());
                    userInfo.setUserId(userId);
                    // A missing opUserName becomes the text "null" through String.valueOf.
                    userInfo.setUserName(String.valueOf(propertyMap.get("opUserName")));
                    userInfo.setGroupId(groupId);
                }


                List<GoodsInfo> goodsInfos = JsonUtils.writeFastJsonToListObject(v.getContent(), GoodsInfo.class);
                //code:0失败，1成功
                Map<Integer, List<GoodsInfo>> goodsMap = goodsInfos.parallelStream().collect(Collectors.groupingBy(GoodsInfo::getCode));
                int success = goodsMap.get(1) == null ? 0 : goodsMap.get(1).size();
                int fail = goodsMap.get(0) == null ? 0 : goodsMap.get(0).size();

                //下载失败明细
                String url = "";
                if (fail > 0) {
                    // One file per message per day, relative to the working directory, removed
                    // after the upload, whether or not it succeeded.
                    String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + v.getThirdPartyId() + ".xls";
                    File file = new File(filepath);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    try {
                        // Only the failed rows are written, to one sheet; the key from the upload
                        // is turned into a platform download URL for the message.
                        EasyExcel.write(filepath, GoodsInfo.class).sheet("商品导入结果").doWrite(goodsMap.get(0));
                        String key = ossUtil.uploadFileInternal(filepath, Module.SELLER, true);

                        url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                    } finally {
                        FileUtils.deleteQuietly(file);
                    }
                }

                String title = "商品导入结果";
                String content = "成功" + success + "条，失败" + fail + "条";

                // With no failures the link passed is the empty url; a send that throws keeps the
                // message out of the ack list.
                messageHelper.sendMessageMiddle(userInfo, title, content, url);

                synchronizedList.add(v.getReceiptHandle());
            } catch (Exception e) {
                log.error("商品导入失败", e);
            }


        });

        return synchronizedList;
    }


}
