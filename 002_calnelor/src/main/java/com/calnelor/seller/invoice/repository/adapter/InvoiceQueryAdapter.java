/*
 * Assembles invoice read models from the invoice, invoice-item and business-log tables.
 * queryInvoiceDetails finds an invoice by number and code and returns only its header.
 * queryInvoiceDetailsById also loads the items, puts a deduction note in front of the remark, and
 * lets the pre-invoice convert service fill the tax rate and amount strings. It then attaches the
 * operation history from showInvoiceHistory. Entities become client models through fastjson: each
 * is serialised to JSON and parsed into the target class, which copies the fields whose names
 * match.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.service.SellerPreInvoiceConvertService;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 查询相关
 *
 */
@Component
public class InvoiceQueryAdapter {

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;


    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceQueryAdapter.class);


    /**
     * 查基本信息
     *
     * @param invoiceNo   发票号码
     * @param invoiceCode 发票代码
     */
    public InvoiceDetails queryInvoiceDetails(String invoiceNo, String invoiceCode) {
        InvoiceDetails invoiceDetails = new InvoiceDetails();
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        // Both code and number must match. When no row matches, the method returns null, not an
        // empty details object.
        criteria.andInvoiceCodeEqualTo(invoiceCode);
        criteria.andInvoiceNoEqualTo(invoiceNo);
        InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);

        if (invSellerInvoiceEntity == null) {
            return null;
        }
        SellerInvoiceInfo sellerInvoiceInfo =
                JSON.parseObject(JSON.toJSONString(invSellerInvoiceEntity), SellerInvoiceInfo.class);

        // Only the header is filled; the item list and operation logs stay unset in this lookup.
        invoiceDetails.setInvoiceInfo(sellerInvoiceInfo);

        return invoiceDetails;
    }


    /**
     * 查询发票详情，含发票明细及操作日志
     *
     * @param invoiceId 发票id
     */
    public InvoiceDetails queryInvoiceDetailsById(Long invoiceId) {
        InvoiceDetails invoiceDetails = new InvoiceDetails();
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andIdEqualTo(invoiceId);
        // Loads the header by primary key; the items and logs below are queried with the same id.
        InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);
        SellerInvoiceInfo sellerInvoiceInfo =
                JSON.parseObject(JSON.toJSONString(invSellerInvoiceEntity), SellerInvoiceInfo.class);
        InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria itemCriteria = invSellerInvoiceItemExample.createCriteria();
        itemCriteria.andInvoiceIdEqualTo(invoiceId); //查询发票项
        List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList =
                invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

        List<InvoiceItem> invoiceItemList = Lists.newArrayList();

        invSellerInvoiceItemEntityList.stream()
                .forEach(item -> {
                    InvoiceItem invoiceItem = JSON.parseObject(JSON.toJSONString(item), InvoiceItem.class);
                    invoiceItemList.add(invoiceItem);
                });

        // Sums the deduction of every item starting from zero, so an invoice with no items gives
        // zero.
        BigDecimal deductionAmount = invSellerInvoiceItemEntityList.stream()
                .map(InvSellerInvoiceItemEntity::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);


        // A positive total goes in front of the remark. Deductions of 10.00 and 5.50 give "差额征税:
        // 15.50 " followed by the old remark, or by nothing when the remark was null. A zero total
        // leaves the remark unchanged.
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            String remark = sellerInvoiceInfo.getRemark() == null ? "" : sellerInvoiceInfo.getRemark();
            sellerInvoiceInfo.setRemark("差额征税: " + deductionAmount + " " + remark);
        }
        // Runs after the remark change and on the already converted items, so the service sees the
        // final header and item list.
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo,invoiceItemList);
        invoiceDetails.setInvoiceInfo(sellerInvoiceInfo);
        invoiceDetails.setInvoiceItemList(invoiceItemList);
        // The history is loaded last, ordered newest first.
        invoiceDetails.setOperationLogList(showInvoiceHistory(invoiceId));
        return invoiceDetails;
    }




    /**
     * 获取发票历史操作日志记录
     *
     * @param invoiceId 发票id
     */
    private List<InvoiceOperationLog> showInvoiceHistory(Long invoiceId) {
        List<InvoiceOperationLog> logList = Lists.newArrayList();
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        // Restricts the query to invoice-type logs for this id, so rows of other business types
        // that share the id are left out.
        example.createCriteria()
                .andBusinessIdEqualTo(invoiceId)
                .andBusinessTypeEqualTo((byte) LogBusinessType.INVOICE.getValue());
        // Sorts by create time, newest first, which the read in the log adapter that matches these
        // same filters does not do.
        example.setOrderByClause("create_time DESC");
        List<InvSellerBusinessLogEntity> invoiceHistoryList = invSellerBusinessLogDao.selectByExample(example);
        invoiceHistoryList.stream().forEach(item -> {
            InvoiceOperationLog invoiceOperationLog =
                    JSON.parseObject(JSON.toJSONString(item), InvoiceOperationLog.class);
            logList.add(invoiceOperationLog);
        });
        return logList;
    }

}
