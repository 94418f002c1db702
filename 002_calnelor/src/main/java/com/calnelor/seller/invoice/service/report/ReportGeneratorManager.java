/*
 * Builds one batch of accountant reconciliation report rows for a seller group, matching issued
 * invoices and pending pre-invoices, sales bills, and the accountant voucher records uploaded in
 * the current window. generatorAccountantReport drives everything. It soft-deletes earlier rows,
 * builds invoice-based rows through fillAccountantReportBy and the two relation managers, and
 * pairs those rows with voucher records by a string key. It then turns leftover vouchers into
 * extra rows, optionally pulling their bills from a remote client. Each row is then defaulted,
 * given a validation flag by fillAndCheckAccountantReport, and batch-inserted. The two out-maps
 * filled during row building carry already-invoiced amounts and bill residues into the later
 * steps.
 */
package com.calnelor.seller.invoice.service.report;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillOperationResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.bill.client.model.SourceBillQueryResponse;
import com.calnelor.phoenix.bill.client.model.TargetSourceBillRelationInfo;
import com.calnelor.phoenix.bill.client.model.report.BillReportRequest;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.report.BillReportDataQueryApiClient;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.report.AccounttantReportStatus;
import com.calnelor.seller.invoice.constant.enums.report.ReportValidateResultEnum;
import com.calnelor.seller.invoice.repository.dao.CustomSumitomocorpAccountantDao;
import com.calnelor.seller.invoice.repository.dao.CustomSumitomocorpAccountantReportDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.daoext.CustomSumitomocorpAccountantReportExtDao;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantEntity;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantExample;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.PreInvoiceIdSalesbillIdInfo;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ReportGeneratorManager {

    private Logger logger = LoggerFactory.getLogger(ReportGeneratorManager.class);

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private CustomSumitomocorpAccountantDao customSumitomocorpAccountantDao;

    @Autowired
    private CustomSumitomocorpAccountantReportExtDao customSumitomocorpAccountantReportExtDao;

    @Autowired
    private CustomSumitomocorpAccountantReportDao customSumitomocorpAccountantReportDao;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private BillReportDataQueryApiClient billReportDataQueryApiClient;


    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;
    @Autowired
    private AccountantRelationPreInvoiceManager accountantRelationPreInvoiceManager;
    @Autowired
    private AccountantRelationInvoiceManager accountantRelationInvoiceManager;

    /**
     * Used on every row created in this class to stamp operator details from the caller's UserInfo
     * before the row gets an id.
     */
    @Autowired
    private ReportHepler reportHepler;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * These two services come in through the constructor and are final, while the other
     * collaborators are field-injected by Spring.
     */
    public ReportGeneratorManager(PreInvoiceRelationDataService preInvoiceRelationDataService,
      PreInvoiceDataService preInvoiceDataService) {
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.preInvoiceDataService = preInvoiceDataService;
    }

    /**
     * One full run for a group: every report row it builds is tagged with batchNo and written in a
     * single batch insert at the end. Rows are only added and nothing is inserted before the end,
     * so a failure midway leaves just the soft delete applied.
     */
    public void generatorAccountantReport(Long groupId, UserInfo userInfo,Long batchNo) {
        // Invoices are selected with paper draw date at or after start and strictly before end.
        // Start is the DateTools value for argument 1 and end is the value for argument 0, the
        // same value the voucher query later uses as its lower bound.
        Date startPaperDrawDate = DateTools.getBeforeFirstMonthDate(1);
        Date endPaperDrawDate = DateTools.getBeforeFirstMonthDate(0);

        // Runs first, before any new row exists, and only flips matching NORMAL rows to DELETE, so
        // rows from an earlier run in this window stop counting without being removed.
        deletePreMonthAccountantReprot(startPaperDrawDate);

        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = querySellerInvoiceBy(groupId, startPaperDrawDate, endPaperDrawDate);

        // An empty query result is replaced by an empty list so the stream below and
        // fillAccountantReportBy can run unchanged; voucher-only rows can still be produced.
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {
            logger.info("generatorAccountantReport groupId {} startPaperDrawDate {} endPaperDrawDate {}", groupId, startPaperDrawDate, endPaperDrawDate);
            invSellerInvoiceEntityList = Lists.newArrayList();
        }

        // Keeps only NORMAL invoices whose red flag is neither ALREADY_ALL_HC nor HC_INVOICE.
        // getRedFlag must be non-null here, since intValue is called on it.
        invSellerInvoiceEntityList =
                invSellerInvoiceEntityList.stream()
                .filter(item -> InvoiceStatus.NORMAL.value().equals(item.getStatus()))
                .filter(item -> InvoiceHCFlag.ALREADY_ALL_HC.value().intValue() != item.getRedFlag().intValue())
                .filter(item -> InvoiceHCFlag.HC_INVOICE.value().intValue() != item.getRedFlag().intValue())
                .collect(Collectors.toList());
        logger.info("invSellerInvoiceEntityList  groupId {} normal size {} ", groupId, invSellerInvoiceEntityList.size());

        // Out-parameter keyed by report id, holding the amount with tax already made out for that
        // report's bill; filled inside fillAccountantReportBy and read when computing residues of
        // unmatched rows.
        Map<Long, BigDecimal> reportId2MakeOutWithAmountMap = Maps.newHashMap();
        // Out-parameter keyed by salesbill no; its entries later override each row's bill residue
        // in fillAccountantReportEntityByDefaultValue.
        Map<String, BigDecimal> outBillResidueAmountMap = Maps.newHashMap();
        Map<Long, CustomSumitomocorpAccountantReportEntity> accountantReportEntityMap = fillAccountantReportBy(invSellerInvoiceEntityList, userInfo,reportId2MakeOutWithAmountMap,outBillResidueAmountMap);

        //本月上传的凭证文件
        List<CustomSumitomocorpAccountantEntity> accountantList = queryAccountantListByMonth();
        logger.info("当前月上传的所有记账信息 accountantList {} ", JsonUtils.writeObjectToFastJson(accountantList));


        // Keys of vouchers that matched at least one invoice row. They are removed only after the
        // loop, so several rows sharing one key can all find the same voucher; removing inside the
        // loop would leave the later rows unmatched.
        Set<String> pendingRemoveAccountantNoSet = Sets.newHashSet();

        Map<String, CustomSumitomocorpAccountantEntity> accountantMap = Maps.newHashMap();
        if (!CollectionUtils.isEmpty(accountantList)) {
            for (CustomSumitomocorpAccountantEntity item : accountantList) {
                // Plain string concatenation, so a null part becomes the text "null" and such a
                // voucher can only match a row whose key holds that text.
                String accountKey =  item.getAccountantYear() + item.getCompanyCode() + item.getAccountantNo();
                accountantMap.put(accountKey, item);
            }

            for (Map.Entry<Long, CustomSumitomocorpAccountantReportEntity> entry : accountantReportEntityMap.entrySet()) {
                // The row key is the first 8 characters of the salesbill no followed by the bill
                // accountant no, or just the bill accountant no when salesbill no is null. A
                // non-null salesbill no needs at least 8 characters or substring throws. Example:
                // salesbill no "AB12CD34XYZ" and bill accountant no "9001" give "AB12CD349001",
                // which equals the voucher key of year "AB12", company "CD34", no "9001".
                CustomSumitomocorpAccountantReportEntity report = entry.getValue();
                //业务单号前8位+记账凭证号
                String billKey = Objects.isNull(report.getSalesbillNo())? report.getBillAccountantNo(): report.getSalesbillNo().substring(0, 8) + report.getBillAccountantNo();
                logger.info("reportId {} billKey {}", report.getId(), billKey);

                // A matched row takes its voucher fields and skips the residue step below. Its
                // bill residue stays as already set, or becomes zero in
                // fillAccountantReportEntityByAccountant, unless the salesbill map overrides it
                // later.
                CustomSumitomocorpAccountantEntity accountant = accountantMap.get(billKey);
                if (Objects.nonNull(accountant)) {
                    fillAccountantReportEntityByAccountant(accountant, report);
                    pendingRemoveAccountantNoSet.add(billKey);
                    continue;
                }
                // Unmatched rows get residue = amount with tax minus amount already made out, with
                // a null on either side read as zero. Example: 1130 and 1000 give 130; no entry in
                // the map gives the full 1130. This runs only when at least one voucher was found.
                BigDecimal alreadyMakeoutWithTax = reportId2MakeOutWithAmountMap.get(report.getId()) == null ? BigDecimal.ZERO:reportId2MakeOutWithAmountMap.get(report.getId());
                BigDecimal amountWithTax = report.getAmountWithTax() == null ? BigDecimal.ZERO:report.getAmountWithTax();
                BigDecimal unAlreadyMakeoutWithTax = amountWithTax.subtract(alreadyMakeoutWithTax);
                report.setBillResidueAmount(unAlreadyMakeoutWithTax);
            }
        } else {
            logger.info("上月至本月的记账凭证为空.");
        }

        // Copies the map values into a list so that voucher-only and bill-only rows can be
        // appended below without touching the id-keyed map.
        List<CustomSumitomocorpAccountantReportEntity> accountantReportEntityList = Lists.newArrayList(accountantReportEntityMap.values());

        logger.info("本次同步报表数据数量 {}", accountantReportEntityList.size());

        // After this, accountantMap holds only vouchers that no invoice row claimed.
        if (!pendingRemoveAccountantNoSet.isEmpty()) {
            for (String accountantKey : pendingRemoveAccountantNoSet) {
                accountantMap.remove(accountantKey);
            }
        }

        if (accountantMap.isEmpty()) {
            logger.info("本次处理不存在有账无票数据-记账凭证匹配完毕.");
        } else {
            logger.info("有账无票的记账凭证号keys: {}", JsonUtils.writeObjectToFastJson(accountantMap.keySet()));
            // The composite keys (year + company code + voucher no), not bare voucher numbers, are
            // what get sent as the accountant no list.
            List<String> accountantNoList = Lists.newArrayList(accountantMap.keySet());
            //从业务单中获取其他数据 如 业务单类型 税额
            BillReportRequest billReportRequest = new BillReportRequest();
            billReportRequest.setAccountantNoList(accountantNoList);
            BillOperationResponse response = billReportDataQueryApiClient.queryBillByAccountNoList(billReportRequest);

            // With no bills found, each leftover voucher becomes a row of its own carrying only
            // voucher data, so it is still reported.
            if (Objects.isNull(response) || CollectionUtils.isEmpty(response.getResult())) {
                logger.info("记账信息 {} 查询业务单为空", JsonUtils.writeObjectToFastJson(accountantNoList));
                for (Map.Entry<String, CustomSumitomocorpAccountantEntity> accountantEntry : accountantMap.entrySet()) {
                    CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                    reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                    // Fresh ids come from the generator because these rows have no invoice row to
                    // inherit one from.
                    Long reportId = idGenerator.nextId();
                    customSumitomocorpAccountantReportEntity.setId(reportId);
                    fillAccountantReportEntityByAccountant(accountantEntry.getValue(), customSumitomocorpAccountantReportEntity);
                    accountantReportEntityList.add(customSumitomocorpAccountantReportEntity);
                }
            } else {
                // Each returned bill becomes exactly one row, whether or not it pairs with a
                // voucher.
                List<InvoiceBillMain> invoiceBillMainList = response.getResult();
                // A copy is used so lookups keep hitting the full accountantMap; two bills with
                // the same key can both attach the same voucher, while the copy only tracks
                // vouchers that no bill claimed.
                Map<String, CustomSumitomocorpAccountantEntity> unbilledAccountantMap = Maps.newHashMap(accountantMap);
                for (InvoiceBillMain invoiceBillMain : invoiceBillMainList) {
                    CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                    reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                    Long reportId = idGenerator.nextId();
                    customSumitomocorpAccountantReportEntity.setId(reportId);

                    fillAccountantReportEntityByBillMain(invoiceBillMain, customSumitomocorpAccountantReportEntity);

                    // Leftover bills are paired back to accountant records by the salesbill no
                    // prefix plus ext3, the same key the invoice reports use.
                    String billKey = Objects.isNull(invoiceBillMain.getSalesbillNo())? invoiceBillMain.getExt3(): invoiceBillMain.getSalesbillNo().substring(0, 8) + invoiceBillMain.getExt3();
                    // Unlike the invoice pass, no billResidueAmount is reset here; the bill's own
                    // residue from fillAccountantReportEntityByBillMain is kept unless the voucher
                    // fill replaces a null with zero.
                    CustomSumitomocorpAccountantEntity accountantEntity = accountantMap.get(billKey);
                    if (Objects.nonNull(accountantEntity)) {
                        fillAccountantReportEntityByAccountant(accountantEntity, customSumitomocorpAccountantReportEntity);
                        unbilledAccountantMap.remove(billKey);
                    }
                    accountantReportEntityList.add(customSumitomocorpAccountantReportEntity);
                }
                // Vouchers that neither an invoice row nor a returned bill claimed still get a
                // voucher-only row.
                for (CustomSumitomocorpAccountantEntity unbilledAccountant : unbilledAccountantMap.values()) {
                    CustomSumitomocorpAccountantReportEntity customSumitomocorpAccountantReportEntity = new CustomSumitomocorpAccountantReportEntity();
                    reportHepler.fillUserOperatorInfo(customSumitomocorpAccountantReportEntity, userInfo);
                    customSumitomocorpAccountantReportEntity.setId(idGenerator.nextId());
                    fillAccountantReportEntityByAccountant(unbilledAccountant, customSumitomocorpAccountantReportEntity);
                    accountantReportEntityList.add(customSumitomocorpAccountantReportEntity);
                }
            }
        }

        // Defaults must run before the check: fillAndCheckAccountantReport calls subtract and
        // compareTo on amounts that are only guaranteed non-null after defaulting.
        if (!CollectionUtils.isEmpty(accountantReportEntityList)) {
            logger.info("outBillResidueAmountMap {}", JsonUtils.writeObjectToFastJson(outBillResidueAmountMap));
            //填充默认值 batch no
            fillAccountantReportEntityByDefaultValue(accountantReportEntityList, batchNo,outBillResidueAmountMap);
            //填充报表校验结果
            fillAndCheckAccountantReport(accountantReportEntityList);
            logger.info("batch insert accountantReportEntityList {}", JsonUtils.writeObjectToFastJson(accountantReportEntityList));
            // One batch insert for all rows; nothing is written when the list is empty, so a run
            // with no invoices and no vouchers leaves only the soft delete applied.
            customSumitomocorpAccountantReportExtDao.batchInsertAccountantReport(BatchParameter.wrap(accountantReportEntityList));
        }
    }

    /**
     * Public query of a group's invoices by paper draw date; the lower bound is inclusive and the
     * upper bound exclusive, so back-to-back windows do not overlap.
     */
    public List<InvSellerInvoiceEntity> querySellerInvoiceBy(Long groupId, Date startPaperDrawDate, Date endPaperDrawDate) {
        logger.info("报表查询groupId {} 时间 start {} end {}", groupId, startPaperDrawDate, endPaperDrawDate);
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        invSellerInvoiceExample.createCriteria().andSellerGroupIdEqualTo(groupId).andPaperDrawDateGreaterThanOrEqualTo(startPaperDrawDate).andPaperDrawDateLessThan(endPaperDrawDate);
        return invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
    }

    /**
     * Copies voucher fields onto a report row and decides which amount counts as the occupied
     * total tax. It overwrites the voucher fields but only fills residues that are still null.
     */
    private void fillAccountantReportEntityByAccountant(CustomSumitomocorpAccountantEntity accountant, CustomSumitomocorpAccountantReportEntity report) {
        report.setAccountantNo(accountant.getAccountantNo());
        report.setTotalTaxAmount(accountant.getTotalTaxAmount());

        // A null row tax amount is read as zero, so a row without a bill can take the first branch
        // only if the voucher total is zero, and that case is ruled out below.
        BigDecimal billTaxAmount = Objects.isNull(report.getTaxAmount()) ? BigDecimal.ZERO: report.getTaxAmount();
        BigDecimal totalTaxAmount = Objects.isNull(accountant.getTotalTaxAmount())? BigDecimal.ZERO: accountant.getTotalTaxAmount();
        // The first branch needs a non-zero voucher total whose absolute value equals the row's
        // tax amount by numeric value (compareTo, so 130.00 equals 130). Example: total -130 with
        // tax 130 takes the row's occupied tax amount; total -130 with tax 100 falls to the
        // invoice total tax, or zero. The tax amount itself is not made absolute, so a negative
        // one never matches.
        if (totalTaxAmount.abs().compareTo(BigDecimal.ZERO) != 0 && totalTaxAmount.abs().compareTo(billTaxAmount) == 0) {
            report.setOccupiedTotalTaxAmount(report.getOccupiedTaxAmount());
        } else {
            report.setOccupiedTotalTaxAmount(Objects.nonNull(report.getInvoiceTotalTaxAmount())? report.getInvoiceTotalTaxAmount(): BigDecimal.ZERO);
        }
        report.setCompanyCode(accountant.getCompanyCode());
        report.setSection(accountant.getSection());
        report.setChargeUpPeriod(accountant.getChargeUpPeriod());
        report.setTaxCode(accountant.getTaxCode());
        report.setAssignment(accountant.getAssignment());
        report.setReText(accountant.getReText());
        // Year defaults to empty text here so later steps never see null for voucher-backed rows.
        report.setAccountantYear(Objects.nonNull(accountant.getAccountantYear())? accountant.getAccountantYear(): "");

        // Zero residues here only fill gaps; values already computed for the row are left
        // untouched.
        if (Objects.isNull(report.getBillResidueAmount())) {
            report.setBillResidueAmount(BigDecimal.ZERO);
        }

        if (Objects.isNull(report.getInvoiceResidueAmount())) {
            report.setInvoiceResidueAmount(BigDecimal.ZERO);
        }
    }

    /**
     * Fills a report row from a remote bill with nothing invoiced yet: occupied amounts start at
     * zero and ext1, ext3 and ext7 feed bill section, bill accountant no and bill year.
     */
    private void fillAccountantReportEntityByBillMain(InvoiceBillMain billMain, CustomSumitomocorpAccountantReportEntity report) {
        report.setBusinessBillType(billMain.getBusinessBillType());
        report.setSalesbillNo(billMain.getSalesbillNo());
        report.setBillAccountantNo(billMain.getExt3());
        report.setBillYear(billMain.getExt7());
        report.setSellerNo(billMain.getSellerNo());
        report.setBillSection(billMain.getExt1());
        report.setPurchaserNo(billMain.getPurchaserNo());
        report.setPurchaserName(billMain.getPurchaserName());
        report.setAmountWithTax(billMain.getAmountWithTax());
        report.setTaxAmount(billMain.getTaxAmount());
        report.setOccupiedAmountWithTax(BigDecimal.ZERO);
        report.setOccupiedTaxAmount(BigDecimal.ZERO);
        // Residue = amount with tax minus the amount already made out, for example 500 - 200 =
        // 300. Both values must be non-null, since subtract is called on them directly.
        BigDecimal unMakeAmountWithTax = billMain.getAmountWithTax().subtract(billMain.getAlreadyMakeAmountWithTax());
        report.setBillResidueAmount(unMakeAmountWithTax);
    }

    /**
     * Soft delete: the selective update writes only the status set on the template entity, for
     * NORMAL rows created from the window start up to now.
     */
    private void deletePreMonthAccountantReprot(Date startPaperDrawDate) {
        CustomSumitomocorpAccountantReportExample accountantReportExample = new CustomSumitomocorpAccountantReportExample();
        accountantReportExample.createCriteria().andCreateTimeBetween(startPaperDrawDate, new Date()).andStatusEqualTo(AccounttantReportStatus.NORMAL.value());

        CustomSumitomocorpAccountantReportEntity updateAccountantReport = new CustomSumitomocorpAccountantReportEntity();
        updateAccountantReport.setStatus(AccounttantReportStatus.DELETE.value());
        customSumitomocorpAccountantReportDao.updateByExampleSelective(updateAccountantReport, accountantReportExample);
    }

    /**
     * Builds invoice-based rows keyed by report id and fills the two out-maps as a side effect.
     * With no invoices it returns an empty map and leaves both out-maps empty.
     */
    private Map<Long, CustomSumitomocorpAccountantReportEntity> fillAccountantReportBy(List<InvSellerInvoiceEntity> invSellerInvoiceEntityList, UserInfo userInfo,Map<Long, BigDecimal> outReportId2BillInfoMap,Map<String, BigDecimal> outBillResidueAmountMap) {
        Map<Long, CustomSumitomocorpAccountantReportEntity> accountantReportEntityMap = Maps.newHashMap();

        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {
            return accountantReportEntityMap;
        }

        // Pre-invoices are scoped to the batches of the selected invoices, so only batches that
        // already produced at least one invoice are searched for pending ones.
        List<Long> batchNoList = invSellerInvoiceEntityList.stream().map(InvSellerInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());

        // The group id for the pending pre-invoice query comes from the first invoice, while the
        // relation query below takes it from userInfo, or null when userInfo is null.
        List<InvSellerPreInvoiceEntity> notMakeoutPreInvoiceEntityList =
         preInvoiceDataService.queryByCondition(criteria->criteria.andBatchNoIn(batchNoList)
         .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()), invSellerInvoiceEntityList.get(0).getSellerGroupId());
       //未生成发票的预制发票
        Set<Long> notMakeoutPreIdSet = notMakeoutPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toSet());
        //生成发票的预制发票
        Set<Long> makeoutPreIdSet = invSellerInvoiceEntityList.stream().map(InvSellerInvoiceEntity::getPreInvoiceId).collect(Collectors.toSet());

        // The union of pending and invoiced pre-invoice ids, so relations of both kinds load in
        // one query; a null pre-invoice id on an invoice would enter the set as well.
        List<Long> preIdList = Lists.newArrayList(Sets.union(notMakeoutPreIdSet, makeoutPreIdSet));

        // Only the pre_invoice_id and salesbill_id columns are selected, and each row is mapped to
        // a two-field info object.
        List<PreInvoiceIdSalesbillIdInfo> preInvoiceIdSalesbillIdInfoList = preInvoiceRelationDataService.selectFieldsByExample(
                criteria->criteria.andBatchNoIn(batchNoList).andPreInvoiceIdIn(preIdList), Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null),
          Lists.newArrayList("pre_invoice_id","salesbill_id"), entity->{
            PreInvoiceIdSalesbillIdInfo info = new PreInvoiceIdSalesbillIdInfo();
            info.setPreInvoiceId(entity.getPreInvoiceId());
            info.setSalesbillId(entity.getSalesbillId());
            return info;
        });

        // Distinct salesbill ids, so each target bill is asked for once even when several
        // pre-invoices share it.
        List<Long> targetSalesbillIdList = preInvoiceIdSalesbillIdInfoList.stream().map(PreInvoiceIdSalesbillIdInfo::getSalesbillId).distinct().collect(Collectors.toList());
        logger.info("targetSalesbillIdList {} ", JsonUtils.writeObjectToFastJson(targetSalesbillIdList));
        SourceBillQueryResponse sourceBillQueryResponse = billInvoiceApiClient.queryOriginalBillExtByTargetIds(targetSalesbillIdList);

        Map<Long, InvoiceBillMainExt> sourceSalesbillId2InvoiceBillMainExtMap = Maps.newHashMap();
        Map<Long, List<TargetSourceBillRelationInfo>> targetSourceBillRelationMap = Maps.newHashMap();
        // A missing response or result is logged and the run goes on with both lookup maps empty,
        // so rows are built without source bill data rather than failing.
        if (Objects.isNull(sourceBillQueryResponse) || Objects.isNull(sourceBillQueryResponse.getResult())) {
            logger.error("原业务单信息为空.");
        } else {
            // Collectors.toMap throws IllegalStateException on a duplicate salesbill id, so the
            // response must list each source bill once.
            sourceSalesbillId2InvoiceBillMainExtMap = sourceBillQueryResponse.getResult().getInvoiceBillMainExtList().stream().collect(Collectors.toMap(InvoiceBillMain::getSalesbillId, bill -> bill));
            // Groups relations by target salesbill id; one target bill can map to several source
            // bills.
            targetSourceBillRelationMap = sourceBillQueryResponse.getResult().getTargetSourceBillRelationInfoList().stream().collect(Collectors.groupingBy(TargetSourceBillRelationInfo::getTargetSalesbillId));
        }
        logger.info("sourceBillQueryResponse {}", JsonUtils.writeObjectToFastJson(sourceBillQueryResponse));
        // Both managers write into the same report map and the same two out-maps: invoiced
        // pre-invoices are handled first, then pending ones.
        Map<Long, List<PreInvoiceIdSalesbillIdInfo>> preId2PreInvoiceIdSalesbillIdInfoMap =
          preInvoiceIdSalesbillIdInfoList.stream().collect(Collectors.groupingBy(PreInvoiceIdSalesbillIdInfo::getPreInvoiceId));
        //生成了发票的报表
        accountantRelationInvoiceManager.fillAccountantReportEntityMapByInvoice(accountantReportEntityMap, invSellerInvoiceEntityList,
          preId2PreInvoiceIdSalesbillIdInfoMap, targetSourceBillRelationMap,
          sourceSalesbillId2InvoiceBillMainExtMap, outReportId2BillInfoMap, userInfo,outBillResidueAmountMap);
        //尚未生成发票的报表
        accountantRelationPreInvoiceManager.fillAccountantReportEntityMapByPreInvoice(accountantReportEntityMap, notMakeoutPreInvoiceEntityList,
          preId2PreInvoiceIdSalesbillIdInfoMap, targetSourceBillRelationMap,
          sourceSalesbillId2InvoiceBillMainExtMap, outReportId2BillInfoMap, userInfo,outBillResidueAmountMap);

        return accountantReportEntityMap;
    }

    /**
     * Fetches NORMAL voucher records updated from the DateTools value for argument 0 up to now.
     * This window differs from the invoice window, which ends at that same value.
     */
    private List<CustomSumitomocorpAccountantEntity> queryAccountantListByMonth() {
        CustomSumitomocorpAccountantExample accountantExample = new CustomSumitomocorpAccountantExample();
        Date firstDayOfMonthTime = DateTools.getBeforeFirstMonthDate(0);
        Date currentTime = new Date();

        // The upper bound is inclusive and uses the current time, so vouchers updated during this
        // run up to this moment are included.
        accountantExample.createCriteria()
                .andUpdateTimeGreaterThanOrEqualTo(firstDayOfMonthTime)
                .andUpdateTimeLessThanOrEqualTo(currentTime)
                .andStatusEqualTo(AccounttantReportStatus.NORMAL.value());
        return customSumitomocorpAccountantDao.selectByExample(accountantExample);
    }

    /**
     * Fills every null text field with "" and every null amount with zero, and stamps the batch no
     * and NORMAL status, so the insert and the check step never meet nulls.
     */
    private void fillAccountantReportEntityByDefaultValue(List<CustomSumitomocorpAccountantReportEntity> reportList, Long batchNo,Map<String, BigDecimal> billResidueAmountMap) {
        for (CustomSumitomocorpAccountantReportEntity report : reportList) {
            // Every row of this run shares the batch no passed into generatorAccountantReport.
            report.setBatchNo(batchNo);
            report.setStatus(AccounttantReportStatus.NORMAL.value());
            report.setBusinessBillType(Objects.isNull(report.getBusinessBillType())? "": report.getBusinessBillType());
            report.setSalesbillNo(Objects.isNull(report.getSalesbillNo())? "": report.getSalesbillNo());
            report.setBillAccountantNo(Objects.isNull(report.getBillAccountantNo())? "": report.getBillAccountantNo());
            report.setBillYear(Objects.isNull(report.getBillYear())? "": report.getBillYear());
            report.setSellerNo(Objects.isNull(report.getSellerNo())? "": report.getSellerNo());
            report.setBillSection(Objects.isNull(report.getBillSection())? "": report.getBillSection());
            report.setPurchaserNo(Objects.isNull(report.getPurchaserNo())? "": report.getPurchaserNo());
            report.setPurchaserName(Objects.isNull(report.getPurchaserName())? "": report.getPurchaserName());
            report.setAmountWithTax(Objects.isNull(report.getAmountWithTax())? BigDecimal.ZERO: report.getAmountWithTax());
            report.setTaxAmount(Objects.isNull(report.getTaxAmount())? BigDecimal.ZERO: report.getTaxAmount());

            // Occupied amounts are kept only when the row has both an invoice no and an invoice
            // code; otherwise they are forced to zero even if set earlier. The check runs before
            // invoice no and code are defaulted, and hasText treats null as absent.
            if (StringUtils.hasText(report.getInvoiceNo()) && StringUtils.hasText(report.getInvoiceCode())) {
                report.setOccupiedAmountWithTax(Objects.isNull(report.getOccupiedAmountWithTax())? BigDecimal.ZERO: report.getOccupiedAmountWithTax());
                report.setOccupiedTaxAmount(Objects.isNull(report.getOccupiedTaxAmount())? BigDecimal.ZERO: report.getOccupiedTaxAmount());
            } else {
                report.setOccupiedAmountWithTax(BigDecimal.ZERO);
                report.setOccupiedTaxAmount(BigDecimal.ZERO);
            }
            report.setInvoiceNo(Objects.isNull(report.getInvoiceNo())? "": report.getInvoiceNo());
            report.setInvoiceCode(Objects.isNull(report.getInvoiceCode())? "": report.getInvoiceCode());
            report.setInvoiceTotalAmountWithTax(Objects.isNull(report.getInvoiceTotalAmountWithTax())? BigDecimal.ZERO: report.getInvoiceTotalAmountWithTax());
            report.setInvoiceTotalTaxAmount(Objects.isNull(report.getInvoiceTotalTaxAmount())? BigDecimal.ZERO: report.getInvoiceTotalTaxAmount());

            // The same both-fields rule zeroes the per-row invoice amounts on rows without a full
            // invoice identity.
            if (StringUtils.hasText(report.getInvoiceNo()) && StringUtils.hasText(report.getInvoiceCode())) {
                report.setInvoiceAmountWithTax(Objects.isNull(report.getInvoiceAmountWithTax())? BigDecimal.ZERO: report.getInvoiceAmountWithTax());
                report.setInvoiceTaxAmount(Objects.isNull(report.getInvoiceTaxAmount())? BigDecimal.ZERO: report.getInvoiceTaxAmount());

            } else {
                report.setInvoiceAmountWithTax(BigDecimal.ZERO);
                report.setInvoiceTaxAmount(BigDecimal.ZERO);
            }
            report.setInvoiceSellerName(Objects.isNull(report.getInvoiceSellerName()) ? "": report.getInvoiceSellerName());
            // A missing paper draw date becomes new Date(0), the Java epoch, because the column is
            // written as non-null.
            report.setInvoicePaperDrawDate(Objects.isNull(report.getInvoicePaperDrawDate()) ? new Date(0): report.getInvoicePaperDrawDate());
            report.setAccountantNo(Objects.isNull(report.getAccountantNo())? "": report.getAccountantNo());
            report.setTotalTaxAmount(Objects.isNull(report.getTotalTaxAmount())? BigDecimal.ZERO: report.getTotalTaxAmount());

            // Occupied total tax follows the same both-fields rule, so rows without an invoice
            // show zero, not the value picked in fillAccountantReportEntityByAccountant.
            if (StringUtils.hasText(report.getInvoiceNo()) && StringUtils.hasText(report.getInvoiceCode())) {
                report.setOccupiedTotalTaxAmount(Objects.isNull(report.getOccupiedTotalTaxAmount())? BigDecimal.ZERO: report.getOccupiedTotalTaxAmount());
            } else {
                report.setOccupiedTotalTaxAmount(BigDecimal.ZERO);
            }

            report.setCompanyCode(Objects.isNull(report.getCompanyCode())? "": report.getCompanyCode());
            report.setSection(Objects.isNull(report.getSection())? "": report.getSection());
            report.setChargeUpPeriod(Objects.isNull(report.getChargeUpPeriod())? "": report.getChargeUpPeriod());
            report.setTaxCode(Objects.isNull(report.getTaxCode())? "": report.getTaxCode());
            report.setAssignment(Objects.isNull(report.getAssignment())? "": report.getAssignment());
            report.setReText(Objects.isNull(report.getReText())? "": report.getReText());

            // A map entry replaces any bill residue set earlier, including the values computed above
            // and in fillAccountantReportEntityByBillMain. A report whose salesbill no is not a key in the map keeps its
            // earlier residue, or zero.
            BigDecimal billResidueAmount = billResidueAmountMap.get(report.getSalesbillNo());
            if (Objects.isNull(billResidueAmount)) {
                billResidueAmount = report.getBillResidueAmount();
            }
            // The salesbill no is already defaulted to "" above, so rows without a bill look up
            // the empty-string key.
            report.setBillResidueAmount(Objects.isNull(billResidueAmount) ? BigDecimal.ZERO:billResidueAmount);
            report.setInvoiceResidueAmount(Objects.isNull(report.getInvoiceResidueAmount())? BigDecimal.ZERO: report.getInvoiceResidueAmount());
            report.setDifferentAmount(Objects.isNull(report.getDifferentAmount())? BigDecimal.ZERO: report.getDifferentAmount());
            report.setValidationResultFlag(Objects.isNull(report.getValidationResultFlag())? "": report.getValidationResultFlag());
            report.setStatus(Objects.isNull(report.getStatus())? 1: report.getStatus());

            report.setAccountantYear(Objects.isNull(report.getAccountantYear())? "": report.getAccountantYear());
        }
    }

    /**
     * Sets the difference amount and validation flag of each row from which of bill, invoice and
     * voucher it carries. All amounts read here must already be non-null, which the defaults step
     * ensures.
     */
    private void fillAndCheckAccountantReport(List<CustomSumitomocorpAccountantReportEntity> reportList) {
        for (CustomSumitomocorpAccountantReportEntity report : reportList) {
            BigDecimal differentAmount;

            // With a full invoice, difference = occupied total tax minus invoice tax, for example
            // 130 - 120 = 10; without one, the defaulted stored value, normally zero, is kept.
            if (StringUtils.hasText(report.getInvoiceNo()) && StringUtils.hasText(report.getInvoiceCode())) {
                differentAmount = report.getOccupiedTotalTaxAmount().subtract(report.getInvoiceTaxAmount());
                report.setDifferentAmount(differentAmount);
            } else {
                differentAmount = report.getDifferentAmount();
            }
            logger.info("report.getOccupiedTotalTaxAmount() {} report.getInvoiceTaxAmount() {} differentAmount {}", report.getOccupiedTotalTaxAmount(), report.getInvoiceTaxAmount(), differentAmount );

            // A bill counts as present when salesbill no has text, an invoice when both invoice no
            // and code have text, and a voucher when accountant no has text.
            boolean haveInvoice = false;
            boolean haveBill = false;
            boolean haveAccountant = false;

            if (StringUtils.hasText(report.getInvoiceNo()) && StringUtils.hasText(report.getInvoiceCode())) {
                haveInvoice = true;
            }

            if (StringUtils.hasText(report.getSalesbillNo())) {
                haveBill = true;
            }

            if (StringUtils.hasText(report.getAccountantNo())) {
                haveAccountant = true;
            }
            String validateResultFlag = "";

            // The voucher total tax is negated before comparing with the bill tax. Example: total
            // -130 becomes 130, which equals a bill tax of 130.
            BigDecimal totalTaxAmount = BigDecimal.ZERO.subtract(report.getTotalTaxAmount());

            // With all three present, a tax mismatch or a non-zero difference gives
            // BL_NO_EQ_ACCOUNTANT; only when both agree does the row get
            // HAVE_BL_INVOICE_ACCOUNTANT. Example: total -130, tax 130, occupied total 130 and
            // invoice tax 130 give difference 0 and the all-matched flag.
            if (haveBill && haveInvoice && haveAccountant) {
                if (totalTaxAmount.compareTo(report.getTaxAmount()) != 0) {
                    validateResultFlag = ReportValidateResultEnum.BL_NO_EQ_ACCOUNTANT.getDesc();
                    logger.info("BL与记账不一致 reportId {}", report.getId());
                } else if (differentAmount.compareTo(BigDecimal.ZERO) != 0) {
                    validateResultFlag = ReportValidateResultEnum.BL_NO_EQ_ACCOUNTANT.getDesc();
                } else {
                    validateResultFlag = ReportValidateResultEnum.HAVE_BL_INVOICE_ACCOUNTANT.getDesc();
                }
            } else if (haveBill && haveInvoice) {
                validateResultFlag = ReportValidateResultEnum.HAVE_INVOICE_NO_ACCOUNTANT.getDesc();
            } else if (haveBill && haveAccountant) {
                validateResultFlag = ReportValidateResultEnum.HAVE_ACCOUNTANT_NO_INVOICE.getDesc();
            } else if (haveInvoice && haveAccountant) {
                validateResultFlag = ReportValidateResultEnum.HAVE_INVOICE_ACCOUNTANT_NO_BL.getDesc();
            } else if (haveInvoice) {
                validateResultFlag = ReportValidateResultEnum.HAVE_INVOICE_NO_ACCOUNTANT_NO_BL.getDesc();
            } else if (haveAccountant) {
                // A voucher-only row reports the voucher total tax itself as its difference, since
                // there is nothing to subtract it from.
                report.setDifferentAmount(report.getTotalTaxAmount());
                validateResultFlag = ReportValidateResultEnum.HAVE_ACCOUNTANT_NO_INVOICE.getDesc();
            } else {
                // Bill-only rows and rows with none of the three reach this branch and keep the
                // empty flag.
                logger.info("haveBill {} haveInvoice {} haveAccountant {}", haveBill, haveInvoice, haveAccountant);
            }

            // The flag written is the enum's description text, not its name.
            report.setValidationResultFlag(validateResultFlag);
        }
    }
}
