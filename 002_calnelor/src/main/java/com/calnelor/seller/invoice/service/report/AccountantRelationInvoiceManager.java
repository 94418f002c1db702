/*
 * Turns made-out invoices into accountant report rows. For each invoice, its pre-invoice id
 * selects the linked target sales bills, and ReportHepler maps those to source bills. A
 * per-invoice amount split, keyed by source bill and pre-invoice id, then decides which source
 * bills get a row. Each row gets a fresh IDGenerator id and is written into the caller's output
 * maps, along with its tax-inclusive amount and the residue amounts the helper tracks across rows.
 * An invoice with no linked bills still yields one row, filled from the invoice alone.
 */
package com.calnelor.seller.invoice.service.report;

import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.bill.client.model.TargetSourceBillRelationInfo;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.PreInvoiceIdSalesbillIdInfo;
import com.calnelor.seller.invoice.service.report.domain.BillReleationInvoiceInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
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
public class AccountantRelationInvoiceManager {
    private Logger logger = LoggerFactory.getLogger(AccountantRelationInvoiceManager.class);

    @Autowired
    private ReportHepler reportHepler;

    @Autowired
    private IDGenerator idGenerator;

    /**
     * fill accountant report entity map by invoice
     *
     * @param outAccountantReportEntityMap
     * @param makeoutPreInvoiceEntityList
     * @param preId2PreInvoiceIdSalesbillIdInfoMap
     * @param targetSourceBillRelationMap
     * @param sourceSalesbillId2InvoiceBillMainExtMap
     * @param outReportId2BillInfoMap
     * @param userInfo
     * @param outBillResidueAmountMap
     */
    public void fillAccountantReportEntityMapByInvoice(Map<Long, CustomSumitomocorpAccountantReportEntity> outAccountantReportEntityMap, List<InvSellerInvoiceEntity> makeoutPreInvoiceEntityList, Map<Long, List<PreInvoiceIdSalesbillIdInfo>> preId2PreInvoiceIdSalesbillIdInfoMap, Map<Long, List<TargetSourceBillRelationInfo>> targetSourceBillRelationMap, Map<Long, InvoiceBillMainExt> sourceSalesbillId2InvoiceBillMainExtMap, Map<Long, BigDecimal> outReportId2BillInfoMap, UserInfo userInfo, Map<String, BigDecimal> outBillResidueAmountMap) {
        // A null or empty invoice list returns at once and leaves every output map untouched.
        if (CollectionUtils.isEmpty(makeoutPreInvoiceEntityList)) {
            return;
        }

        //翻译出业务单id 在根据原始单Id
        for (InvSellerInvoiceEntity invoice : makeoutPreInvoiceEntityList) {
            // Bill links are looked up by the pre-invoice id the invoice was made from, not by the
            // invoice's own id.
            Long preId = invoice.getPreInvoiceId();
            List<PreInvoiceIdSalesbillIdInfo> preIdSalesbillIdInfoList = preId2PreInvoiceIdSalesbillIdInfoMap.get(preId);
            // With no linked bills, the invoice becomes one row built only from operator and
            // invoice data, and no amount is put into outReportId2BillInfoMap for it.
            if (CollectionUtils.isEmpty(preIdSalesbillIdInfoList)) {
                CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                // Each row takes its own generated id, which is its key in the output maps.
                Long reportId = idGenerator.nextId();
                customSumitomocorpAccountantReportEntity.setId(reportId);
                reportHepler.fillAccountantReportEntityByInvoice(invoice, customSumitomocorpAccountantReportEntity);

                //元信息报表
                outAccountantReportEntityMap.put(reportId, customSumitomocorpAccountantReportEntity);
                continue;
            }

            //原始单id列表
            List<Long> invoice4targetSalesbillIdList = preIdSalesbillIdInfoList.stream()
                    .map(item -> item.getSalesbillId())
                    .distinct()
                    .collect(Collectors.toList());
            List<Long> invoice4SourceSalesbillIdList = reportHepler.convertTarget2SourceBillIdList(invoice4targetSalesbillIdList, targetSourceBillRelationMap);

            // The split is loaded once per invoice, scoped by its seller group, and reused for
            // every source bill below.
            Map<String, BillReleationInvoiceInfo> originalBillIdPreId2AmountMap = reportHepler.buildBillIdPreId2AmountMap(invoice.getPreInvoiceId(), invoice.getSellerGroupId());

            for (Long originalSalesbillId : invoice4SourceSalesbillIdList) {
                InvoiceBillMainExt invoiceBillMainExt = sourceSalesbillId2InvoiceBillMainExtMap.get(originalSalesbillId);
                // A source bill with no preloaded bill data is logged and produces no row.
                if (Objects.isNull(invoiceBillMainExt)) {
                    logger.error("originalSalesbillId not found");
                    continue;
                }
                //一个业务单根据预制发票ID拆出的价税关系
                String key = invoiceBillMainExt.getSalesbillId() + "_" + invoice.getPreInvoiceId();
                BillReleationInvoiceInfo releationInvoiceInfo = originalBillIdPreId2AmountMap.get(key);
                logger.info("originalSalesbillId {} preInvoiceId {} releationInvoiceInfo {}", invoiceBillMainExt.getSalesbillId(), invoice.getPreInvoiceId(), JsonUtils.writeObjectToFastJson(releationInvoiceInfo));
                //新增的 报表关系金额翻译为0不导入到报表
                if (Objects.isNull(releationInvoiceInfo) || BigDecimal.ZERO.compareTo(releationInvoiceInfo.getAmountWithTax()) == 0) {
                    continue;
                }

                CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                Long reportId = idGenerator.nextId();
                customSumitomocorpAccountantReportEntity.setId(reportId);
                // The bill's tax-inclusive share for this row is recorded for the caller under the
                // new report id.
                outReportId2BillInfoMap.put(reportId, Objects.isNull(releationInvoiceInfo)?BigDecimal.ZERO:releationInvoiceInfo.getAmountWithTax());
                if (Objects.isNull(releationInvoiceInfo)) {
                    logger.error("reportId {} 业务单id {} 发票Id {} 预制发票Id {} 找不到对应关系金额占比.", reportId, invoiceBillMainExt.getSalesbillId(), invoice.getId(), preId);
                }
                // Bill data is filled before invoice data, so any field both helpers set ends up
                // with the invoice's value. outBillResidueAmountMap is shared by every row built
                // in this call.
                reportHepler.fillAccountantReportEntityByBill(invoice, invoiceBillMainExt, releationInvoiceInfo, customSumitomocorpAccountantReportEntity, outBillResidueAmountMap);
                reportHepler.fillAccountantReportEntityByInvoice(invoice, customSumitomocorpAccountantReportEntity);

                //元信息报表
                outAccountantReportEntityMap.put(reportId, customSumitomocorpAccountantReportEntity);
            }
        }
    }
}
