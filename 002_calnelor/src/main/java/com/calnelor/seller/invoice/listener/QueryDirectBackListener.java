/*
 * Writes the outcome of a direct invoice sync back to its coordination log. The payload is parsed
 * as MsPimInvoiceSyncResponse, and its originalMsgId finds the log row by track message id. That
 * row then gets the raw response and a success or fail progress status.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncResponse;
import com.calnelor.seller.invoice.constant.enums.CoordinationProgressEnum;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceCoordinationLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogWithBLOBs;
import com.calnelor.xplatframework.model.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;

/**
 * @description: --直连开票同步接收返回数据
 **/
public class QueryDirectBackListener {

    private final static Logger logger = LoggerFactory.getLogger(QueryDirectBackListener.class);

    @Autowired
    private InvSellerInvoiceCoordinationLogDao invSellerInvoiceCoordinationLogDao;

    public void handleMessageDirect(Message<String> message) {
        String respString = message.getPayload();
        logger.info("开票协同直连返回监听器接收参数: {}", respString);

        MsPimInvoiceSyncResponse invoiceSyncResponse = JSON.parseObject(respString,
                MsPimInvoiceSyncResponse.class);

        Long trackId = invoiceSyncResponse.getOriginalMsgId();
        InvSellerInvoiceCoordinationLogExample example = new InvSellerInvoiceCoordinationLogExample();
        InvSellerInvoiceCoordinationLogExample.Criteria criterion = example.createCriteria();
        criterion.andTrackMsgIdEqualTo(trackId);

        InvSellerInvoiceCoordinationLogWithBLOBs invoiceCrdLog = invSellerInvoiceCoordinationLogDao
                .selectOneByExample(example);
        // A reply with no matching log row is logged and dropped without throwing.
        if (invoiceCrdLog == null) {
            logger.info("回写发票直连协同进项返回数据失败: {}", trackId);
            return;
        }

        // A fresh record carrying only the id, the response text and the status is used because
        // the selective update writes non-null fields only. Every other column of the row stays as
        // it was.
        InvSellerInvoiceCoordinationLogWithBLOBs record = new InvSellerInvoiceCoordinationLogWithBLOBs();
        record.setResContent(respString);
        // Only a code equal to Response.OK counts as success. Any other code, including null,
        // marks the coordination as failed.
        if (Response.OK.equals(invoiceSyncResponse.getCode())) {
            record.setProgressStatus(CoordinationProgressEnum.SUCCESS.value());
        } else {
            record.setProgressStatus(CoordinationProgressEnum.FAIL.value());
        }
        record.setId(invoiceCrdLog.getId());
        int row = invSellerInvoiceCoordinationLogDao.updateByPrimaryKeySelective(record);
        // Zero updated rows is only logged.
        if (row <= 0) {
            logger.info("回写发票直连协同进项返回数据失败: {}", trackId);
        }
    }
}
