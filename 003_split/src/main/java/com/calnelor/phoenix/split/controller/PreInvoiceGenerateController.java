/*
 * Serves the split endpoints. A bill's items run through three plugins in a fixed order, and each
 * item group that results is turned into pre-invoices by the service. In sync mode the reply
 * carries the result. Otherwise the reply is a txId, and one daemon thread later runs the same
 * split, deflates the JSON response, uploads it and posts its download URL to the configured
 * address. First attempts and retries share that executor, and it is shut down when the bean is
 * destroyed.
 */
package com.calnelor.phoenix.split.controller;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.api.PreInvoiceGenerateApi;
import com.calnelor.phoenix.split.domain.ItemGroup;
import com.calnelor.phoenix.split.domain.RuleInfo;
import com.calnelor.phoenix.split.model.BaseResponse;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.service.PreInvoiceGenerateService;
import com.calnelor.phoenix.split.service.dataflow.DataProcessPlugin;
import com.calnelor.phoenix.split.service.dataflow.impl.BillItemDiscountAmountProcessPlugin;
import com.calnelor.phoenix.split.service.dataflow.impl.InvoiceLimitProcessPlugin;
import com.calnelor.phoenix.split.service.dataflow.impl.SplitBillItemPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 拆票：单据明细先按限额拆分超限的明细，再分摊拆分明细的折扣，最后按限额限行分组，每组生成一张预制发票。
 * returnMode=sync 时应答即为拆票结果；其他（callback，以及老接口）应答为 txId，拆票结果压缩后存入文件服务，
 * 再把 txId、文件地址回调给调用方（split.callback.url）；回调失败时隔同样的时间再回调，共 CALLBACK_ATTEMPTS 次。
 */
@RestController
public class PreInvoiceGenerateController implements PreInvoiceGenerateApi {
    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceGenerateController.class);

    /**
     * Only this exact, case-sensitive value selects the synchronous path. A null returnMode or any
     * other string takes the callback path.
     */
    static final String SYNC = "sync";
    /** 回调成功码，调用方按此码取回调结果 */
    static final String CALLBACK_OK = "CPTNCB0001";
    /** 存结果文件或回调失败时，共回调几次 */
    static final int CALLBACK_ATTEMPTS = 3;

    /**
     * split() applies these in list order, and each plugin receives the groups that the previous
     * one returned.
     */
    private final List<DataProcessPlugin> plugins;
    private final PreInvoiceGenerateService preInvoiceGenerateService;
    private final OssUtil ossUtil;
    /**
     * It is built with the no-argument constructor, so callback posts use RestTemplate's default
     * settings.
     */
    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * A single daemon thread runs every delayed split and callback one after another, so a slow
     * split or upload delays the tasks queued behind it. Being a daemon thread, it does not keep
     * the JVM alive.
     */
    private final ScheduledExecutorService callbackExecutor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "split-callback");
        thread.setDaemon(true);
        return thread;
    });

    /** 调用方接收拆票结果的回调地址 */
    @Value("${split.callback.url:}")
    private String callbackUrl;
    /** 应答后多久回调：调用方先记下应答的 txId，再收结果 */
    @Value("${split.callback.delay-millis:1000}")
    private long callbackDelayMillis;

    @Autowired
    public PreInvoiceGenerateController(SplitBillItemPlugin splitBillItemPlugin,
                                        BillItemDiscountAmountProcessPlugin discountAmountProcessPlugin,
                                        InvoiceLimitProcessPlugin invoiceLimitProcessPlugin,
                                        PreInvoiceGenerateService preInvoiceGenerateService,
                                        OssUtil ossUtil) {
        // The order of this list is the processing order in split(): first split over-limit lines,
        // then spread the discounts of split lines, then group by the limits.
        this.plugins = Lists.newArrayList(splitBillItemPlugin, discountAmountProcessPlugin, invoiceLimitProcessPlugin);
        this.preInvoiceGenerateService = preInvoiceGenerateService;
        this.ossUtil = ossUtil;
    }

    @PreDestroy
    public void stopCallbacks() {
        // Under ScheduledThreadPoolExecutor's default policy, delayed tasks already queued still
        // run after shutdown, but new schedules are rejected, and that includes retries.
        callbackExecutor.shutdown();
    }

    @Override
    public BaseResponse sendSplitMsg(long tenantId, long appId, String returnMode, CreatePreInvoiceParam preInvoiceParam) {
        if (!SYNC.equals(returnMode)) {
            return acceptForCallback(tenantId, preInvoiceParam);
        }
        return syncSplit(tenantId, preInvoiceParam);
    }

    @Override
    public BaseResponse<String> sendSplitMsgOld(long tenantId, long appId, CreatePreInvoiceParam preInvoiceParam) {
        // The old interface has no returnMode, so it always takes the callback path.
        return acceptForCallback(tenantId, preInvoiceParam);
    }

    /**
     * Only a RuntimeException is caught, and it becomes a FAIL response carrying the exception
     * message. A failed split therefore still yields a response that the callback can deliver.
     */
    private SplitResponse syncSplit(long tenantId, CreatePreInvoiceParam preInvoiceParam) {
        SplitResponse response = new SplitResponse();
        try {
            response.setResult(split(preInvoiceParam.getBillInfo(), preInvoiceParam.getRule()));
            response.setCode(BaseResponse.OK);
            response.setMessage("拆票成功");
        } catch (RuntimeException e) {
            logger.error("tenantId:{},batchNo:{} 拆票失败", tenantId, preInvoiceParam.getBillInfo().getBatchNo(), e);
            response.setCode(BaseResponse.FAIL);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    /**
     * 异步拆票：应答 txId，稍后拆票、存结果文件并回调
     */
    private BaseResponse<String> acceptForCallback(long tenantId, CreatePreInvoiceParam preInvoiceParam) {
        BaseResponse<String> response = new BaseResponse<>();
        // A random UUID with its dashes removed gives a 32-character hex id. It also serves as the
        // name of the uploaded file.
        String txId = UUID.randomUUID().toString().replace("-", "");
        // The split runs inside the scheduled task, after callbackDelayMillis (1000 ms by
        // default), starting at attempt 1. The reply is sent before any splitting happens, so
        // split errors reach the caller only through the callback.
        callbackExecutor.schedule(() -> callback(txId, syncSplit(tenantId, preInvoiceParam), 1), callbackDelayMillis, TimeUnit.MILLISECONDS);
        response.setCode(BaseResponse.OK);
        response.setMessage("请求成功");
        response.setResult(txId);
        return response;
    }

    /**
     * Makes one delivery attempt: compress, upload, post. An exception in any of these steps
     * counts as a failed attempt.
     */
    private void callback(String txId, SplitResponse splitResponse, int attempt) {
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            // Closing the stream through try-with-resources writes the final deflate block before
            // toByteArray() is read below. Reading earlier would give truncated data.
            try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
                out.write(JSON.toJSONBytes(splitResponse));
            }
            String key = ossUtil.uploadFileByInputStream(txId, new ByteArrayInputStream(compressed.toByteArray()), Module.SELLER, false);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("txId", txId);
            data.put("ossUrl", ossUtil.fileKeyToDownloadUrl(key));
            // compress=true marks the file as zlib-deflated JSON, which is DeflaterOutputStream's
            // default format.
            data.put("compress", true);
            Map<String, Object> request = new LinkedHashMap<>();
            // The code is CALLBACK_OK even when the split failed. The outcome travels in the
            // message field and in the uploaded file.
            request.put("code", CALLBACK_OK);
            request.put("message", splitResponse.getMessage());
            // data is sent as a JSON string nested inside the JSON body, so the receiver has to
            // parse it twice.
            request.put("result", Collections.singletonMap("data", JSON.toJSONString(data)));
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            // Any reply that does not throw counts as delivered. The reply body is only logged.
            String reply = restTemplate.postForObject(callbackUrl, new HttpEntity<>(JSON.toJSONString(request), headers), String.class);
            logger.info("txId:{} 拆票结果回调 {}，应答:{}", txId, callbackUrl, reply);
        } catch (Exception e) {
            logger.error("txId:{} 拆票结果第{}次回调失败", txId, attempt, e);
            // Attempts are numbered from 1, so with CALLBACK_ATTEMPTS = 3 delivery is tried at
            // attempts 1, 2 and 3 and then dropped, leaving only the error log. Retries reuse the
            // stored splitResponse, so the split does not run again, and each retry waits
            // callbackDelayMillis.
            if (attempt < CALLBACK_ATTEMPTS) {
                callbackExecutor.schedule(() -> callback(txId, splitResponse, attempt + 1), callbackDelayMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 拆分一张单据，返回拆出的预制发票
     */
    public List<SplitPreInvoiceInfo> split(BillInfo billInfo, SplitRule rule) {
        // A null or empty item list returns an empty list without running the plugins or the
        // service.
        if (CollectionUtils.isEmpty(billInfo.getBillItems())) {
            return new ArrayList<>();
        }
        RuleInfo ruleInfo = new RuleInfo();
        ruleInfo.setSplitRule(rule);
        // These keys carry the original invoice code, the invoice number and the red notification
        // number to SplitBillItemPlugin. Null values are stored as they are.
        Map<String, Object> extRule = new HashMap<>();
        extRule.put(SplitBillItemPlugin.ORIGIN_INVOICE_CODE, billInfo.getOriginInvoiceCode());
        extRule.put(SplitBillItemPlugin.ORIGIN_INVOICE_NO, billInfo.getOriginInvoiceNo());
        extRule.put(SplitBillItemPlugin.RED_NOTIFICATION_NO, billInfo.getRedNotificationNo());
        ruleInfo.setExtRule(extRule);

        ItemGroup itemGroup = new ItemGroup();
        // The shallow copy into a LinkedList gives the plugins a list separate from billInfo's
        // own, but the item objects themselves are shared.
        itemGroup.setBillItems(new LinkedList<>(billInfo.getBillItems()));
        List<ItemGroup> itemGroups = Lists.newArrayList(itemGroup);
        for (DataProcessPlugin plugin : plugins) {
            // Each plugin may replace the whole group list. The final list decides how many
            // service calls are made.
            itemGroups = plugin.processData(itemGroups, billInfo, ruleInfo);
        }

        List<SplitPreInvoiceInfo> result = new ArrayList<>();
        for (ItemGroup group : itemGroups) {
            BillInfo groupBill = new BillInfo();
            // copyProperties is shallow, so each groupBill shares billInfo's other field values,
            // and only billItems is replaced by the group's items.
            BeanUtils.copyProperties(billInfo, groupBill);
            groupBill.setBillItems(group.getBillItems());
            // Pre-invoices are appended in group order.
            result.addAll(preInvoiceGenerateService.createPreInvoice(groupBill, rule));
        }
        return result;
    }
}
