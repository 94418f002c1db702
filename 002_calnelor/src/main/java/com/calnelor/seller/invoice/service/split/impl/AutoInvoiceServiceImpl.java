/*
 * Builds requests for the automatic-issuing client from pre-invoice id lists. autoInvoice packs
 * the ids, task id, terminal code and terminal name into one request, and skips the call with a
 * warning when no ids are given. resendMakeOutRequest packs the ids, task id and terminal details
 * into a resend request, logs it as JSON and sends it.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.calnelor.seller.invoice.client.AutoInvoiceClient;
import com.calnelor.seller.invoice.client.model.AutoInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;
import com.calnelor.seller.invoice.service.split.AutoInvoiceService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AutoInvoiceServiceImpl implements AutoInvoiceService {

  private static final Logger logger = LoggerFactory.getLogger(AutoInvoiceServiceImpl.class);

  @Autowired
  private AutoInvoiceClient autoInvoiceClient;

  @Override
  public void autoInvoice(String terminalCode, List<Long> preBillIdList, Long taskId, String terminalName) {
    // A null or empty list returns before any request is built, so the client is never called
    // without ids.
    if(CollectionUtils.isEmpty(preBillIdList)){
      logger.warn("taskId:{}自动开具失败,预制发票不能为空", taskId);
      return;
    }
    logger.info("taskId:{}进入自动开具", taskId);
    AutoInvoiceRequest request = new AutoInvoiceRequest();
    request.setPreInvoiceIdList(preBillIdList);
    request.setTaskId(taskId);
    request.setTerminalCode(terminalCode);
    request.setTerminalName(terminalName);
    autoInvoiceClient.autoInvoice(request);
  }

  @Override
  public void resendMakeOutRequest(ResendTerminalInfo terminalInfo, List<Long> preInvoiceIdList,Long taskId) {
    ResendMakeOutInvoiceRequest request = new ResendMakeOutInvoiceRequest();
    request.setPreInvoiceIdList(preInvoiceIdList);
    request.setResendTerminalInfo(terminalInfo);
    request.setTaskId(taskId);
    // Logged before the call, so the request is recorded even if sending throws; empty id lists
    // are not filtered here.
    logger.info("调用重新发起开具请求参数:{}", JsonUtils.writeObjectToFastJson(request));
    autoInvoiceClient.resendMakeOutInvoice(request);
  }
}
