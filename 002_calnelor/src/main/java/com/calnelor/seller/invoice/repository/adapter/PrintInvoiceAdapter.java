/*
 * Builds and sends a print request to the taxware invoice service for a batch of stored seller
 * invoices, either as invoices or as sale lists. The two public methods only pick a print mode and
 * delegate to one shared routine. That routine loads each invoice and its items through the DAOs,
 * converts them with the two mapping methods into the service's request model, and posts a single
 * request. A generated serial number ties the request to one operation-log row per found invoice.
 * Those rows are written in one batch only after the service answers, with a status taken from the
 * response head code.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4AttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.PurchaserInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.SellerInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose injected collaborators are used only inside a call; it holds no per-request
 * state between calls.
 */
@Component
public class PrintInvoiceAdapter {
  @Autowired
  private InvoiceApi taxwareInvoiceApi;
  @Autowired
  private IDGenerator idGenerator;
  @Autowired
  private InvSellerInvoiceDao invSellerInvoiceDao;
  @Autowired
  private InvSellerInvoiceItemDao invSellerInvoiceItemDao;
  @Autowired
  private OperationLogManager operationLogManager;
  /**
   * Supplies the current user; when one is present, its group id and name replace the generated
   * serial number as the tenant identity in the request head.
   */
  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  private static final Logger LOGGER = LoggerFactory.getLogger(PrintInvoiceAdapter.class);

  /**
   * Prints the listed invoices in invoice mode; terminal, device, print type and transaction id
   * are forwarded to the shared routine.
   */
  public Print4Response printInvoice(Long terminalId, List<Long> idList, Long deviceId, String printType, Long txId) {
    Print4Response response = createPrintRequestAndPrint(idList, PrintMode.PRINT_INVOICE.value(), terminalId, deviceId, printType, txId );
    LOGGER.info("printInvoiceResponse:{}", response.toString());

    return response;
  }

  /**
   * Same flow as printInvoice, differing only in sending the sale-list print mode.
   */
  public Print4Response printSaleList(Long terminalId, List<Long> idList, Long deviceId, String printType, Long txId) {
    Print4Response response = createPrintRequestAndPrint(idList, PrintMode.PRINT_SALELIST.value(), terminalId, deviceId, printType, txId);
    LOGGER.info("printSaleListResponse:{}", response.toString());

    return response;
  }

  /**
   * Order matters here: the service is called before any log row is stored, so if the remote call
   * throws, no operation log is written for the batch.
   */
  private Print4Response createPrintRequestAndPrint(List<Long> invoiceIdList, String mode, Long terminalId, Long deviceId, String printType, Long txId) {
    // A missing device id is sent as 0 rather than null; for example, a call with deviceId null
    // reaches the request attributes as 0L.
    if (deviceId == null) {
      deviceId = 0L;
    }
    List<InvoiceInfo> invoiceInfoList = Lists.newArrayList();
    // One id per call serves as the request's serial number, the serial number of every log row,
    // and the tenant fallback; with id 12345 and no user, tenantId and tenantName both become
    // "12345".
    Long serialNo = idGenerator.nextId();
    String tenantId = serialNo+"";
    String tenantName = serialNo+"";
    UserInfo user = userInfoHolder.get();
    if(user != null) {
      tenantId = user.getGroupId() + "";
      tenantName = user.getGroupName();
    }
    // Overwritten by each found invoice, so the request carries the type of the last one in the
    // list; it stays empty when none of the ids is found.
    String invoiceMainType = "";

    //日志
    List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();

    // Ids are processed in list order, so the invoice list and the log rows follow the caller's
    // order.
    for (Long invoiceId : invoiceIdList) {
      InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
      InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
      criteria.andIdEqualTo(invoiceId);
      InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);

      // Ids with no stored invoice are skipped without error: they get neither a request entry nor
      // a log row, so three ids with one missing yield two invoices.
      if (invSellerInvoiceEntity == null) continue;

      invoiceMainType = invSellerInvoiceEntity.getInvoiceType();
      InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
      InvSellerInvoiceItemExample.Criteria itemCriteria = invSellerInvoiceItemExample.createCriteria();
      itemCriteria.andInvoiceIdEqualTo(invoiceId);
      // All items of the invoice are loaded by invoice id; an empty result just gives an invoice
      // with no details.
      List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

      InvoiceInfo invoiceInfo = ourInvTotaxwareInvoiceInfo(invSellerInvoiceEntity, invSellerInvoiceItemEntityList);
      //日志
      InvSellerOperationEntity operation = new InvSellerOperationEntity();
      // Status is left unset here and filled in after the service replies.
      operation.setTxId(txId);
      operation.setSerialNo(serialNo);
      operation.setBusinnessId(invoiceId);
      operation.setOperationType(OperationType.PRINT_INVOICE.getValue());
      operationEntities.add(operation);
      invoiceInfoList.add(invoiceInfo);

    }

    // Built once for the whole batch, so all invoices share one head, mode, attributes and print
    // type, and the request is still sent when the invoice list is empty.
    Print4Request printInvoiceRequest = new Print4Request();
    RequestHead head = new RequestHead();
    head.setTenantName(tenantName);
    head.setTenantId(tenantId);
    printInvoiceRequest.setHead(head);
    printInvoiceRequest.setMode(mode);
    Print4AttrInfo attr = new Print4AttrInfo();
    attr.setInvoiceMainType(invoiceMainType);
    attr.setSerialNo(serialNo+"");
    attr.setDeviceId(deviceId);
    attr.setTerminalId(terminalId);

    printInvoiceRequest.setAttr(attr);
    printInvoiceRequest.setPrintType(printType);
    printInvoiceRequest.setInvoiceList(invoiceInfoList);
    LOGGER.info("printInvoiceRequest:{}", JSON.toJSONString(printInvoiceRequest));

    Print4Response response = taxwareInvoiceApi.invoicePrint4Post(printInvoiceRequest);

    LOGGER.info("printInvoiceResponse:{}", response.toString());
    // A positive head code marks every log row PROCESSING, while zero or a negative code marks
    // them all PROCESS_FAIL; for example, code 1 gives PROCESSING and code 0 gives PROCESS_FAIL.
    if(response.getHead().getCode() > 0 ) {
      operationEntities.stream().forEach(operat -> operat.setProcessStatus(RequestLogStatus.PROCESSING.getValue()));
    } else {
      operationEntities.stream().forEach(operat -> operat.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue()));
    }
    operationLogManager.batchInsert(operationEntities);

    // The response's serial number is replaced with the caller's transaction id as a string (txId
    // 77 becomes "77"), not the generated number sent in the attributes.
    response.setSerialNo(txId+"");
    return response;
  }


  /**
   * Maps one stored invoice into the service model, building operator, purchaser, seller, control,
   * red info, vehicle and amount blocks and one detail per item.
   */
  private InvoiceInfo ourInvTotaxwareInvoiceInfo(InvSellerInvoiceEntity invSellerInvoiceEntity, List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList) {
    InvoiceInfo invoiceInfo = new InvoiceInfo();
    // The pre-invoice id must be non-null because it is converted with toString; the resulting pid
    // is also copied onto every detail line.
    invoiceInfo.setPid(invSellerInvoiceEntity.getPreInvoiceId().toString());
    invoiceInfo.setCheckCode(invSellerInvoiceEntity.getCheckCode());
    invoiceInfo.setCipherText(invSellerInvoiceEntity.getCipherText());
    invoiceInfo.setCipherTextTwoCode(invSellerInvoiceEntity.getCipherTextTwoCode());
    invoiceInfo.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());
    invoiceInfo.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
    invoiceInfo.setInvoiceType(invSellerInvoiceEntity.getInvoiceType());
    invoiceInfo.setListGoodsName(invSellerInvoiceEntity.getMakeOutUnitName());
    invoiceInfo.setMachineCode(invSellerInvoiceEntity.getMachineCode());
    invoiceInfo.setRemark(invSellerInvoiceEntity.getRemark());
    invoiceInfo.setInvoiceDate(invSellerInvoiceEntity.getPaperDrawDateStr());
    OperatorInfo operator = new OperatorInfo();
    operator.setCashierName(invSellerInvoiceEntity.getCashierName());
    operator.setCheckerName(invSellerInvoiceEntity.getCheckerName());
    operator.setInvoicerName(invSellerInvoiceEntity.getInvoicerName());
    invoiceInfo.setOperator(operator);

    PurchaserInfo purchaser = new PurchaserInfo();
    purchaser.setPurchaserAddress(invSellerInvoiceEntity.getPurchaserAddress());
    purchaser.setPurchaserBankAccount(invSellerInvoiceEntity.getPurchaserBankAccount());
    purchaser.setPurchaserBankName(invSellerInvoiceEntity.getPurchaserBankName());
    purchaser.setPurchaserName(invSellerInvoiceEntity.getPurchaserName());
    purchaser.setPurchaserTaxNo(invSellerInvoiceEntity.getPurchaserTaxNo());
    purchaser.setPurchaserTel(invSellerInvoiceEntity.getPurchaserTel());
    invoiceInfo.setPurchaser(purchaser);


    SellerInfo seller = new SellerInfo();
    seller.setSellerAddress(invSellerInvoiceEntity.getSellerAddress());
    seller.setSellerBankAccount(invSellerInvoiceEntity.getSellerBankAccount());
    seller.setSellerBankName(invSellerInvoiceEntity.getSellerBankName());
    seller.setSellerName(invSellerInvoiceEntity.getSellerName());
    seller.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
    seller.setSellerTel(invSellerInvoiceEntity.getSellerTel());
    invoiceInfo.setSeller(seller);

    InvoiceControlInfo control = new InvoiceControlInfo();
    // The sale-list file flag is sent as its integer value in text, so a flag of 1 becomes "1"; it
    // must be non-null.
    control.setSaleListFileFlag(invSellerInvoiceEntity.getSaleListFileFlag().intValue() + "");
    invoiceInfo.setControl(control);

    RedInfo redInfo = new RedInfo();
    redInfo.setRedNotificationNo(invSellerInvoiceEntity.getRedNotificationNo());
    redInfo.setOriginalInvoiceNo(invSellerInvoiceEntity.getOriginInvoiceNo());
    redInfo.setOriginalInvoiceCode(invSellerInvoiceEntity.getOriginInvoiceCode());
    invoiceInfo.setRedInfo(redInfo);
    // An empty vehicle block is attached with no fields set.
    VehicleInfo vehicleInfo = new VehicleInfo();
    invoiceInfo.setVehicleInfo(vehicleInfo);

    InvoiceAmountInfo amountInfo = new InvoiceAmountInfo();
    // Amounts are sent as their toString text, so the tax amount and both totals must be non-null.
    amountInfo.setTaxAmount(invSellerInvoiceEntity.getTaxAmount().toString());
    amountInfo.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().toString());
    amountInfo.setAmountWithoutTax(invSellerInvoiceEntity.getAmountWithoutTax().toString());
    invoiceInfo.setAmountInfo(amountInfo);

    List<InvoiceDetailInfo> detailList = Lists.newArrayList();
    // Details keep the order of the item query, and each one receives the invoice's pid to link it
    // to its parent.
    invSellerInvoiceItemEntityList.stream().forEach(ourIterm -> {
      detailList.add(ourInvItermTotaxwareInvoiceIterm(ourIterm, invoiceInfo.getPid()));
    });
    invoiceInfo.setDetails(detailList);

    return invoiceInfo;
  }

  /**
   * Converts one stored item into a detail entry; every numeric field goes out as toString text,
   * so unit price, quantity, tax rate and all amount and discount fields must be non-null.
   */
  private InvoiceDetailInfo ourInvItermTotaxwareInvoiceIterm(InvSellerInvoiceItemEntity invoiceItem, String pid) {
    InvoiceDetailInfo invoiceDetailInfo = new InvoiceDetailInfo();
    ProductionInfo productionInfo = new ProductionInfo();
    productionInfo.setCargoCode(invoiceItem.getCargoCode());
    productionInfo.setCargoName(invoiceItem.getCargoName());
    productionInfo.setItemSpec(invoiceItem.getItemSpec());
    productionInfo.setQuantityUnit(invoiceItem.getQuantityUnit());
    invoiceDetailInfo.setProductionInfo(productionInfo);

    InvoiceDetailAmountInfo amountInfo = new InvoiceDetailAmountInfo();
    amountInfo.setUnitPrice(invoiceItem.getUnitPrice().toString());
    amountInfo.setTaxDedunction(invoiceItem.getDiscountTax().toString());
    amountInfo.setTaxAmount(invoiceItem.getTaxAmount().toString());
    amountInfo.setQuantity(invoiceItem.getQuantity().toString());
    amountInfo.setAmountWithTax(invoiceItem.getAmountWithTax().toString());
    amountInfo.setAmountWithoutTax(invoiceItem.getAmountWithoutTax().toString());
    invoiceDetailInfo.setAmountInfo(amountInfo);

    DiscountInfo discountInfo = new DiscountInfo();
    discountInfo.setDiscountTax(invoiceItem.getDiscountTax().toString());
    discountInfo.setDiscountWithoutTax(invoiceItem.getDiscountWithoutTax().toString());
    discountInfo.setDiscountWithTax(invoiceItem.getDiscountWithTax().toString());
    invoiceDetailInfo.setDiscountInfo(discountInfo);

    TaxInfo taxInfo = new TaxInfo();
    taxInfo.setGoodsNoVer(invoiceItem.getGoodsNoVer());
    taxInfo.setGoodsTaxNo(invoiceItem.getGoodsTaxNo());
    taxInfo.setTaxItem(invoiceItem.getTaxItem());
    taxInfo.setTaxPre(invoiceItem.getTaxPre());
    taxInfo.setTaxPreCon(invoiceItem.getTaxPreCon());
    taxInfo.setTaxRate(invoiceItem.getTaxRate().toString());
    taxInfo.setZeroTax(invoiceItem.getZeroTax());
    invoiceDetailInfo.setTaxInfo(taxInfo);

    // The pid passed in is the parent invoice's pid, set by the caller rather than read from the
    // item.
    invoiceDetailInfo.setPid(pid);
    invoiceDetailInfo.setPriceMethod(invoiceItem.getPriceMethod());
    invoiceDetailInfo.setItemTypeCode(invoiceItem.getItemCode());
    invoiceDetailInfo.setDiscountType(invoiceItem.getDiscountFlag());
    return invoiceDetailInfo;
  }
}
