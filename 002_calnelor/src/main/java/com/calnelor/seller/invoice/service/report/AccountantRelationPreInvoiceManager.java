/*
 * Builds accountant report rows for pre-invoices that have not been made out into invoices. Each
 * pre-invoice's id selects its linked target sales bills, and ReportHepler maps them to source
 * bills. The amount split for that pre-invoice and its seller group then decides which source
 * bills yield a row. Rows get fresh IDGenerator ids and go into the caller's output maps. With no
 * invoice to draw on, every helper call that takes one is passed null, and a pre-invoice with no
 * linked bills still yields a single row.
 */
package com.calnelor.seller.invoice.service.report;

import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.bill.client.model.TargetSourceBillRelationInfo;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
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
public class AccountantRelationPreInvoiceManager {
    private Logger logger = LoggerFactory.getLogger(AccountantRelationPreInvoiceManager.class);

    @Autowired
    private ReportHepler reportHepler;

    @Autowired
    private IDGenerator idGenerator;

    /***
     * fill accountant report entity map by pre invoice
     *
     * @param outAccountantReportEntityMap
     * @param notMakeoutPreInvoiceEntityList
     * @param preId2PreInvoiceIdSalesbillIdInfoMap
     * @param targetSourceBillRelationMap
     * @param sourceSalesbillId2InvoiceBillMainExtMap
     * @param outReportId2BillInfoMap
     * @param userInfo
     * @param outBillResidueAmountMap
     */
    public void fillAccountantReportEntityMapByPreInvoice(Map<Long, CustomSumitomocorpAccountantReportEntity> outAccountantReportEntityMap
            , List<InvSellerPreInvoiceEntity> notMakeoutPreInvoiceEntityList
            , Map<Long, List<PreInvoiceIdSalesbillIdInfo>> preId2PreInvoiceIdSalesbillIdInfoMap
            , Map<Long, List<TargetSourceBillRelationInfo>> targetSourceBillRelationMap
            , Map<Long, InvoiceBillMainExt> sourceSalesbillId2InvoiceBillMainExtMap
            , Map<Long, BigDecimal> outReportId2BillInfoMap
            , UserInfo userInfo, Map<String, BigDecimal> outBillResidueAmountMap) {

        // Null or empty input returns without writing to any output map.
        if (CollectionUtils.isEmpty(notMakeoutPreInvoiceEntityList)) {
            return;
        }

        //翻译出业务单id 在根据原始单Id
        for (InvSellerPreInvoiceEntity preInvoice : notMakeoutPreInvoiceEntityList) {
            // Here the pre-invoice's own id is the link key, whereas the invoice variant uses the
            // invoice's preInvoiceId.
            Long preId = preInvoice.getId();
            List<PreInvoiceIdSalesbillIdInfo> preIdSalesbillIdInfoList = preId2PreInvoiceIdSalesbillIdInfoMap.get(preId);
            if (CollectionUtils.isEmpty(preIdSalesbillIdInfoList)) {
                //无业务单，直接生成一条报表记录
                CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                Long reportId = idGenerator.nextId();
                customSumitomocorpAccountantReportEntity.setId(reportId);
                // Apart from this null-invoice fill, the row carries just the operator info and
                // its id, and it gets no entry in outReportId2BillInfoMap.
                reportHepler.fillAccountantReportEntityByInvoice(null, customSumitomocorpAccountantReportEntity);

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

            // The split is loaded once per pre-invoice and scoped by its seller group; every
            // source bill below is looked up in this one map.
            Map<String, BillReleationInvoiceInfo> originalBillIdPreId2AmountMap = reportHepler.buildBillIdPreId2AmountMap(preId, preInvoice.getSellerGroupId());

            for (Long originalSalesbillId : invoice4SourceSalesbillIdList) {
                InvoiceBillMainExt invoiceBillMainExt = sourceSalesbillId2InvoiceBillMainExtMap.get(originalSalesbillId);
                // Source bills missing from the preloaded bill data are logged and skipped, so
                // they yield no row.
                if (Objects.isNull(invoiceBillMainExt)) {
                    logger.error("originalSalesbillId not found");
                    continue;
                }
                //一个业务单根据预制发票ID拆出的价税关系
                String key = invoiceBillMainExt.getSalesbillId() + "_" + preId;
                BillReleationInvoiceInfo releationInvoiceInfo = originalBillIdPreId2AmountMap.get(key);
                logger.info("originalSalesbillId {} preInvoiceId {} releationInvoiceInfo {}", invoiceBillMainExt.getSalesbillId(), preId, JsonUtils.writeObjectToFastJson(releationInvoiceInfo));
                //新增的 报表关系金额翻译为0不导入到报表
                if (Objects.isNull(releationInvoiceInfo) || BigDecimal.ZERO.compareTo(releationInvoiceInfo.getAmountWithTax()) == 0) {
                    continue;
                }

                CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                Long reportId = idGenerator.nextId();
                customSumitomocorpAccountantReportEntity.setId(reportId);
                // The bill's tax-inclusive share is recorded against the new report id for the
                // caller.
                outReportId2BillInfoMap.put(reportId,Objects.isNull(releationInvoiceInfo)?BigDecimal.ZERO:releationInvoiceInfo.getAmountWithTax());
                if (Objects.isNull(releationInvoiceInfo)) {
                    logger.error("reportId {} 业务单id {}  预制发票Id {} 找不到对应关系金额占比.", reportId, invoiceBillMainExt.getSalesbillId(), preId);
                }
                // The bill-based fill runs first and the null-invoice fill second. The residue map
                // passed here is shared with every other row built in this call.
                reportHepler.fillAccountantReportEntityByBill(null, invoiceBillMainExt, releationInvoiceInfo, customSumitomocorpAccountantReportEntity,outBillResidueAmountMap);
                reportHepler.fillAccountantReportEntityByInvoice(null, customSumitomocorpAccountantReportEntity);
                //元信息报表
                outAccountantReportEntityMap.put(reportId, customSumitomocorpAccountantReportEntity);
            }
        }
    }

}
