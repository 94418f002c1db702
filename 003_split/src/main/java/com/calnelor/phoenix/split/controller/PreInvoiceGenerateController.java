package com.calnelor.phoenix.split.controller;

import com.google.common.collect.Lists;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 拆票：单据明细先按限额拆分超限的明细，再分摊拆分明细的折扣，最后按限额限行分组，每组生成一张预制发票。
 * 只支持同步返回（returnMode=sync）。
 */
@RestController
public class PreInvoiceGenerateController implements PreInvoiceGenerateApi {
    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceGenerateController.class);

    static final String SYNC = "sync";

    private final List<DataProcessPlugin> plugins;
    private final PreInvoiceGenerateService preInvoiceGenerateService;

    @Autowired
    public PreInvoiceGenerateController(SplitBillItemPlugin splitBillItemPlugin,
                                        BillItemDiscountAmountProcessPlugin discountAmountProcessPlugin,
                                        InvoiceLimitProcessPlugin invoiceLimitProcessPlugin,
                                        PreInvoiceGenerateService preInvoiceGenerateService) {
        this.plugins = Lists.newArrayList(splitBillItemPlugin, discountAmountProcessPlugin, invoiceLimitProcessPlugin);
        this.preInvoiceGenerateService = preInvoiceGenerateService;
    }

    @Override
    public BaseResponse sendSplitMsg(long tenantId, long appId, String returnMode, CreatePreInvoiceParam preInvoiceParam) {
        SplitResponse response = new SplitResponse();
        if (!SYNC.equals(returnMode)) {
            response.setCode(BaseResponse.FAIL);
            response.setMessage("只支持同步拆票(returnMode=sync)");
            return response;
        }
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

    @Override
    public BaseResponse<String> sendSplitMsgOld(long tenantId, long appId, CreatePreInvoiceParam preInvoiceParam) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(BaseResponse.FAIL);
        response.setMessage("只支持同步拆票(returnMode=sync)");
        return response;
    }

    /**
     * 拆分一张单据，返回拆出的预制发票
     */
    public List<SplitPreInvoiceInfo> split(BillInfo billInfo, SplitRule rule) {
        if (CollectionUtils.isEmpty(billInfo.getBillItems())) {
            return new ArrayList<>();
        }
        RuleInfo ruleInfo = new RuleInfo();
        ruleInfo.setSplitRule(rule);
        Map<String, Object> extRule = new HashMap<>();
        extRule.put(SplitBillItemPlugin.ORIGIN_INVOICE_CODE, billInfo.getOriginInvoiceCode());
        extRule.put(SplitBillItemPlugin.ORIGIN_INVOICE_NO, billInfo.getOriginInvoiceNo());
        extRule.put(SplitBillItemPlugin.RED_NOTIFICATION_NO, billInfo.getRedNotificationNo());
        ruleInfo.setExtRule(extRule);

        ItemGroup itemGroup = new ItemGroup();
        itemGroup.setBillItems(new LinkedList<>(billInfo.getBillItems()));
        List<ItemGroup> itemGroups = Lists.newArrayList(itemGroup);
        for (DataProcessPlugin plugin : plugins) {
            itemGroups = plugin.processData(itemGroups, billInfo, ruleInfo);
        }

        List<SplitPreInvoiceInfo> result = new ArrayList<>();
        for (ItemGroup group : itemGroups) {
            BillInfo groupBill = new BillInfo();
            BeanUtils.copyProperties(billInfo, groupBill);
            groupBill.setBillItems(group.getBillItems());
            result.addAll(preInvoiceGenerateService.createPreInvoice(groupBill, rule));
        }
        return result;
    }
}
