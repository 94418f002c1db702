/*
 * Scheduled XXL-JOB handler that re-attempts making out the pre-invoices listed in the pre-makeout
 * retry table. It pages through NORMAL retry rows created within the last N days in id order and
 * groups each page by seller group. It then loads the matching pre-invoices, and for each one it
 * does one of three things: soft-deletes its retry rows (pre-invoice missing, deleted, abandoned
 * or already numbered), only counts a retry (not pending), or calls
 * SellerPreInvoiceService.makeOut. Each counted attempt increments retryTimes, and a row reaching
 * 6 is set to DELETE so later runs skip it.
 */
package com.calnelor.seller.invoice.job;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreMakeoutRetryDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryExample;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PreInvoiceMakeRetryJob  extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceMakeRetryJob.class);

    @Autowired
    private InvSellerPreMakeoutRetryDao invSellerPreMakeoutRetryDao;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;
    @Autowired
    private TerminalService terminalService;
    @Autowired
    private SellerPreInvoiceService preInvoiceService;

    @XxlJob("preInvoiceMakeoutRetryJob")
    public ReturnT<String> execute(String s) throws Exception {
        // 默认获取1天内的开票任务
        int day = 1;
        // A non-empty parameter is the look-back in days, e.g. "3". A non-numeric value throws
        // NumberFormatException out of execute.
        if (StringUtils.isNotEmpty(s)) {
            day = Integer.parseInt(s);
        }
        // The window start is fixed once per run, so rows created while the job runs also fall
        // inside it.
        Date startTime = DateUtils.addDays(new Date(), -day);
        // This is keyset paging: each query asks only for ids above the last one seen, so rows
        // updated or soft-deleted during the run do not shift later pages.
        long minId = 0;
        while (true) {
            InvSellerPreMakeoutRetryExample example = new InvSellerPreMakeoutRetryExample();
            // Only NORMAL rows with at most 6 retries qualify, so a row marked DELETE below drops
            // out of every later query.
            example.createCriteria().andCreateTimeGreaterThan(startTime).andStatusEqualTo(InvoiceStatus.NORMAL.value())
                    .andRetryTimesLessThanOrEqualTo(6).andIdGreaterThan(minId);
            example.setOrderByClause("id asc");
            // A page holds at most 200 rows in ascending id order, so the last row carries the
            // page's highest id.
            example.setLimit(200);
            List<InvSellerPreMakeoutRetryEntity> retryList = invSellerPreMakeoutRetryDao.selectByExample(example);
            // The loop ends only when a page comes back empty, which is the job's only normal
            // return.
            if (CollectionUtils.isEmpty(retryList)) {
                ReturnT<String> returnT = new ReturnT<>(ReturnT.SUCCESS_CODE, "执行结束");
                return returnT;
            }
            minId = retryList.get(retryList.size() - 1).getId();
            Map<Long, List<InvSellerPreMakeoutRetryEntity>> retryMap = retryList.stream().collect(
                    Collectors.groupingBy(InvSellerPreMakeoutRetryEntity::getSellerGroupId));
            // 按销方分组，批量获取预制发票
            for (Map.Entry<Long, List<InvSellerPreMakeoutRetryEntity>> entry : retryMap.entrySet()) {
                Long sellerGroupId = entry.getKey();
                List<Long> preInvoiceIds = entry.getValue().stream()
                        .map(InvSellerPreMakeoutRetryEntity::getPreInvoiceId).collect(Collectors.toList());
                List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId);
                // 预制发票不存在的，则删除对应的开票重试记录
                if (CollectionUtils.isEmpty(preInvoiceEntities)) {
                    // When no pre-invoice is found for the group, every retry row for those ids is
                    // soft-deleted.
                    deleteRetryByPreIds(preInvoiceIds);
                    continue;
                }
                // This maps each pre-invoice id to its retry rows; the lookup below expects every
                // returned pre-invoice id to be one of those requested.
                Map<Long, List<InvSellerPreMakeoutRetryEntity>> preInvoiceRetryMap = entry.getValue().stream()
                        .collect(Collectors.groupingBy(InvSellerPreMakeoutRetryEntity::getPreInvoiceId));
                // 处理有效的预制发票，过滤无效的预制发票
                for (InvSellerPreInvoiceEntity entity : preInvoiceEntities) {
                    // If several retry rows share a pre-invoice id, only the first in page order
                    // is counted and updated.
                    InvSellerPreMakeoutRetryEntity retryEntity = preInvoiceRetryMap.get(entity.getId()).get(0);
                    // 预制发票已删除或作废的，则删除开票重试记录
                    if (Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(), PreInvoiceStatusEnum.ABANDONED.getValue()).contains(entity.getStatus())) {
                        deleteRetryByPreIds(Lists.newArrayList(entity.getId()));
                        log.warn("当前预制发票状态无效，删除，preinvoiceId:{}", entity.getId());
                        continue;
                    }
                    // 已开票的，则删除开票重试记录
                    if (StringUtils.isNotEmpty(entity.getInvoiceNo())) {
                        deleteRetryByPreIds(Lists.newArrayList(entity.getId()));
                        log.warn("当前预制发票已开票，删除，preinvoiceId:{}", entity.getId());
                        continue;
                    }
                    // 非待开票状态，放弃重试
                    if (entity.getStatus() != PreInvoiceStatusEnum.PENDING_INVOICE.getValue()) {
                        // When the pre-invoice is not pending there is no make-out call, but the
                        // attempt still counts; e.g. retryTimes 5 becomes 6 and the row is set to
                        // DELETE.
                        retryEntity.setRetryTimes(retryEntity.getRetryTimes() + 1);
                        if (retryEntity.getRetryTimes() >= 6) {
                            retryEntity.setStatus(InvoiceStatus.DELETE.value());
                        }
                        invSellerPreMakeoutRetryDao.updateByPrimaryKeySelective(retryEntity);
                        log.warn("当前预制发票不在待开票，放弃重试，preinvoiceId:{}", entity.getId());
                        continue;
                    }
                    // A make-out failure is only logged; the row still advances toward the limit
                    // of 6 below.
                    try {
                        MakeOutPreInvoiceInfo preInvoiceInfo = new MakeOutPreInvoiceInfo();
                        // Each call covers one pre-invoice, issued on the terminal and device
                        // stored with the retry row, with the pre-invoice's cashier as backup
                        // drawer.
                        preInvoiceInfo.setPreInvoiceIds(Lists.newArrayList(entity.getId()));
                        preInvoiceInfo.setBackupDrawer(entity.getCashierName());
                        preInvoiceInfo.setTerminalType(String.valueOf(retryEntity.getTerminalType()));
                        preInvoiceInfo.setTerminalUn(retryEntity.getTerminalUn());
                        preInvoiceInfo.setDeviceUn(retryEntity.getDeviceUn());

                        preInvoiceService.makeOut(MakeOutType.MAKE, preInvoiceInfo, false, null);
                    }catch (Exception e){
                        log.error("系统重试开票异常",e);
                    }
                    retryEntity.setRetryTimes(retryEntity.getRetryTimes() + 1);
                    if (retryEntity.getRetryTimes() >= 6) {
                        retryEntity.setStatus(InvoiceStatus.DELETE.value());
                    }
                    // Only this path stamps updateTime; the not-pending path above leaves it
                    // unchanged.
                    retryEntity.setUpdateTime(new Date());
                    invSellerPreMakeoutRetryDao.updateByPrimaryKeySelective(retryEntity);
                    log.info("当前预制发票系统重试成功，preInvoiceId:{}", entity.getId());
                }
            }

        }

    }

    /**
     * This is a soft delete: it sets status DELETE and updateTime on every retry row for the given
     * pre-invoice ids, with no seller, time or status filter. The selective update leaves all
     * other columns untouched.
     */
    private void deleteRetryByPreIds(List<Long> preInvoiceIds) {
        InvSellerPreMakeoutRetryEntity entity = new InvSellerPreMakeoutRetryEntity();
        entity.setStatus(InvoiceStatus.DELETE.value());
        entity.setUpdateTime(new Date());
        InvSellerPreMakeoutRetryExample example = new InvSellerPreMakeoutRetryExample();
        example.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
        invSellerPreMakeoutRetryDao.updateByExampleSelective(entity, example);
    }
}
