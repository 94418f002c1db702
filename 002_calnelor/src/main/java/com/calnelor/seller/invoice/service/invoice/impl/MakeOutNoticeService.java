/*
 * Builds invoice make-out notices and sends them on. queryInvoiceNoticeDomain turns invoice
 * entities into a NoticeDomain holding one MakeOutSuccessMsg per invoice, with detail lines,
 * invoice numbers and a cooperation flag. sendMsg takes such a domain and first has BillHandler
 * complete the bills. It then re-reads the message as NoticeBillMsg records and posts the
 * referenced pre-invoices to the collaboration message bus. The class keeps no mutable state of
 * its own beyond its injected collaborators.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.invoice.client.model.DetailInfo;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.client.model.NoticeBillMsg;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.handler.BillHandler;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.bill.BillItemRelationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * T is the payload type of the NoticeDomain taken by sendMsg, while both builder methods always
 * return a List<MakeOutSuccessMsg> payload.
 */
@Component
public class MakeOutNoticeService<T> {

  private static final Logger logger = LoggerFactory.getLogger(MakeOutNoticeService.class);

  @Autowired
  private BillItemRelationService billItemRelationService;
  @Autowired
  private BillHandler billHandler;
  @Autowired
  private MessageBusHelper messageBusHelper;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;
  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  @Autowired
  private InvoiceQueryFacade invoiceQueryFacade;

  /**
   * Steps run in a fixed order: log, complete bills, parse the message, then post pre-invoices
   * only if any usable pre-invoice id was found.
   */
  public void sendMsg(final NoticeDomain<T> noticeDomain,
      String operationName, Long operatorId) {
    logger.info("send make out success msg, txId = {}, msg = {}, type = {}",
        noticeDomain.getTxId(), CommonTools.truncateString(String.valueOf(noticeDomain.getMessage())),
        noticeDomain.getOperationType());
    billHandler.billComplete(noticeDomain, operationName, operatorId);
    // The payload is written to JSON and parsed back as NoticeBillMsg, so this works for any T
    // whose JSON is a list of objects with matching field names.
    List<NoticeBillMsg> msgList =
        JsonUtils.writeFastJsonToListObject(JsonUtils.toJsonString(noticeDomain.getMessage()),
            NoticeBillMsg.class);
    // Only positive pre-invoice ids are kept, so for ids [12, 0, 7] the query receives [12, 7].
    List<Long> preIds = msgList.stream().map(NoticeBillMsg::getPreInvoiceId)
        .filter(preId -> preId > 0).collect(Collectors.toList());
    // Pre-invoices are looked up under the current user's group id, and null is passed when the
    // holder has no user.
    if (CollectionUtils.isNotEmpty(preIds)) {
      // post to cooperation
      messageBusHelper.collaborationPreInvoice(preInvoiceDataService.queryByPreInvoiceIds(preIds,
          Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)),
          CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
    }
  }

  public NoticeDomain<List<MakeOutSuccessMsg>> queryInvoiceNoticeDomain(
      List<InvSellerInvoiceEntity> invoices, Set<Long> notCooperationIds) {
    NoticeDomain<List<MakeOutSuccessMsg>> result = new NoticeDomain<>();

    List<MakeOutSuccessMsg> noticeBillMsgList = new ArrayList<>(invoices.size());
    invoices.forEach(invoice -> {
      MakeOutSuccessMsg noticeBillMsg = new MakeOutSuccessMsg();
      // Invoices of any origin other than DRAW take detail lines from bill-item relations and take
      // batch, number and code from the linked pre-invoice record.
      if(!invoice.getInvoiceOrigin().equals(InvoiceOriginEnum.DRAW.getValue())) {
        List<DetailInfo> detailItems = billItemRelationService
                .queryBillItemRelationList(invoice.getPreInvoiceId(), invoice.getSellerGroupId());
        noticeBillMsg.setDetailInfoList(detailItems);
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService
                .queryPreInvoiceById(invoice.getPreInvoiceId(),invoice.getSellerGroupId());
        noticeBillMsg.setBatchNo(preInvoiceEntity.getBatchNo());
        noticeBillMsg.setInvoiceNo(preInvoiceEntity.getInvoiceNo());
        noticeBillMsg.setInvoiceCode(preInvoiceEntity.getInvoiceCode());
        noticeBillMsg.setInvoiceId(invoice.getId());
        // The stored origin string is parsed to an Integer, and it stays null when absent.
        noticeBillMsg.setInvoiceOrigin(null!=invoice.getInvoiceOrigin() ? Integer.valueOf(invoice.getInvoiceOrigin()) : null);
        noticeBillMsg.setPreInvoiceId(invoice.getPreInvoiceId());
      }else {
        // DRAW-origin invoices instead load their detail lines through the invoice query facade.
        logger.error("发票抽取的发票不可能走到这{}",invoice.getId());
        QuerySellerInvoiceDetailsRequest querySellerInvoiceDetailsRequest = new QuerySellerInvoiceDetailsRequest();
        querySellerInvoiceDetailsRequest.setInvoiceId(invoice.getId());
        InvoiceDetails invoiceDetails = invoiceQueryFacade.queryInvoiceDetailsById(invoice.getId(),true,invoice.getSellerGroupId());
        if(null == invoiceDetails){
          logger.info("查询发票详情结果为null{}",invoice.getId());
          // This return only leaves the lambda for this invoice, so it is skipped and the result
          // can hold fewer entries than the input list.
          return;
        }
        List<InvoiceItem> invoiceItems = invoiceDetails.getInvoiceItemList();
        if(org.springframework.util.CollectionUtils.isEmpty(invoiceItems)){
          logger.info("查询发票详情列表结果为null{}",invoice.getId());
          return;
        }
        // Each InvoiceItem is property-copied into a new DetailInfo.
        List<DetailInfo> detailItems = invoiceItems.stream().map(item->{
          DetailInfo din = new DetailInfo();
          BeanUtils.copyProperties(item,din);
          return din;
        }).collect(Collectors.toList());
        noticeBillMsg.setDetailInfoList(detailItems);
        // Here batch, number and code come from the invoice entity itself, and invoiceOrigin is
        // left unset.
        noticeBillMsg.setBatchNo(invoice.getBatchNo());
        noticeBillMsg.setInvoiceNo(invoice.getInvoiceNo());
        noticeBillMsg.setInvoiceCode(invoice.getInvoiceCode());
        noticeBillMsg.setInvoiceId(invoice.getId());
        noticeBillMsg.setPreInvoiceId(invoice.getPreInvoiceId());
      }
      // The flag is 0 when the invoice id is in notCooperationIds, otherwise 1, and a null set
      // gives 1 to every invoice before the type check.
      if ((notCooperationIds != null && notCooperationIds.contains(invoice.getId()))) {
        noticeBillMsg.setCooperationFlag(0);
      } else {
        noticeBillMsg.setCooperationFlag(1);
      }
      // QC and QS invoices are never marked for cooperation
      if (InvoiceType.QC.value().equals(invoice.getInvoiceType())
              || InvoiceType.QS.value().equals(invoice.getInvoiceType())) {
        // An invoice of type QC that is absent from the set is first given 1 and then overwritten
        // to 0 here.
        noticeBillMsg.setCooperationFlag(0);
      }
      noticeBillMsgList.add(noticeBillMsg);
    });
    // Only the message is filled in, and txId and operation type are left for the caller to set.
    result.setMessage(noticeBillMsgList);
    return result;
  }

  /**
   * Delegates unchanged to queryInvoiceNoticeDomain with the same arguments.
   */
  public NoticeDomain<List<MakeOutSuccessMsg>> queryNoticeDomain(List<InvSellerInvoiceEntity> invoices, Set<Long> notCooperationIds) {
    return queryInvoiceNoticeDomain(invoices, notCooperationIds);
  }
}
