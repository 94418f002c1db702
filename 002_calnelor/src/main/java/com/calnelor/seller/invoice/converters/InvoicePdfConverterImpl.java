/*
 * Turns a stored seller invoice entity and its item entities into the models used to fill an
 * invoice PDF. convert copies an InvSellerInvoiceEntity field by field into an InvoiceInfo,
 * turning a few flag and user-id fields into text or Integer on the way. convertPdfInvoice then
 * builds the AutoPdfInvoice header from that InvoiceInfo by calling the amount, operator,
 * purchaser, seller and control converters. For each line item, convertPdfDetailInfo combines the
 * production, amount and tax converters. Every amount goes through the injected BigDecimalMapper,
 * which is the only state the class holds. Most converters return null on null input, but
 * convertPdfInvoice returns null only when both the invoice and the date are null.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.pdf.AutoPdfControlInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoice;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceAmountInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceDetailInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfOperatorInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfProductionInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfPurchaserInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfSellerInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfTaxInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoicePdfConverterImpl implements InvoicePdfConverter {

  /**
   * Shared by the header and line-item amount converters; each monetary value read from
   * InvoiceInfo or an item entity passes through its convert method before it reaches a PDF model
   * setter.
   */
  private final BigDecimalMapper bigDecimalMapper;

  /**
   * Spring supplies the mapper through the constructor, so the field can stay final and is set
   * before any converter runs.
   */
  @Autowired
  public InvoicePdfConverterImpl(BigDecimalMapper bigDecimalMapper) {
    this.bigDecimalMapper = bigDecimalMapper;
  }

  @Override
  public AutoPdfInvoiceAmountInfo convertPdfInvoiceAmountInfo(InvoiceInfo invoiceInfo) {
    // Null in gives null out, so convertPdfInvoice and other callers get an empty amount block
    // rather than an exception.
    if (invoiceInfo == null) return null;

    AutoPdfInvoiceAmountInfo autoPdfInvoiceAmountInfo = new AutoPdfInvoiceAmountInfo();
    // Each of the three amounts is mapped on its own, so the mapper alone decides what a null
    // amount becomes in the PDF.
    autoPdfInvoiceAmountInfo.setAmountWithTax(bigDecimalMapper.convert(invoiceInfo.getAmountWithTax()));
    autoPdfInvoiceAmountInfo.setAmountWithoutTax(bigDecimalMapper.convert(invoiceInfo.getAmountWithoutTax()));
    autoPdfInvoiceAmountInfo.setTaxAmount(bigDecimalMapper.convert(invoiceInfo.getTaxAmount()));
    return autoPdfInvoiceAmountInfo;
  }

  @Override
  public AutoPdfOperatorInfo convertPdfOperatorInfo(InvoiceInfo invoiceInfo) {
    if (invoiceInfo == null) return null;

    AutoPdfOperatorInfo autoPdfOperatorInfo = new AutoPdfOperatorInfo();
    // The invoicer name is written to the operator's invoiceName field; the checker and cashier
    // names keep their own names.
    autoPdfOperatorInfo.setInvoiceName(invoiceInfo.getInvoicerName());
    autoPdfOperatorInfo.setCheckerName(invoiceInfo.getCheckerName());
    autoPdfOperatorInfo.setCashierName(invoiceInfo.getCashierName());
    return autoPdfOperatorInfo;
  }

  @Override
  public AutoPdfPurchaserInfo convertPdfPurchaserInfo(InvoiceInfo invoiceInfo) {
    if (invoiceInfo == null) return null;

    AutoPdfPurchaserInfo autoPdfPurchaserInfo = new AutoPdfPurchaserInfo();
    // The purchaser fields are copied as stored, with no trimming or formatting; only the names
    // change, for example purchaserTaxNo becomes purchaserTaxCode and purchaserTel becomes
    // purchaserTelNo.
    autoPdfPurchaserInfo.setPurchaserBank(invoiceInfo.getPurchaserBankName());
    autoPdfPurchaserInfo.setPurchaserTaxCode(invoiceInfo.getPurchaserTaxNo());
    autoPdfPurchaserInfo.setPurchaserTelNo(invoiceInfo.getPurchaserTel());
    autoPdfPurchaserInfo.setPurchaserName(invoiceInfo.getPurchaserName());
    autoPdfPurchaserInfo.setPurchaserAddress(invoiceInfo.getPurchaserAddress());
    autoPdfPurchaserInfo.setPurchaserBankAccount(invoiceInfo.getPurchaserBankAccount());
    return autoPdfPurchaserInfo;
  }

  @Override
  public AutoPdfSellerInfo convertPdfSellerInfo(InvoiceInfo invoiceInfo) {
    if (invoiceInfo == null) return null;

    AutoPdfSellerInfo autoPdfSellerInfo = new AutoPdfSellerInfo();
    // This mirrors the purchaser block field for field, reading the seller columns instead.
    autoPdfSellerInfo.setSellerBank(invoiceInfo.getSellerBankName());
    autoPdfSellerInfo.setSellerTaxCode(invoiceInfo.getSellerTaxNo());
    autoPdfSellerInfo.setSellerTelNo(invoiceInfo.getSellerTel());
    autoPdfSellerInfo.setSellerName(invoiceInfo.getSellerName());
    autoPdfSellerInfo.setSellerAddress(invoiceInfo.getSellerAddress());
    autoPdfSellerInfo.setSellerBankAccount(invoiceInfo.getSellerBankAccount());
    return autoPdfSellerInfo;
  }

  @Override
  public AutoPdfControlInfo convertPdfControlInfo(InvoiceInfo invoiceInfo, String templateVersion) {

    // templateVersion is not checked and is passed to the control block unchanged, even when it is
    // null.
    if (invoiceInfo == null) return null;

    AutoPdfControlInfo autoPdfControlInfo = new AutoPdfControlInfo();
    autoPdfControlInfo.setTemplateVersion(templateVersion);
    // specialInvoiceFlag is held as text, set from the entity in convert. A flag of "2" puts the
    // text "true" into productOil. A null flag or any other value puts "false" there.
    autoPdfControlInfo.setProductOil(Optional.ofNullable(invoiceInfo.getSpecialInvoiceFlag())
        .filter(s -> "2".equals(s)).map(s -> "true").orElse("false"));
    // Status must be non-null here, because intValue on a null status throws NullPointerException.
    // A status of 0 sets invalidFlag to true, and any other value, for example 1, sets it to
    // false.
    autoPdfControlInfo.setInvalidFlag(0 == invoiceInfo.getStatus().intValue());
    return autoPdfControlInfo;
  }

  @Override
  public AutoPdfInvoice convertPdfInvoice(InvoiceInfo invoiceInfo, String invoiceDate, String templateVersion) {
    // The method returns null only when both inputs are null. With only a date, it returns an
    // AutoPdfInvoice that carries the date and a null check code and nothing else.
    if (invoiceInfo == null && invoiceDate == null) return null;

    AutoPdfInvoice autoPdfInvoice = new AutoPdfInvoice();

    // The invoice-derived blocks are filled only inside this branch. Here invoiceInfo is non-null,
    // so none of the sub-converters returns null, and the control converter still needs a non-null
    // status.
    if (invoiceInfo != null){
      autoPdfInvoice.setInvoiceAmount(convertPdfInvoiceAmountInfo(invoiceInfo));
      autoPdfInvoice.setOperator(convertPdfOperatorInfo(invoiceInfo));
      autoPdfInvoice.setPurchaser(convertPdfPurchaserInfo(invoiceInfo));
      autoPdfInvoice.setSeller(convertPdfSellerInfo(invoiceInfo));
      autoPdfInvoice.setControl(convertPdfControlInfo(invoiceInfo, templateVersion));
      autoPdfInvoice.setRemark(invoiceInfo.getRemark());
      autoPdfInvoice.setCipherText(invoiceInfo.getCipherText());
      autoPdfInvoice.setInvoiceNo(invoiceInfo.getInvoiceNo());
      autoPdfInvoice.setInvoiceCode(invoiceInfo.getInvoiceCode());
      autoPdfInvoice.setInvoiceType(invoiceInfo.getInvoiceType());
    }

    // The date string is copied as given, with no parsing; a null date leaves the field unset.
    // Next comes the check code, which is null when invoiceInfo is null. Otherwise the invoice
    // keeps its check code unless its type equals InvoiceType.SPECIAL's value. Because equals is
    // called on the constant, a null invoice type keeps the check code and does not throw.
    if (invoiceDate != null) autoPdfInvoice.setInvoiceDate(invoiceDate);

    //特电票不要校验码
    autoPdfInvoice.setCheckCode(invoiceInfo == null || InvoiceType.SPECIAL.value().equals(invoiceInfo.getInvoiceType()) ? null : invoiceInfo.getCheckCode());

    return autoPdfInvoice;
  }


  @Override
  public AutoPdfInvoiceDetailInfo convertPdfDetailInfo(InvSellerInvoiceItemEntity item) {
    // The same item is handed to the three part converters, and each reads its own columns from
    // it; a non-null item always yields all three parts.
    if (item==null) return null;
    AutoPdfInvoiceDetailInfo autoPdfInvoiceDetailInfo = new AutoPdfInvoiceDetailInfo();
    autoPdfInvoiceDetailInfo.setProduction(convertPdfProductionInfo(item));
    autoPdfInvoiceDetailInfo.setAmount(convertPdfDetailAmountInfo(item));
    autoPdfInvoiceDetailInfo.setTax(convertPdfTaxInfo(item));
    return autoPdfInvoiceDetailInfo;
  }

  @Override
  public AutoPdfProductionInfo convertPdfProductionInfo(InvSellerInvoiceItemEntity item) {
    if (item==null) return null;
    AutoPdfProductionInfo autoPdfProductionInfo = new AutoPdfProductionInfo();
    // Column names change here: cargoName becomes productionName, itemSpec becomes specification
    // and quantityUnit becomes unitName.
    autoPdfProductionInfo.setProductionName(item.getCargoName());
    autoPdfProductionInfo.setSpecification(item.getItemSpec());
    autoPdfProductionInfo.setUnitName(item.getQuantityUnit());
    return autoPdfProductionInfo;
  }

  @Override
  public AutoPdfInvoiceDetailAmountInfo convertPdfDetailAmountInfo(InvSellerInvoiceItemEntity item) {
    if (item==null) return null;
    AutoPdfInvoiceDetailAmountInfo autoPdfInvoiceDetailAmountInfo = new AutoPdfInvoiceDetailAmountInfo();
    // The four line amounts go through the same mapper as the header amounts; no amount including
    // tax is set at line level.
    autoPdfInvoiceDetailAmountInfo.setAmountWithoutTax(bigDecimalMapper.convert(item.getAmountWithoutTax()));
    autoPdfInvoiceDetailAmountInfo.setTaxAmount(bigDecimalMapper.convert(item.getTaxAmount()));
    autoPdfInvoiceDetailAmountInfo.setQuantity(bigDecimalMapper.convert(item.getQuantity()));
    autoPdfInvoiceDetailAmountInfo.setUnitPrice(bigDecimalMapper.convert(item.getUnitPrice()));
    return autoPdfInvoiceDetailAmountInfo;
  }

  @Override
  public AutoPdfTaxInfo convertPdfTaxInfo(InvSellerInvoiceItemEntity item) {
    if (item==null) return null;
    AutoPdfTaxInfo autoPdfTaxInfo = new AutoPdfTaxInfo();
    // The tax policy text is copied from taxPreCon unchanged.
    autoPdfTaxInfo.setTaxPolicy(item.getTaxPreCon());
    // The rate is set only when present, so a null rate leaves the PDF field unset instead of
    // writing the text null; when present, it is written with toString.
    if (item.getTaxRate() != null) {
      autoPdfTaxInfo.setTaxRate(item.getTaxRate().toString());
    }
    // zeroTax is copied as stored, with no mapping.
    autoPdfTaxInfo.setZeroTax(item.getZeroTax());
    // preferentialTax becomes the text "true" only when taxPre is exactly "1"; null, "0" or any
    // other value gives "false".
    autoPdfTaxInfo.setPreferentialTax(String.valueOf("1".equals(item.getTaxPre())));
    return autoPdfTaxInfo;
  }

  @Override
  public InvoiceInfo convert(InvSellerInvoiceEntity invoice) {
    // A null entity gives null. Otherwise every later step copies one column, and most copies are
    // direct because the source and target names match.
    if (invoice==null) return null;
    InvoiceInfo invoiceInfo = new InvoiceInfo();
    invoiceInfo.setId(invoice.getId());
    invoiceInfo.setPreInvoiceId(invoice.getPreInvoiceId());
    invoiceInfo.setBatchNo(invoice.getBatchNo());
    invoiceInfo.setOutBatchNo(invoice.getOutBatchNo());
    invoiceInfo.setSalesbillId(invoice.getSalesbillId());
    invoiceInfo.setSalesbillNo(invoice.getSalesbillNo());
    invoiceInfo.setInvoiceCode(invoice.getInvoiceCode());
    invoiceInfo.setInvoiceNo(invoice.getInvoiceNo());
    invoiceInfo.setSellerGroupId(invoice.getSellerGroupId());
    invoiceInfo.setSellerTenantId(invoice.getSellerTenantId());
    invoiceInfo.setSellerNo(invoice.getSellerNo());
    invoiceInfo.setSellerId(invoice.getSellerId());
    invoiceInfo.setSellerCode(invoice.getSellerCode());
    invoiceInfo.setSellerName(invoice.getSellerName());
    invoiceInfo.setSellerTaxNo(invoice.getSellerTaxNo());
    invoiceInfo.setSellerTel(invoice.getSellerTel());
    invoiceInfo.setSellerAddress(invoice.getSellerAddress());
    invoiceInfo.setSellerBankName(invoice.getSellerBankName());
    invoiceInfo.setSellerBankAccount(invoice.getSellerBankAccount());
    invoiceInfo.setPurchaserName(invoice.getPurchaserName());
    invoiceInfo.setPurchaserGroupId(invoice.getPurchaserGroupId());
    invoiceInfo.setPurchaserTenantId(invoice.getPurchaserTenantId());
    invoiceInfo.setPurchaserId(invoice.getPurchaserId());
    invoiceInfo.setPurchaserNo(invoice.getPurchaserNo());
    invoiceInfo.setPurchaserTaxNo(invoice.getPurchaserTaxNo());
    invoiceInfo.setPurchaserTel(invoice.getPurchaserTel());
    invoiceInfo.setPurchaserAddress(invoice.getPurchaserAddress());
    invoiceInfo.setPurchaserBankName(invoice.getPurchaserBankName());
    invoiceInfo.setPurchaserBankAccount(invoice.getPurchaserBankAccount());
    invoiceInfo.setInvoiceColor(invoice.getInvoiceColor());
    invoiceInfo.setInvoiceType(invoice.getInvoiceType());
    invoiceInfo.setMachineCode(invoice.getMachineCode());
    invoiceInfo.setCheckCode(invoice.getCheckCode());
    invoiceInfo.setCashierName(invoice.getCashierName());
    invoiceInfo.setCheckerName(invoice.getCheckerName());
    invoiceInfo.setInvoicerName(invoice.getInvoicerName());
    invoiceInfo.setRemark(invoice.getRemark());
    invoiceInfo.setElectronicSignature(invoice.getElectronicSignature());
    invoiceInfo.setInvoiceOrigin(invoice.getInvoiceOrigin());
    invoiceInfo.setInvoiceFrom(invoice.getInvoiceFrom());
    invoiceInfo.setSystemOrig(invoice.getSystemOrig());
    invoiceInfo.setSystemOrigType(invoice.getSystemOrigType());
    // The special invoice flag is turned into text, so a stored 2 becomes "2", which
    // convertPdfControlInfo tests for. The null check keeps the field null rather than letting
    // String.valueOf write the text "null".
    if (invoice.getSpecialInvoiceFlag() != null){invoiceInfo.setSpecialInvoiceFlag(String.valueOf(invoice.getSpecialInvoiceFlag()));}
    invoiceInfo.setBillType(invoice.getBillType());
    invoiceInfo.setBusinessBillType(invoice.getBusinessBillType());
    invoiceInfo.setAmountWithTax(invoice.getAmountWithTax());
    invoiceInfo.setAmountWithoutTax(invoice.getAmountWithoutTax());
    invoiceInfo.setTaxAmount(invoice.getTaxAmount());
    invoiceInfo.setTaxRate(invoice.getTaxRate());
    invoiceInfo.setOriginInvoiceNo(invoice.getOriginInvoiceNo());
    invoiceInfo.setOriginInvoiceCode(invoice.getOriginInvoiceCode());
    invoiceInfo.setCipherText(invoice.getCipherText());
    invoiceInfo.setCipherTextTwoCode(invoice.getCipherTextTwoCode());
    invoiceInfo.setVirtualFlag(invoice.getVirtualFlag());
    invoiceInfo.setAbandonFlag(invoice.getAbandonFlag());
    invoiceInfo.setRedTime(invoice.getRedTime());
    // The red-letter user id follows the same rule: it becomes text when present and stays null
    // otherwise.
    if (invoice.getRedUserId() != null){invoiceInfo.setRedUserId(String.valueOf(invoice.getRedUserId()));}
    invoiceInfo.setRedUserName(invoice.getRedUserName());
    invoiceInfo.setRedFlag(invoice.getRedFlag());
    invoiceInfo.setRedNotificationNo(invoice.getRedNotificationNo());
    invoiceInfo.setStatus(invoice.getStatus());
    // Both flags go through Integer.valueOf only when non-null, so a missing flag stays null
    // instead of failing.
    invoiceInfo.setSaleListFileFlag((invoice.getSaleListFileFlag() != null ? Integer.valueOf(invoice.getSaleListFileFlag()) : null));
    invoiceInfo.setPrintContentFlag((invoice.getPrintContentFlag() != null ? Integer.valueOf(invoice.getPrintContentFlag()) : null));
    invoiceInfo.setPdfPath(invoice.getPdfPath());
    invoiceInfo.setReceiveUserEmail(invoice.getReceiveUserEmail());
    invoiceInfo.setMakeOutUnitName(invoice.getMakeOutUnitName());
    invoiceInfo.setHandleStatus(invoice.getHandleStatus());
    invoiceInfo.setHandleRemark(invoice.getHandleRemark());
    invoiceInfo.setOutCheckStatus(invoice.getOutCheckStatus());
    invoiceInfo.setOutLockConfig(invoice.getOutLockConfig());
    // lockFlag is stored as text in InvoiceInfo, and the null check again keeps a missing flag
    // null.
    if (invoice.getLockFlag() != null){invoiceInfo.setLockFlag(String.valueOf(invoice.getLockFlag()));}
    invoiceInfo.setIdentifyStatus(invoice.getIdentifyStatus());
    invoiceInfo.setPrintStatus(invoice.getPrintStatus());
    invoiceInfo.setRetreatStatus(invoice.getRetreatStatus());
    invoiceInfo.setPaymentStatus(invoice.getPaymentStatus());
    invoiceInfo.setMakeOutUnitCode(invoice.getMakeOutUnitCode());
    invoiceInfo.setCreateUserName(invoice.getCreateUserName());
    invoiceInfo.setCreateTime(invoice.getCreateTime());
    // The create, update and depose user ids are each turned into text separately, each behind its
    // own null check.
    if (invoice.getCreateUserId() != null){invoiceInfo.setCreateUserId(String.valueOf(invoice.getCreateUserId()));}
    invoiceInfo.setUpdateTime(invoice.getUpdateTime());
    invoiceInfo.setUpdateUserName(invoice.getUpdateUserName());
    if (invoice.getUpdateUserId() != null){invoiceInfo.setUpdateUserId(String.valueOf(invoice.getUpdateUserId()));}
    invoiceInfo.setDeposeUserName(invoice.getDeposeUserName());
    invoiceInfo.setDeposeTime(invoice.getDeposeTime());
    if (invoice.getDeposeUserId() != null){invoiceInfo.setDeposeUserId(String.valueOf(invoice.getDeposeUserId()));}
    invoiceInfo.setSysOrgId(invoice.getSysOrgId());
    invoiceInfo.setCustomerNo(invoice.getCustomerNo());
    invoiceInfo.setInvoiceUrl(invoice.getInvoiceUrl());
    // The twenty-five extension columns are copied one by one, by the same number, with no
    // conversion.
    invoiceInfo.setExt1(invoice.getExt1());
    invoiceInfo.setExt2(invoice.getExt2());
    invoiceInfo.setExt3(invoice.getExt3());
    invoiceInfo.setExt4(invoice.getExt4());
    invoiceInfo.setExt5(invoice.getExt5());
    invoiceInfo.setExt6(invoice.getExt6());
    invoiceInfo.setExt7(invoice.getExt7());
    invoiceInfo.setExt8(invoice.getExt8());
    invoiceInfo.setExt9(invoice.getExt9());
    invoiceInfo.setExt10(invoice.getExt10());
    invoiceInfo.setExt11(invoice.getExt11());
    invoiceInfo.setExt12(invoice.getExt12());
    invoiceInfo.setExt13(invoice.getExt13());
    invoiceInfo.setExt14(invoice.getExt14());
    invoiceInfo.setExt15(invoice.getExt15());
    invoiceInfo.setExt16(invoice.getExt16());
    invoiceInfo.setExt17(invoice.getExt17());
    invoiceInfo.setExt18(invoice.getExt18());
    invoiceInfo.setExt19(invoice.getExt19());
    invoiceInfo.setExt20(invoice.getExt20());
    invoiceInfo.setExt21(invoice.getExt21());
    invoiceInfo.setExt22(invoice.getExt22());
    invoiceInfo.setExt23(invoice.getExt23());
    invoiceInfo.setExt24(invoice.getExt24());
    invoiceInfo.setExt25(invoice.getExt25());
    // The remaining columns, through channel, are direct copies of the same name and type.
    invoiceInfo.setDiskNo(invoice.getDiskNo());
    invoiceInfo.setVeriStatus(invoice.getVeriStatus());
    invoiceInfo.setOfdPath(invoice.getOfdPath());
    invoiceInfo.setSellerBankInfo(invoice.getSellerBankInfo());
    invoiceInfo.setSellerAddrTel(invoice.getSellerAddrTel());
    invoiceInfo.setPurchaserBankInfo(invoice.getPurchaserBankInfo());
    invoiceInfo.setPurchaserAddrTel(invoice.getPurchaserAddrTel());
    invoiceInfo.setMakingReason(invoice.getMakingReason());
    invoiceInfo.setReceiveUserTel(invoice.getReceiveUserTel());
    invoiceInfo.setInvoiceKind(invoice.getInvoiceKind());
    invoiceInfo.setTaxInvoiceSource(invoice.getTaxInvoiceSource());
    invoiceInfo.setAllElectricInvoiceNo(invoice.getAllElectricInvoiceNo());
    invoiceInfo.setXmlUrl(invoice.getXmlUrl());
    invoiceInfo.setChannel(invoice.getChannel());
    return invoiceInfo;
  }
}
