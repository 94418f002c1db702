/*
 * Imports a batch of red notifications from a JSON body. Each entry's main record and detail lines
 * are stamped with batch and user data and given rounded amount totals. The entry is then sent
 * through the proxy service and judged by the response. Entries run on a parallel stream, and the
 * failure list is the only collection they all write to. processAddingResult writes flags and
 * remarks onto a failed entry's objects before it is queued, and all failures go to the excel
 * service in one call at the end.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper;
import com.calnelor.seller.invoice.models.redNotificationModel.InvSellerRedNotificationInterfaceInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.InvSellerRedNotificationInterfaceItemInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDTO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDetailCheckResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationImportInfo;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.service.red.RedNotificationImportService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedNotificationImportServiceImpl implements RedNotificationImportService {

    private Logger logger = LoggerFactory.getLogger(RedNotificationImportServiceImpl.class);

    /**
     * Receives the failed entries, with tenant and user details, after the whole batch has been
     * processed.
     */
    private final ImportFailReasonExcelService importFailReasonExcelService;

    private final RedNoRestBeanMapper redNoRestBeanMapper;

    /**
     * Sends each assembled notification for a tenant and returns the coded response that
     * processAddingResult reads.
     */
    private final RedNotificationProxyService redNotificationProxyService;

    /**
     * Called only for accepted notifications, to link the new red notification id with its
     * business bill.
     */
    private final RedNotificationApiService redNotificationApiService;

    /**
     * Spring injects all four collaborators here; the fields are final, so they are set once.
     */
    @Autowired
    public RedNotificationImportServiceImpl(ImportFailReasonExcelService importFailReasonExcelService, RedNoRestBeanMapper redNoRestBeanMapper, RedNotificationProxyService redNotificationProxyService, RedNotificationApiService redNotificationApiService) {
        this.importFailReasonExcelService = importFailReasonExcelService;
        this.redNoRestBeanMapper = redNoRestBeanMapper;
        this.redNotificationProxyService = redNotificationProxyService;
        this.redNotificationApiService = redNotificationApiService;
    }

    /**
     * Parses importBody into entries and processes each one independently. An entry with no main
     * record or no detail lines is skipped without being recorded as a failure. tenantId is the
     * user's group id and is used both for the proxy call and the failure report.
     */
    @Override
    public void processRedNotificationImportInfo(String importBody, UserInfo userInfo, String businessBillType, Long importBatchNo) {
        List<RedNotificationImportInfo> redNotificationImportInfos = JsonUtils.writeJsonToListObject(importBody, RedNotificationImportInfo.class);

        long tenantId = userInfo.getGroupId();
        // Parallel stream workers add to this list concurrently, which is why a copy-on-write list
        // is used rather than a plain ArrayList.
        List<RedNotificationImportInfo> failImportInfos = new CopyOnWriteArrayList<>();
        redNotificationImportInfos.parallelStream().forEach(importInfo -> {
            // 获取要生成的红字信息
            InvSellerRedNotificationInterfaceInfo redNotificationMain = importInfo.getRedNotificationMain();
            List<InvSellerRedNotificationInterfaceItemInfo> redNotificationDetails = importInfo.getRedNotificationDetails();
            if (Objects.nonNull(redNotificationMain) && CollectionUtils.isNotEmpty(redNotificationDetails)) {
                // Indexing runs before addRedNotification so that each detail already carries its
                // indexNo when it is mapped into the DTO.
                Map<Integer, InvSellerRedNotificationInterfaceItemInfo> detailIndexMap = this.buildDetailIndexMap(redNotificationDetails);
                this.completeMainInfo(redNotificationMain, businessBillType, userInfo.getUserId(), importBatchNo, redNotificationDetails);
                RedNoBaseResponse<RedNotificationAddingResult> response = this.addRedNotification(redNotificationMain, redNotificationDetails, tenantId);
                // A false result means the entry's main and detail objects now hold failure flags
                // and remarks, and the entry is queued with them.
                if (!this.processAddingResult(response, redNotificationMain, detailIndexMap)) {
                    failImportInfos.add(importInfo);
                }
            }
        });
        // forEach blocks until every parallel task finishes, so the report sees the complete
        // failure list; nothing is reported when no entry failed.
        if (CollectionUtils.isNotEmpty(failImportInfos)) {
            importFailReasonExcelService.dealFailImport(tenantId, userInfo.getUserId(), userInfo.getUserName(), failImportInfos);
        }
    }

    /**
     * Numbers details from zero in list order, writing indexNo onto each detail and keying the map
     * by it; three details get keys 0, 1 and 2. processAddingResult uses these keys to attach
     * check remarks to the right line.
     */
    private Map<Integer, InvSellerRedNotificationInterfaceItemInfo> buildDetailIndexMap(List<InvSellerRedNotificationInterfaceItemInfo> redNotificationDetails) {
        Integer indexNo = 0;
        Map<Integer, InvSellerRedNotificationInterfaceItemInfo> detailMap = new HashMap<>();
        for (InvSellerRedNotificationInterfaceItemInfo detail : redNotificationDetails) {
            detail.setIndexNo(indexNo);
            detailMap.put(indexNo++, detail);
        }
        return detailMap;
    }

    /**
     * Stamps the main record with the bill type, creating user, import batch and a cooperate flag
     * of 0, then rebuilds its four amount totals from the detail lines.
     */
    private void completeMainInfo(InvSellerRedNotificationInterfaceInfo redNotificationMain, String businessBillType, Long userId, Long importBatchNo, List<InvSellerRedNotificationInterfaceItemInfo> redNotificationDetails) {
        redNotificationMain.setBusinessBillType(businessBillType);
        redNotificationMain.setCreateUser(userId);
        redNotificationMain.setCooperateFlag(0);
        redNotificationMain.setImportBatchNo(importBatchNo);

        // The caller already guarantees details are present; with an empty list the main record's
        // amounts would stay as imported.
        if (CollectionUtils.isNotEmpty(redNotificationDetails)) {
            BigDecimal sumAmountWithTax = BigDecimal.ZERO;
            BigDecimal sumAmountWithoutTax = BigDecimal.ZERO;
            BigDecimal sumTaxAmount = BigDecimal.ZERO;
            BigDecimal sumDeduction = BigDecimal.ZERO;

            for (InvSellerRedNotificationInterfaceItemInfo interfaceItemInfo : redNotificationDetails) {
                // Each amount treats null as zero and is rounded to two places half up. The
                // rounded value replaces the detail's own amount so that lines and totals agree;
                // for example 10.005 becomes 10.01 and null becomes 0.00.
                BigDecimal amountWithTax = Optional.ofNullable(interfaceItemInfo.getAmountWithTax()).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                BigDecimal amountWithoutTax = Optional.ofNullable(interfaceItemInfo.getAmountWithoutTax()).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                BigDecimal taxAmount = Optional.ofNullable(interfaceItemInfo.getTaxAmount()).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                BigDecimal deduction = Optional.ofNullable(interfaceItemInfo.getDeduction()).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);

                interfaceItemInfo.setAmountWithTax(amountWithTax);
                interfaceItemInfo.setAmountWithoutTax(amountWithoutTax);
                interfaceItemInfo.setTaxAmount(taxAmount);
                interfaceItemInfo.setDeduction(deduction);

                // Totals add the already rounded values, so details of 10.01 and 0.00 give a main
                // amountWithTax of 10.01.
                sumAmountWithTax = sumAmountWithTax.add(amountWithTax);
                sumAmountWithoutTax = sumAmountWithoutTax.add(amountWithoutTax);
                sumTaxAmount = sumTaxAmount.add(taxAmount);
                sumDeduction = sumDeduction.add(deduction);
            }

            // Sums of two-place values already have scale two, so this rounding fixes the scale
            // without changing the amount.
            redNotificationMain.setAmountWithTax(sumAmountWithTax.setScale(2, RoundingMode.HALF_UP));
            redNotificationMain.setAmountWithoutTax(sumAmountWithoutTax.setScale(2, RoundingMode.HALF_UP));
            redNotificationMain.setTaxAmount(sumTaxAmount.setScale(2, RoundingMode.HALF_UP));
            redNotificationMain.setDeduction(sumDeduction.setScale(2, RoundingMode.HALF_UP));
        }
    }

    /**
     * Maps the main record and detail lines into the transport DTO and submits it for the tenant,
     * returning the response unchecked.
     */
    private RedNoBaseResponse<RedNotificationAddingResult> addRedNotification(InvSellerRedNotificationInterfaceInfo redNotificationMain, List<InvSellerRedNotificationInterfaceItemInfo> redNotificationDetails, Long tenantId) {
        RedNotificationDTO redNotificationDTO = new RedNotificationDTO();
        redNotificationDTO.setMain(redNoRestBeanMapper.interfaceInfoToRestMain(redNotificationMain));
        redNotificationDTO.setDetails(redNoRestBeanMapper.interfaceItemInfoToRestDetails(redNotificationDetails));
        return redNotificationProxyService.addRedNotification(tenantId, redNotificationDTO);
    }

    /**
     * Returns true only when the code is "1", a result is present and its processFlag is "S"; in
     * that case the new notification is linked to its business bill. Every other outcome marks the
     * main record with flag F and a remark, and returns false.
     */
    private boolean processAddingResult(RedNoBaseResponse<RedNotificationAddingResult> response, InvSellerRedNotificationInterfaceInfo redNotificationMain, Map<Integer, InvSellerRedNotificationInterfaceItemInfo> detailIndexMap) {
        RedNotificationAddingResult result = response.getResult();
        if ("1".equals(response.getCode()) && !Objects.isNull(result)) {
            if (!"S".equals(result.getProcessFlag())) {
                logger.info("生成红字信息待申请信息校验失败");
                redNotificationMain.setProcessFlag("F");
                redNotificationMain.setProcessRemark(result.getRedNotificationMain().getProcessRemark());

                // Detail check results are matched back through indexNo. Results whose index is
                // not in the map are ignored, and lines with no result keep their existing remark.
                List<RedNotificationDetailCheckResult> detailCheckResults = result.getRedNotificationDetails();
                if (CollectionUtils.isNotEmpty(detailCheckResults)) {
                    detailCheckResults.forEach(detailResult -> {
                        InvSellerRedNotificationInterfaceItemInfo itemInfo = detailIndexMap.get(detailResult.getIndexNo());
                        if (Objects.nonNull(itemInfo)) {
                            itemInfo.setProcessRemark(detailResult.getProcessRemark());
                        }
                    });
                }
                return false;
            } else {
                logger.info("生成红字信息与业务单之间的关系");
                //更新红字信息单与业务单之间的关联关系
                Long redNoId = result.getRedNotificationMain().getRedNoId();
                redNotificationApiService.buildRedNoAndBillRelation(redNoId);
                logger.info("生成红字信息与业务单之间的关系成功");
                return true;
            }
        } else {
            // Covers both a code other than "1" and a missing result; the response message becomes
            // part of the remark.
            logger.info("生成红字信息待申请信息失败:" + response.getMessage());
            redNotificationMain.setProcessFlag("F");
            redNotificationMain.setProcessRemark("导入红字信息发生异常:" + response.getMessage());
            return false;
        }
    }


}
