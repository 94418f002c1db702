/*
 * Answers a poll for the outcome of an invoice-split task by reading every split request log row
 * stored under the task id. It reports not done while any row is still processing, or while any
 * batch that did not fail has no pre-invoices in pending-invoice status. Otherwise it gathers
 * those pre-invoices with their line details, in log-row order and newest id first within each
 * batch. For each batch, the items of all its pre-invoices are fetched in one query, turned into
 * details with negative discount lines added, and grouped back by pre-invoice id. The numbers of
 * failed batches are returned only when every batch failed.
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
import com.calnelor.seller.invoice.service.pre.PreInvoiceQueryService;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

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
public class PreInvoiceQueryServiceImpl implements PreInvoiceQueryService {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceQueryServiceImpl.class);

    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;

    @Autowired
    private InvSellerPreInvoiceDao preInvoiceDao;

    @Autowired
    private InvSellerPreInvoiceItemDao preInvoiceItemDao;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    /**
     * 返回拆票结果
     */
    @Override
    public MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest request) {
        logger.info("taskId:{}查询拆票结果", request.getTaskId());
        MsPollingSplitAndMakeOutResponse response = new MsPollingSplitAndMakeOutResponse();
        MsPollingSplitAndMakeOutResult result = new MsPollingSplitAndMakeOutResult();

        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andTaskIdEqualTo(Long.valueOf(request.getTaskId()));
        List<InvSellerSplitRequestLogEntity> requestList = splitRequestLogDao.selectByExample(example);
        logger.info("requestList log;{}", JsonUtils.writeObjectToFastJson(requestList));

        // Having no log rows at all raises an exception instead of answering not done, so the
        // caller has to handle that.
        if(CollectionUtils.isEmpty(requestList)){
            throw new RuntimeException("未查询到拆票记录!");
        }
        // A single processing row ends the call with isDone 0 and no other fields set, before any
        // pre-invoice query runs.
        for(InvSellerSplitRequestLogEntity entity:requestList){
            if(entity.getResult() == SplitResult.PROCESSING.value()){
                result.setIsDone(Integer.valueOf(0));
                response.setResult(result);
                return response;
            }
        }

        List<PreInvoiceInfoPolling> preInvoiceList = new ArrayList<>();
        List<String> batchNos = new ArrayList<>(requestList.size());
        List<Integer> empList = Lists.newArrayList();
        List<Long> failBatchNoList = Lists.newArrayList();
        // Every row adds its batch number, as text, to batchNos, whether or not it failed. Failed
        // rows add nothing to the pre-invoice list.
        requestList.forEach(entity -> {
            if(SplitResult.FAIL.value() == entity.getResult()){
                //拆票失败记录批次号
                failBatchNoList.add(entity.getBatchNo());
            }else{
                List<PreInvoiceInfoPolling> pollingList = queryPreInvoicesByBatchNo(entity.getBatchNo());
                // One marker is added per batch that is not failed but has no pending
                // pre-invoices. Only whether the list is empty is checked later.
                if(pollingList.isEmpty()){
                    empList.add(1);
                }
                pollingList.forEach(polling -> {
                    // A blank invoicer name is replaced by the request's backup drawer. This
                    // changes the polling object itself before it is collected.
                    if(StringUtils.isBlank(polling.getPreInvoiceInfo().getInvoicerName())){
                        polling.getPreInvoiceInfo().setInvoicerName(request.getBackupDrawer());
                    }
                    preInvoiceList.add(polling);
                });
            }
            batchNos.add(entity.getBatchNo().toString());
        });
        logger.info("preInvoiceList;{}, empList:{}", preInvoiceList.size(), JsonUtils.writeObjectToFastJson(empList));


        // One empty batch makes the whole answer not done and drops the pre-invoices already
        // gathered. For example, with batches holding 3 and 0 pending pre-invoices, isDone is 0
        // and nothing is returned.
        if(!CollectionUtils.isEmpty(empList)){
            result.setIsDone(Integer.valueOf(0));
            response.setResult(result);
            preInvoiceList.clear();
            requestList.clear();
            return response;
        }
        // Here every non-failed batch gave at least one pre-invoice, so an empty list means every
        // row failed. The result is then done, with the failed batch numbers and no pre-invoices.
        if(CollectionUtils.isEmpty(preInvoiceList)){
            //拆票失败
            result.setIsDone(Integer.valueOf(1));
            result.setFailBatchNoList(failBatchNoList);
            response.setResult(result);
            requestList.clear();
            return response;
        }


        logger.info("querySplitResult run here!!");
        try {
            // The single batch number and invoice type come from the first collected pre-invoice.
            // That is the highest-id pending pre-invoice of the first non-failed log row.
            PreInvoicePolling firstPreInvoice = preInvoiceList.get(0).getPreInvoiceInfo();
            logger.info("querySplitResult run here00!!");
            result.setIsDone(Integer.valueOf(1));
            logger.info("querySplitResult run here11!!");
            result.setBatchNo(firstPreInvoice.getBatchNo());
            logger.info("querySplitResult run here22!!");
            result.setBatchNos(batchNos);
            logger.info("querySplitResult run here33!!");
            result.setPreInvoiceType(firstPreInvoice.getInvoiceType());
            logger.info("querySplitResult run here44!!");
            result.setPreInvoiceList(preInvoiceList);
            logger.info("querySplitResult run here55!!");
            response.setResult(result);
            logger.info("querySplitResult run here66!!");

            logger.info("taskId polling result taskId为{} 结果为数量:{}", request.getTaskId(), preInvoiceList.size());
        } catch (Exception e) {
            logger.info("querySplitResult run here77!!");
            e.printStackTrace();
            result.setIsDone(Integer.valueOf(0));
            response.setResult(result);
            response.setMessage("数据组装异常.");
        }
        logger.info("querySplitResult run here88!!");
        return response;
    }

    /**
     * Returns an empty list when the batch has no pending pre-invoices. In that case no item query
     * is made.
     */
    private List<PreInvoiceInfoPolling> queryPreInvoicesByBatchNo(Long batchNo) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andBatchNoEqualTo(batchNo).andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.value());
        example.setOrderByClause("id desc");
        List<PreInvoiceInfoPolling> preInvoiceList = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDao.selectByExample(example);
        logger.info("preInvoiceEntityList size:{}", preInvoiceEntityList.size());
        if (CollectionUtils.isNotEmpty(preInvoiceEntityList)) {

            List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());

            InvSellerPreInvoiceItemExample preItemExample = new InvSellerPreInvoiceItemExample();
            // One IN query loads the items of all of the batch's pre-invoices at once, instead of
            // one query per pre-invoice.
            preItemExample.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
            List<InvSellerPreInvoiceItemEntity> itemList = preInvoiceItemDao.selectByExample(preItemExample);
            logger.info("itemList size:{}", itemList.size());
            List<PreInvoiceDetail> detailList = generatePreInvoiceDetail(itemList);

            // Details are keyed by pre-invoice id, so each discount line lands in the same group
            // as the item it came from.
            Map<Long, List<PreInvoiceDetail>> map = detailList.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
            logger.info("map size:{}", map.size());
            preInvoiceList = preInvoiceEntityList.stream()
                    .map(e -> generatePreInvoice(e, map))
                    .collect(Collectors.toList());
        }
        logger.info("preInvoiceList size:{}", preInvoiceList.size());
        return preInvoiceList;
    }

    /**
     * 生成商品明细Detail
     */
    private List<PreInvoiceDetail> generatePreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> itemList) {
        List<PreInvoiceDetail> detailList = Lists.newArrayList();
        // Each item is copied by serializing it to JSON and parsing the text back. Properties with
        // matching names carry over, including the pre-invoice id used for grouping.
        itemList.forEach(e -> {
            //生成跟原始商品明细一样的 明细
            PreInvoiceDetail detail = JSON.parseObject(JSON.toJSONString(e), PreInvoiceDetail.class);
            detailList.add(detail);
            // A positive discount produces an extra line right after its item, with the same tax
            // rate and negated amounts. For example, discount 10.00 with discount tax 1.30 gives
            // amount -10.00 and tax -1.30. Its deduction is zero, so it adds nothing to the remark
            // total.
            if (null != detail.getDiscountWithoutTax() && detail.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                //不为空且大于0.生成跟商品明细税率一样, 但是负数的项目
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
     * Builds one polling entry from a pre-invoice row. It attaches the details grouped under that
     * row's id, adds the deduction to the remark and converts the flag fields.
     */
    private PreInvoiceInfoPolling generatePreInvoice(InvSellerPreInvoiceEntity preEntity, Map<Long, List<PreInvoiceDetail>> map) {
        PreInvoiceInfoPolling preInvoice = new PreInvoiceInfoPolling();
        PreInvoicePolling preInvoicePolling = JSON.parseObject(JSON.toJSONString(preEntity), PreInvoicePolling.class);
        preInvoice.setPreInvoiceInfo(preInvoicePolling);

        List<PreInvoiceDetail> details = map.get(preInvoicePolling.getId());
        preInvoice.setPreInvoiceDetails(details);
        // The deductions of all details, discount lines included, are summed. For example, 5.00
        // and 3.50 give 8.50, and the remark becomes "差额征税：8.50 " followed by the existing remark,
        // or by nothing if there was none.
        BigDecimal totalDeduction =  details.stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
        if(null != totalDeduction && totalDeduction.compareTo(BigDecimal.ZERO) > 0 ){
            preInvoicePolling.setRemark("差额征税：" + totalDeduction + " " + StringUtils.defaultString(preInvoicePolling.getRemark()));
        }
        // createInteger parses the stored text flag and yields null when that flag is null.
        preInvoicePolling.setSaleListFileFlag(org.apache.commons.lang3.math.NumberUtils.createInteger(preEntity.getSaleListFileFlag()));
        preInvoicePolling.setSpecialInvoiceFlag(String.valueOf(preEntity.getSpecialInvoiceFlag()));
        // The full detail list, negative discount lines included, is passed along with the
        // pre-invoice, so it sees the remark and flags set above.
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoicePolling, details);
        return preInvoice;
    }

}
