/*
 * Turns a goods import receipt into a notification for the user who ran the import. handle checks
 * the pub/sub switch, parses the content as a list of GoodsInfo rows and calls processInfo.
 * processInfo takes the operator and tenant from the message properties and counts rows with code
 * 1 as successes and code 0 as failures. It writes the failed rows to a temporary Excel file,
 * uploads it and sends a message with the counts and, when there are failures, the download link.
 */
package com.calnelor.seller.config.task.handler;

import com.alibaba.excel.EasyExcel;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.micro.tax.device.contract.model.GoodsInfo;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.config.PubSubProperties;
import com.calnelor.seller.config.services.MessageHelper;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商品导入结果处理
 */
@Component
public class GoodsResultHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(GoodsResultHandler.class);

    public static final String PUB_CODE = "goodsServiceImportReceipt";

    @Autowired
    private MessageHelper messageHelper;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private PubSubProperties pubSubProperties;

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        // Any switch value other than "on", including null, skips processing and returns true.
        if (!StringUtils.equals(pubSubProperties.getPubSubSwitch(), "on")) {
            return true;
        }

        String content = responseMessage.getContent();
        Map<String, String> properties = responseMessage.getProperties();
        List<GoodsInfo> goodsInfos = JsonUtils.writeFastJsonToListObject(content, GoodsInfo.class);
        String thirdPartyId = responseMessage.getThirdPartyId();
        // Exceptions from processInfo turn into a false result. Parsing happens before the try, so
        // parse failures are not caught here.
        try {
            processInfo(goodsInfos, properties, thirdPartyId);
        } catch (Exception e) {
            log.error("处理商品导入结果异常");

            return false;
        }

        return true;
    }

    /**
     * Declared to throw Exception because the Excel write, the upload and the message send all run
     * inside it.
     */
    void processInfo(List<GoodsInfo> goodsInfos, Map<String, String> propertyMap, String thirdPartyId) throws Exception {
        UserInfo userInfo = new UserInfo();
        // When there are no properties, the UserInfo is sent with whatever values a new instance
        // holds.
        if (propertyMap != null) {
            // A missing opUserId or tenantId becomes 0. A value that is not numeric throws
            // NumberFormatException, which handle turns into false.
            Long userId = propertyMap.get("opUserId") == null ? 0L : Long.parseLong(propertyMap.get("opUserId").toString());
            Long groupId = propertyMap.get("tenantId") == null ? 0L : Long.parseLong(propertyMap.get("tenantId").toString());
            userInfo.setUserId(userId);
            // An absent opUserName becomes the text "null", because String.valueOf is applied to a
            // null value.
            userInfo.setUserName(String.valueOf(propertyMap.get("opUserName")));
            userInfo.setGroupId(groupId);
        }
        // Rows are grouped by result code, and codes other than 0 and 1 count as neither. For
        // example, codes 1, 1 and 0 give success 2 and fail 1.
        Map<Integer, List<GoodsInfo>> goodsMap = goodsInfos.stream().collect(Collectors.groupingBy(GoodsInfo::getCode));
        int success = goodsMap.get(1) == null ? 0 : goodsMap.get(1).size();
        int fail = goodsMap.get(0) == null ? 0 : goodsMap.get(0).size();
        // The URL stays empty when nothing failed, and the message is still sent.
        String url = "";
        if (fail > 0) {
            // The path is relative to the working directory: module, then the day, then the
            // third-party id as the file name.
            String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + thirdPartyId + ".xls";
            File file = new File(filepath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // Only the failed rows are written to the sheet. The upload key is then turned
                // into a download URL through the platform.
                EasyExcel.write(filepath, GoodsInfo.class).sheet("商品导入结果").doWrite(goodsMap.get(0));
                String key = ossUtil.uploadFileInternal(filepath, Module.SELLER, true);
                url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
            } finally {
                // The local copy is removed whether the upload succeeded or threw.
                FileUtils.deleteQuietly(file);
            }
        }
        String title = "商品导入结果";
        String content = "成功" + success + "条，失败" + fail + "条";
        // One message carries the title, the success and failure counts, and the link.
        messageHelper.sendMessageMiddle(userInfo, title, content, url);
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}
