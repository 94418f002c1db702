/*
 * Turns a request for a configuration import's error file into a header map and hands it to the
 * import tools. Result lookups for an import batch are passed through to the same tools. The
 * current user is read from the per-request holder and carried in the map as JSON, so the tools
 * get everything in one map.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.bizconfig.service.ImportReasonTools;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigImportReasonApi;
import com.calnelor.seller.config.client.model.ImportReasonRequest;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: 导入原因控制层
 */
@MSApiV1SellerConfig
public class ImportReasonController implements ConfigImportReasonApi {
    private final static Logger logger = LoggerFactory.getLogger(ImportReasonController.class);

    @Autowired
    UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    ImportReasonTools importReasonTools;

    @Override
    public Response gennerateConfigImportReason(@RequestBody ImportReasonRequest reasonRequest) {
        logger.info("导入配置.生成错误excl文件");
        // The user is taken from the request context instead of the body, then serialized below so
        // the header map holds only plain values.
        UserInfo userInfo = userInfoHolder.get();
        logger.info("importBatchNo:{}", reasonRequest.getImportBatchNo());
        logger.info("fileOriginName:{}", reasonRequest.getOriginFileName());
        logger.info("configType:{}", reasonRequest.getConfigType());
        Map<String, Object> headers = Maps.newHashMap();
        // The batch number arrives as a string and is parsed here: "123" becomes 123L, and a null
        // or non-numeric value throws NumberFormatException before the tools are called.
        headers.put("importBatchNo", Long.parseLong(reasonRequest.getImportBatchNo()));
        headers.put("userInfo", JsonUtils.writeObjectToJson(userInfo));
        headers.put("fileOriginName", reasonRequest.getOriginFileName());
        headers.put("configType",reasonRequest.getConfigType());
        return importReasonTools.handleUploadMsg(headers);
    }

    @Override
    public ImportResponse getImportResult(@RequestParam(value = "importBatchNo", required = false) Long importBatchNo) {
        // The parameter is optional, so a call without importBatchNo passes null through to
        // queryResult.
        return importReasonTools.queryResult(importBatchNo);
    }

}
