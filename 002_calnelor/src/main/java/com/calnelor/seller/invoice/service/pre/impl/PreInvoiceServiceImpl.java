/*
 * Answers polling requests for the outcome of an invoice split task, and soft-deletes the
 * pre-invoices of a batch. querySplitResult reads the split log rows for the task and stops early
 * while any of them is still processing. Otherwise it gathers each non-failed batch's pending
 * pre-invoices with their line details through queryPreInvoicesByBatchNo, which builds them with
 * generatePreInvoiceDetail and generatePreInvoice. delPreInvoice chains queryPreInvoiceCount and
 * updatePreInvoice, comparing the non-deleted count taken first with the number of rows then
 * marked deleted. All data goes through the injected DAOs and the convert service, and the class
 * holds no other state.
 */
package com.calnelor.seller.invoice.service.pre.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResult;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.constants.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.constants.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constants.enums.SplitResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.pre.PreInvoiceService;
import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PreInvoiceServiceImpl implements PreInvoiceService {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceServiceImpl.class);

    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;

    @Autowired
    private InvSellerPreInvoiceDao preInvoiceDao;
    @Autowired
    private InvSellerPreInvoiceItemDao preInvoiceItemDao;
    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;


    /**
     * 查询拆票状态
     */
    @Override
    public MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest request) {
        logger.info("taskId:{}查询拆票结果", request.getTaskId());
        MsPollingSplitAndMakeOutResponse response = new MsPollingSplitAndMakeOutResponse();
        MsPollingSplitAndMakeOutResult result = new MsPollingSplitAndMakeOutResult();

        //查询拆票记录表
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andTaskIdEqualTo(Long.valueOf(request.getTaskId()));
        List<InvSellerSplitRequestLogEntity> requestList = splitRequestLogDao.selectByExample(example);

        // With no log rows for the task the caller gets an exception, not a not-done response.
        if (CollectionUtils.isEmpty(requestList)) {
            //未查询到数据
            throw new RuntimeException("未查询到拆票记录!");
        } else {
            // One row still processing makes the whole task report isDone=0 with no data. For
            // example, with three batches where two succeeded and one is processing, the response
            // is not done.
            for (InvSellerSplitRequestLogEntity entity:requestList){
                if (entity.getResult().intValue() == SplitResult.PROCESSING.value()){
                    result.setIsDone(0);
                    response.setResult(result);
                    return response;
                }
            }
            //查询结果
            List<PreInvoiceInfoPolling> preInvoiceList = new ArrayList<>();
            // Every batch number is collected in log order, including failed ones, so batchNos can
            // list more batches than the pre-invoices cover.
            List<String> batchNos = new ArrayList<>(requestList.size());
            // Used only as a flag: it gets an entry for each non-failed batch that currently has
            // no pending pre-invoices.
            List<Integer> empList = Lists.newArrayList();
            List<Long> failBatchNoList = Lists.newArrayList();
            requestList.forEach(entity -> {
                if (SplitResult.FAIL.value() == entity.getResult().intValue()) {
                    failBatchNoList.add(entity.getBatchNo());
                } else {
                    List<PreInvoiceInfoPolling> pollingList = queryPreInvoicesByBatchNo(entity.getBatchNo());
                    if (pollingList.isEmpty()) {
                        empList.add(1);
                    }
                    pollingList.forEach(polling -> {

                        // A blank invoicer name on a pre-invoice is filled with the drawer
                        // supplied in the request.
                        if (StringUtils.isBlank(polling.getPreInvoiceInfo().getInvoicerName())) {
                            polling.getPreInvoiceInfo().setInvoicerName(request.getBackupDrawer());
                        }

                        preInvoiceList.add(polling);
                    });
                }
                batchNos.add(entity.getBatchNo().toString());
            });
            
            // Any non-failed batch without pending pre-invoices makes the task report not done,
            // and everything already collected is dropped. For example, batch A with 3 pending and
            // batch B with 0 gives isDone=0, and A's 3 are discarded.
            if (!CollectionUtils.isEmpty(empList)) {
            	result.setIsDone(0);
          		response.setResult(result);
          		preInvoiceList.clear();
          		requestList.clear();
          		return response;
            }
            
            // 拆票全部失败
            if (CollectionUtils.isEmpty(preInvoiceList)) {
                // This point is reached only when every batch failed, because a non-failed batch
                // either added pre-invoices or triggered the return above. So the task is done,
                // and only the failed batch numbers are returned.
                result.setIsDone(1);
                result.setFailBatchNoList(failBatchNoList);
                response.setResult(result);
                requestList.clear();
                return response;
            }
            //转换结果
            try {
                // The top-level batch number and invoice type come from the first collected
                // pre-invoice. That is the first non-failed batch in log order, and the highest id
                // within it because of the "id desc" ordering.
                PreInvoicePolling firstPreInvoice = preInvoiceList.get(0).getPreInvoiceInfo();
                result.setIsDone(1);
                result.setBatchNo(firstPreInvoice.getBatchNo());
                result.setBatchNos(batchNos);
                result.setPreInvoiceType(firstPreInvoice.getInvoiceType());
                result.setPreInvoiceList(preInvoiceList);
                response.setResult(result);
                logger.info("taskId polling result taskId为{} 结果为数量:{}", request.getTaskId(), preInvoiceList.size());
            } catch (Exception e) {
                e.printStackTrace();
                // An assembly error is reported as not done with a message rather than thrown, so
                // the caller may poll again.
                result.setIsDone(0);
                response.setResult(result);
                response.setMessage("数据组装异常.");
            }
        }
        return response;
    }

    //-------------------------私有方法---------------------------------------------------------------

    private List<PreInvoiceInfoPolling> queryPreInvoicesByBatchNo(Long batchNo) {
        //查询InvSellerPreInvoice
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        // Only pre-invoices still pending issue are returned, newest id first; issued or deleted
        // ones are left out.
        example.createCriteria().andBatchNoEqualTo(batchNo).andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.value());
        example.setOrderByClause("id desc");
        List<PreInvoiceInfoPolling> preInvoiceList = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDao.selectByExample(example);
        // An empty batch returns an empty list without querying items, and the caller treats that
        // as not yet done.
        if (CollectionUtils.isNotEmpty(preInvoiceEntityList)) {
            List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
            InvSellerPreInvoiceItemExample preItemExample = new InvSellerPreInvoiceItemExample();
            // The items of all the batch's pre-invoices are loaded in one IN query and then
            // grouped by pre-invoice id in memory.
            preItemExample.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
            List<InvSellerPreInvoiceItemEntity> itemList = preInvoiceItemDao.selectByExample(preItemExample);
            //上面查询结果的preInvoiceImte转换为PreInvoiceDetail
            List<PreInvoiceDetail> detailList = generatePreInvoiceDetail(itemList);
            //做一个以preInvoiceId为key的map分组
            Map<Long, List<PreInvoiceDetail>> map = detailList.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
            // 上面查询结果的preInvoice 转为PreInvoicePolling
            preInvoiceList = preInvoiceEntityList.stream().map(e -> generatePreInvoice(e, map))
                    .collect(Collectors.toList());
        }

        return preInvoiceList;
    }

    /**
     * Each item is copied into a PreInvoiceDetail by a JSON round trip, which carries over the
     * properties whose names match. A positive discount adds a negative line right after its item.
     * For example, discountWithoutTax 10.00 and discountTax 1.30 give a line of -10.00 with tax
     * -1.30, the same rate and a deduction of 0.
     */
    private List<PreInvoiceDetail> generatePreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> itemList) {
        List<PreInvoiceDetail> detailList = Lists.newArrayList();
        //用fastjson转成实体类
        itemList.forEach(e -> {
            PreInvoiceDetail detail = JSON.parseObject(JSON.toJSONString(e), PreInvoiceDetail.class);
            detailList.add(detail);
            //添加折扣金额条目，与原条目金额为负

            if (null!=detail.getDiscountWithoutTax()&&detail.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                PreInvoiceDetail discountDetail = new PreInvoiceDetail();
                discountDetail.setPreInvoiceId(detail.getPreInvoiceId());
                discountDetail.setAmountWithoutTax(detail.getDiscountWithoutTax().multiply(new BigDecimal(-1)));
                discountDetail.setTaxRate(detail.getTaxRate());
                discountDetail.setTaxAmount(detail.getDiscountTax().multiply(new BigDecimal(-1)));
                discountDetail.setDeduction(BigDecimal.ZERO);
                detailList.add(discountDetail);
            }
        });
        return detailList;
    }

    /**
     * Builds one polling entry from a pre-invoice row and its grouped details. It adds a deduction
     * note to the remark, converts the two flag fields to the polling types, and hands off tax
     * rate and amount formatting.
     */
    private PreInvoiceInfoPolling generatePreInvoice(InvSellerPreInvoiceEntity preEntity,
                                                     Map<Long, List<PreInvoiceDetail>> map) {
        PreInvoiceInfoPolling preInvoice = new PreInvoiceInfoPolling();
        PreInvoicePolling preInvoicePolling = JSON.parseObject(JSON.toJSONString(preEntity), PreInvoicePolling.class);
        preInvoice.setPreInvoiceInfo(preInvoicePolling);
        List<PreInvoiceDetail> details = map.get(preInvoicePolling.getId());
        preInvoice.setPreInvoiceDetails(details);
        // Deductions are summed over all details; the discount lines contribute zero. For example,
        // deductions of 50 and 30 give a total of 80, and the remark becomes "差额征税：80 " followed
        // by the old remark, or by nothing if that was null.
        BigDecimal totalDeduction = details.stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);

        if (null!=totalDeduction&&totalDeduction.compareTo(BigDecimal.ZERO) > 0) {
            preInvoicePolling.setRemark("差额征税：" + totalDeduction + " " + StringUtils.defaultString(preInvoicePolling.getRemark()));
        }
        preInvoicePolling.setSaleListFileFlag(org.apache.commons.lang3.math.NumberUtils.createInteger(preEntity.getSaleListFileFlag()));
        preInvoicePolling.setSpecialInvoiceFlag(String.valueOf(preEntity.getSpecialInvoiceFlag()));
        // The convert service fills the tax rate and tax amount text on the polling object from
        // the same details.
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoicePolling, details);
        return preInvoice;
    }

    @Override
    public long queryPreInvoiceCount(Long batchNo) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        // Counts every status except DELETE, so issued pre-invoices that are not red-flagged are
        // also counted; updatePreInvoice will not delete those.
        example.createCriteria().andBatchNoEqualTo(batchNo).andStatusNotEqualTo(
                PreInvoiceStatus.DELETE.value());
        return preInvoiceDao.countByExample(example);
    }

    @Override
    public int updatePreInvoice(Long batchNo) {
        int pendingCount=0;
        int hcCount=0;
        //全部是未开具的发票更新为删除状态
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria().andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.value());
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(PreInvoiceStatus.DELETE.value());
        // updateByExampleSelective writes only the non-null fields of the entity, so status is the
        // only column changed.
        pendingCount= preInvoiceDao.updateByExampleSelective(invSellerPreInvoiceEntity, invSellerPreInvoiceExample);

        // 全部是已开具的发票都是红冲,更新为删除状态
        List<Integer> statusList = Lists.newArrayList();
        statusList.add(InvoiceHCFlag.ALREADY_ALL_HC.value());
        statusList.add(InvoiceHCFlag.HC_INVOICE.value());

        InvSellerPreInvoiceExample invSellerPreInvoiceExample2 = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample2.createCriteria().andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.INVOICED.value()).andRedFlagIn(statusList);
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity2 = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity2.setStatus(PreInvoiceStatus.DELETE.value());
        hcCount= preInvoiceDao.updateByExampleSelective(invSellerPreInvoiceEntity2, invSellerPreInvoiceExample2);

        return pendingCount + hcCount;
    }

    @Override
    public long delPreInvoice(Long batchNo) {
        long count = queryPreInvoiceCount(batchNo);
        if(updatePreInvoice(batchNo)!= count) {
            throw new RuntimeException("批次号" + batchNo + "正在执行其它操作,请稍后再试.");
        }
        return count;
    }
}
