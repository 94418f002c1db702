/*
 * Builds the rows of a monthly accountant report by copying operator details, invoice fields and
 * sales bill fields onto a report entity, and prepares the lookups those copies need. One helper
 * maps target sales bill ids to source ids, and another sums pre-invoice detail amounts per bill.
 * The caller must run fillAccountantReportEntityByBill before fillAccountantReportEntityByInvoice
 * on the same report, because the invoice step copies the occupied amounts that the bill step
 * sets. The caller's billResidueAmountMap carries each sales bill's remaining amount from one bill
 * call to the next.
 */
package com.calnelor.seller.invoice.service.report;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.bill.client.model.TargetSourceBillRelationInfo;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.report.domain.BillReleationInvoiceInfo;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ReportHepler {

  private Logger logger = LoggerFactory.getLogger(ReportGeneratorManager.class);

  /**
   * Supplies the pre-invoice detail rows that buildBillIdPreId2AmountMap groups.
   */
  @Autowired
  private PreInvoiceRelationDataService preInvoiceRelationDataService;

  /**
   * Labels the row with DateTools.lastMonth(), so a report built now belongs to the previous
   * month. The same user is stored as creator and updater, and the two separate new Date() calls
   * can differ by a few milliseconds.
   */
  public void fillUserOperatorInfo(CustomSumitomocorpAccountantReportEntity accountantReportEntity,
      UserInfo userInfo) {
    accountantReportEntity.setMonthYear(DateTools.lastMonth());
    accountantReportEntity.setCreateUser(userInfo.getUserId());
    accountantReportEntity.setCreateUserName(userInfo.getUserName());
    accountantReportEntity.setUpdateUser(userInfo.getUserId());
    accountantReportEntity.setUpdateUserName(userInfo.getUserName());
    accountantReportEntity.setCreateTime(new Date());
    accountantReportEntity.setUpdateTime(new Date());
  }

  /**
   * With no invoice, the text fields become empty strings and the totals become zero, while the
   * paper draw date is left as it was.
   */
  public void fillAccountantReportEntityByInvoice(InvSellerInvoiceEntity  invoice, CustomSumitomocorpAccountantReportEntity  report) {
    if (Objects.isNull(invoice)) {
      report.setBusinessBillType("");
      report.setInvoiceNo("");
      report.setInvoiceCode("");
      report.setInvoiceTotalAmountWithTax(BigDecimal.ZERO);
      report.setInvoiceTotalTaxAmount(BigDecimal.ZERO);
      report.setInvoiceSellerName("");
    } else {
      report.setBusinessBillType(invoice.getBusinessBillType());
      report.setInvoiceNo(invoice.getInvoiceNo());
      report.setInvoiceCode(invoice.getInvoiceCode());
      report.setInvoiceTotalAmountWithTax(invoice.getAmountWithTax());
      report.setInvoiceTotalTaxAmount(invoice.getTaxAmount());
      report.setInvoiceSellerName(invoice.getSellerName());
      report.setInvoicePaperDrawDate(invoice.getPaperDrawDate());
    }
    // This runs in both branches and copies whatever occupied amounts the bill step stored, so
    // these stay null if that step never set them.
    report.setInvoiceAmountWithTax(report.getOccupiedAmountWithTax());
    report.setInvoiceTaxAmount(report.getOccupiedTaxAmount());
  }

  /**
   * Replaces each target id with the distinct source ids of its relations, and passes an id
   * through unchanged when its relation list is missing or empty. For example, targets [1,2] with
   * map {1:[10,10,11]} give [10,11,2]. Duplicates are removed only within one target, and the
   * output keeps the input order.
   */
  public List<Long> convertTarget2SourceBillIdList(List<Long> invoice4targetSalesbillIdList,Map<Long, List<TargetSourceBillRelationInfo>> targetSourceBillRelationMap) {
    List<Long>  invoice4SourceSalesbillIdList = Lists.newArrayList();
    for (Long targetSalesbillId : invoice4targetSalesbillIdList) {
      List<TargetSourceBillRelationInfo> relationInfoList = targetSourceBillRelationMap.get(targetSalesbillId);
      if (!CollectionUtils.isEmpty(relationInfoList)) {
        invoice4SourceSalesbillIdList.addAll(
            relationInfoList.stream().map(item -> item.getSourceSalesbillId()).distinct().collect(Collectors.toList()));
      } else {
        invoice4SourceSalesbillIdList.add(targetSalesbillId);
      }
    }
    return invoice4SourceSalesbillIdList;
  }


  /**
   * Groups detail rows by original bill id and pre-invoice id, summing the amount with tax and the
   * tax amount. For example, two rows for bill 5 with amounts 100 and 50 give one entry worth 150.
   */
  public Map<String, BillReleationInvoiceInfo> buildBillIdPreId2AmountMap(Long preInvoiceId, Long sellerGroupId) {
    //构建票和原始票的金额map
    Map<String, BillReleationInvoiceInfo> billIdPreId2AmountMap = Maps.newHashMap();
    List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntityList =
        preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(preInvoiceId, sellerGroupId);
    for (InvSellerPreOriginalSalesDetailEntity detailEntity : invSellerPreOriginalSalesDetailEntityList) {
      // The key is a string, so callers must build the same "billId_preInvoiceId" text to look up
      // an entry.
      String key = detailEntity.getOriginalSalesbillId() + "_" + detailEntity.getPreInvoiceId();
      BillReleationInvoiceInfo releationInvoiceInfo = billIdPreId2AmountMap.get(key);
      if (Objects.isNull(releationInvoiceInfo)) {
        releationInvoiceInfo = new BillReleationInvoiceInfo();
        releationInvoiceInfo.setOriginalSalesbillId(detailEntity.getOriginalSalesbillId());
        releationInvoiceInfo.setPreInvoiceId(detailEntity.getPreInvoiceId());
        releationInvoiceInfo.setAmountWithTax(detailEntity.getAmountWithTax());
        releationInvoiceInfo.setTaxAmount(detailEntity.getTaxAmount());
      } else {
        // BigDecimal.add throws on a null argument, so every detail row must carry non-null
        // amounts.
        releationInvoiceInfo.setAmountWithTax(releationInvoiceInfo.getAmountWithTax().add(detailEntity.getAmountWithTax()));
        releationInvoiceInfo.setTaxAmount(releationInvoiceInfo.getTaxAmount().add(detailEntity.getTaxAmount()));
      }
      billIdPreId2AmountMap.put(key, releationInvoiceInfo);
    }
    return billIdPreId2AmountMap;
  }

  /**
   * Copies the bill header onto the report, then fills the occupied, difference and residue
   * amounts according to whether a relation and an invoice are both present.
   */
  public void fillAccountantReportEntityByBill(InvSellerInvoiceEntity  invoice, InvoiceBillMainExt invoiceBillMainExt,BillReleationInvoiceInfo releationInvoiceInfo,CustomSumitomocorpAccountantReportEntity report,
      Map<String, BigDecimal> billResidueAmountMap) {
    report.setBusinessBillType(invoiceBillMainExt.getBusinessBillType());
    report.setSalesbillNo(invoiceBillMainExt.getSalesbillNo());
    report.setBillAccountantNo(invoiceBillMainExt.getExt3());
    report.setBillYear(invoiceBillMainExt.getExt7());
    report.setSellerNo(invoiceBillMainExt.getSellerNo());
    report.setBillSection(invoiceBillMainExt.getExt1());
    report.setPurchaserNo(invoiceBillMainExt.getPurchaserNo());
    report.setPurchaserName(invoiceBillMainExt.getPurchaserName());
    report.setAmountWithTax(invoiceBillMainExt.getAmountWithTax());
    report.setTaxAmount(invoiceBillMainExt.getTaxAmount());
    // Stays zero when there is no relation, so unrelated bills report a residue of zero.
    BigDecimal unAlreadyMakeAmountWithTax = BigDecimal.ZERO;
    //判断是否关联
    if (Objects.nonNull(releationInvoiceInfo)  && Objects.nonNull(invoice)) {
      report.setOccupiedAmountWithTax(releationInvoiceInfo.getAmountWithTax());
      report.setOccupiedTaxAmount(releationInvoiceInfo.getTaxAmount());
      unAlreadyMakeAmountWithTax = billResidueAmountMap.getOrDefault(invoiceBillMainExt.getSalesbillNo(), invoiceBillMainExt.getAmountWithTax());
      unAlreadyMakeAmountWithTax = unAlreadyMakeAmountWithTax.subtract(releationInvoiceInfo.getAmountWithTax());
      billResidueAmountMap.put(invoiceBillMainExt.getSalesbillNo(), unAlreadyMakeAmountWithTax);
    } else if (Objects.nonNull(releationInvoiceInfo)) {
      report.setDifferentAmount(releationInvoiceInfo.getAmountWithTax());
    }
    report.setBillResidueAmount(unAlreadyMakeAmountWithTax);
    // The invoice residue is always reported as zero.
    report.setInvoiceResidueAmount(BigDecimal.ZERO);
  }


}
