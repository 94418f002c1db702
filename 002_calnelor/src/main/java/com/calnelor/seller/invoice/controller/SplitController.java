/*
 * Takes requests for splitting pre-invoices and for the outcome of that split. Splitting and the
 * split preview go to PreSplitService together with the current user from userInfoHolder. Polling
 * for the split result goes to PreNewInvoiceService after the request is stamped with a drawer
 * name taken from that user. The asynchronous split result callback is logged and put on a message
 * queue, and the reply only acknowledges it.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.SplitApi;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.SplitCallbackRequest;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.UnIssuedPreinvoice;
import com.calnelor.seller.invoice.service.preinvoice.PreSplitService;
import com.calnelor.seller.invoice.service.split.PreNewInvoiceService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class SplitController implements SplitApi {

    /**
     * Used only to record each incoming split callback.
     */
    private static final Logger logger = LoggerFactory.getLogger(SplitController.class);

    @Autowired
    private PreSplitService preSplitService;
    
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreNewInvoiceService preInvoiceService;

    @Override
    public SplitPreInvoiceResponse splitAndMakeOut(@ApiParam(value = "拆票请求", required = true)
    @RequestBody List<SplitPreInvoiceRequest> splitRequestList) {
        // The whole list is split in one service call, with the user of the current request passed
        // alongside.
        return preSplitService.split(splitRequestList, userInfoHolder.get());
    }

    @Override
    public Response<List<UnIssuedPreinvoice>> splitView(@ApiParam(value = "拆票请求", required = true)
                                                                   @RequestBody SplitPreInvoiceRequest splitRequestList) {
        // Preview of the split: the service returns the pre-invoices it would produce, and the
        // user is passed as for a real split.
        return preSplitService.splitView(splitRequestList, userInfoHolder.get());
    }

    @Override
    public MsPollingSplitAndMakeOutResponse querySplitResult(@ApiParam(value = "查询请求", required = true)
    @RequestBody MsPollingSplitAndMakeOutRequest request) {
        //添加统计开票人
        UserInfo userInfo = userInfoHolder.get();
        // Fallback drawer name used when no user is bound to the request.
        String backupDrawer = "系统";
        if(userInfo != null)
            backupDrawer = userInfo.getUserName();
        // The name is cut to its first four characters, so a six-character user name keeps only
        // the first four; StringUtils.substring returns null for a null name instead of throwing.
        request.setBackupDrawer(StringUtils.substring(backupDrawer, 0, 4));
        return preInvoiceService.querySplitResult(request);
    }

    @Override
    public SplitCallbackResponse splitResultCallback(@ApiParam(value = "结果参数")
    @RequestBody SplitCallbackRequest splitCallbackRequest) {
        // The full request is written to the log as JSON before anything else happens.
        logger.info("splitCallbackRequest:{}", JsonUtils.writeObjectToFastJson(splitCallbackRequest));
        // The callback is only queued here, not processed: the queue's listener reads the
        // SplitCallbackData that result.data holds. The reply echoes the incoming code once the
        // message is sent.
        SQSSender.sendStrMsg("phoenix-invoice-split-callback",
                splitCallbackRequest.getResult().getData(), new HashMap<>(), true);
        SplitCallbackResponse response = new SplitCallbackResponse();
        // Replies with the caller's own code and a fixed message.
        return response.code(splitCallbackRequest.getCode()).message("结果处理结束");
    }
}
