/*
 * Turns a list of pre-invoice split requests into log rows and hands each one to the split engine,
 * either directly or through object storage and a message queue. The public split checks every
 * request, builds one PROCESSING row per batch under a shared task id, batch-inserts those rows,
 * and only then runs the private split on each request. The private split copies the client models
 * into engine models with defaults filled in and picks a path from the amount-to-limit ratio and
 * the item count. The queued path stores a compressed copy of the request, writes its key onto
 * that request's log row and publishes a message.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.model.ZeroTaxOption;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.common.util.ZipUtil;
import com.calnelor.seller.invoice.constants.enums.SalesListFlag;
import com.calnelor.seller.invoice.constants.enums.SplitResult;
import com.calnelor.seller.invoice.constants.enums.SplitType;
import com.calnelor.seller.invoice.dto.SplitRequest;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerSplitRequestExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.service.split.PreSplitService;
import com.calnelor.seller.invoice.service.split.SplitService;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drarano.mybatis.batch.BatchParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PreSplitServiceImpl implements PreSplitService {

    private static final Logger logger = LoggerFactory.getLogger(PreSplitServiceImpl.class);

    @Autowired
    private SplitService splitService;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private InvSellerSplitRequestExtDao splitRequestExtDao;

    @Autowired
    private InvSellerSplitRequestLogDao splitRequestDao;
    
    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private RabbitmqService rabbitmqService;
    
    /**
     * Threshold for the truncated ratio of amount without tax to invoice limit; at or above it the
     * request goes through asyncSplit.
     */
    @Value("${invoice.async.limit.rate:5}")
    private int limitRate;
    
    /**
     * Item count at or above which a request can also be routed to asyncSplit, depending on the
     * sale list option and the maximum row setting.
     */
    @Value("${invoice.async.items.count:2000}")
    private int asyncMaxItemCount;

    @Override
    public SplitPreInvoiceResponse split(List<SplitPreInvoiceRequest> splitRequestList) {
        SplitPreInvoiceResponse res = new SplitPreInvoiceResponse();
        logger.info("split-拆票请求:{}",JsonUtils.writeObjectToJson(splitRequestList));
        if (CollectionUtils.isEmpty(splitRequestList)){
            res.setCode(Response.Fail);
            res.setMessage("拆票请求参数为空.");
            return res;
        }
        // One id groups the whole call and is what the caller gets back; each log row also gets
        // its own id below.
        long taskId = idGenerator.nextId();
        logger.info("taskId:{},拆票请求开始,开始时间:{}",taskId,System.currentTimeMillis());
        List<InvSellerSplitRequestLogEntity> requestLogEntityList = Lists.newArrayList();
        Set<Long> set = new HashSet<>();
        splitRequestList.forEach(request ->{
            InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
            if (request.getBatchNo() == null){
                logger.error("taskId:{}批次号为空",taskId);
                throw new RuntimeException("拆票失败，批次号不能为空");
            }
            if (!SplitType.isValid(request.getSplitType())) {
                logger.error("batchNo:{}拆票类型错误,所传类型:{}",request.getBatchNo(),request.getSplitType());
                throw new RuntimeException("错误的拆票类型");
            }
            if (request.getSplitRule() == null || request.getSplitRule().getRuleId() == null){
                logger.error("batchNo:{}拆票规则为空",request.getBatchNo());
                throw new RuntimeException("拆票规则不能为空");
            }
            // A batch number may appear only once per call, so each batch maps to exactly one log
            // row.
            if (set.contains(request.getBatchNo())){
                throw new RuntimeException("批次号" + request.getBatchNo() +"不能分批组装。");
            }
            set.add(request.getBatchNo());

            entity.setId(idGenerator.nextId());
            entity.setResult(SplitResult.PROCESSING.value());
            entity.setOssKey("");
            entity.setRemark("处理中");
            entity.setTerminalCode(request.getTerminalCode());
            entity.setTaskId(taskId);
            entity.setSplitType(request.getSplitType());
            entity.setBatchNo(request.getBatchNo());
            entity.setToken("");
            entity.setTerminalName(request.getTerminalName());
            if (request.getBillInfo() != null){
                // The rule and bill are copied here only to check them, so requests that would
                // fail the division in the private split are refused up front.
                BigDecimal invoiceLimit = copySplitRule(request).getInvoiceLimit();
                if (invoiceLimit == null || invoiceLimit.signum() == 0 || copyBillInfo(request).getAmountWithoutTax() == null){
                    logger.error("batchNo:{}发票限额为空或为零,或单据不含税金额为空",request.getBatchNo());
                    throw new RuntimeException("发票限额不能为空或为零，单据不含税金额不能为空");
                }
                entity.setOriginInvoiceType(request.getBillInfo().getOriginInvoiceType());
                entity.setOriginPaperDrawDate(request.getBillInfo().getOriginPaperDrawDate());
            }
            requestLogEntityList.add(entity);
            // The request now carries its own log row id rather than the group id, and that id
            // travels into SplitRequest, so asyncSplit's update by primary key hits this row.
            request.setTaskId(entity.getId());
        });
        if (CollectionUtils.isEmpty(requestLogEntityList)){
            logger.error("split requestLogEntityList:{}", JsonUtils.writeObjectToFastJson(requestLogEntityList));
        }else {
            // Rows are inserted before any split runs, so the later update in asyncSplit has a row
            // to change.
            splitRequestExtDao.batchInsertSplitRequest(BatchParameter.wrap(requestLogEntityList));
        }

        splitRequestList.forEach(this::split);
        // The returned id is the group id, not the per-row ids given to the engine.
        return res.ok(taskId);
    }

    private void split(SplitPreInvoiceRequest splitRequest){
        // Requests without bill info are still logged by the public split but are skipped here, so
        // their rows stay PROCESSING.
        if (splitRequest == null || splitRequest.getBillInfo() == null || splitRequest.getSplitRule() == null){
            logger.warn("拆票信息为空");
            return;
        }
        BillInfo billInfo = copyBillInfo(splitRequest);
        List<BillItem> itemList = copyBillItem(splitRequest);
        billInfo.setBillItems(itemList);

        SplitRule splitRule = copySplitRule(splitRequest);

        // Amount is divided by the invoice limit, rounded to two places, then truncated. For
        // example, 48000 / 10000 = 4.80 gives 4, below the default limit of 5. 50000 / 10000 gives
        // 5. A null or zero invoiceLimit, or a null amount, is refused before the split starts.
        int rate = billInfo.getAmountWithoutTax().divide(splitRule.getInvoiceLimit(), 2, BigDecimal.ROUND_HALF_UP).intValue();
        // When sync is true the request goes to asyncSplit, otherwise straight to SplitService.
        boolean sync = rate >= limitRate;
        // A large item list also forces that path when there is no sale list option or no row
        // limit; for example 2500 items with a ratio of 1 still go to asyncSplit under the
        // defaults.
        if (itemList.size() >= asyncMaxItemCount && (SalesListFlag.NONE.value().equals(splitRule.getSaleListOption())
                || splitRule.getInvoiceItemMaxRow() == 0)) {
            sync = true;
        }
        long taskId = splitRequest.getTaskId();
        String terminalCode = splitRequest.getTerminalCode();
        SplitRequest request = new SplitRequest();
        request.setBillInfo(billInfo);
        request.setBillMergeType(splitRequest.getMergeType());
        request.setSplitRule(splitRule);
        request.setSplitType(splitRequest.getSplitType());
        request.setTaskId(taskId);
        request.setBatchNo(splitRequest.getBatchNo());
        request.setTerminalCode(terminalCode);
        request.setTerminalName(splitRequest.getTerminalName());
        request.setOriginPaperrawDate(splitRequest.getBillInfo().getOriginPaperDrawDate());
        request.setOriginInvoiceType(splitRequest.getBillInfo().getOriginInvoiceType());
        logger.debug("调用中台拆票请求:{}",JsonUtils.writeObjectToJson(request));

        if (sync){
            // 大于设置的发票上限 可能涉及到多个票 进入异步拆票流程
            logger.info("taskId:{}单据金额较大 进入异步拆票流程",taskId);
            asyncSplit(request);
        }else {
            logger.info("taskId:{}单据较小 进入同步拆票",taskId);
            //小 直接拆票
            splitService.split(request);
        }
    }

    private SplitRule copySplitRule(SplitPreInvoiceRequest splitRequest){
        // A JSON round trip converts the client rule into the engine's SplitRule type as a
        // separate object.
        SplitRule splitRule = JsonUtils.writeJsonToObject(JsonUtils.writeObjectToJson(splitRequest.getSplitRule()),SplitRule.class);
        // A null maximum row becomes 0, which the private split treats as no row limit; without
        // this the comparison with 0 there would unbox null.
        if (splitRule.getInvoiceItemMaxRow() == null){
            splitRule.setInvoiceItemMaxRow(0);
        }
        if (splitRule.getZeroTaxOption() == null){
            splitRule.setZeroTaxOption(ZeroTaxOption.NOT_PROCESS);
        }
        // The merge flag is set from the client getter explicitly, since its setter on SplitRule
        // is spelled differently from the client property.
        splitRule.setMergeBySplitFiled(splitRequest.getSplitRule().isMergeBySplitField());
        return splitRule;
    }

    private BillInfo copyBillInfo(SplitPreInvoiceRequest splitRequest){
        BillInfo billInfo = new BillInfo();
        BeanUtils.copyProperties(splitRequest.getBillInfo(),billInfo);
        // The red notification number sits under a different property name in the client model, so
        // the property copy alone would leave it unset.
        billInfo.setRedNotificationNo(splitRequest.getBillInfo().getRedNotification());
        return billInfo;
    }

    private List<BillItem> copyBillItem(SplitPreInvoiceRequest splitRequest){
        List<BillItem> itemList = Lists.newArrayList();
        // Each item is copied into a fresh engine BillItem, and every deduction, discount and
        // prepayment amount left null is set to zero, so later code receives zero instead of null.
        splitRequest.getBillInfo().getBillItems().forEach(item ->{
            BillItem billItem = new BillItem();
            BeanUtils.copyProperties(item,billItem);
            if (billItem.getDeductions() == null){
                billItem.setDeductions(BigDecimal.ZERO);
            }
            if (billItem.getDiscountTax() == null){
                billItem.setDiscountTax(BigDecimal.ZERO);
            }
            if (billItem.getDiscountWithoutTax() == null){
                billItem.setDiscountWithoutTax(BigDecimal.ZERO);
            }
            if (billItem.getDiscountWithTax() == null){
                billItem.setDiscountWithTax(BigDecimal.ZERO);
            }
            if (billItem.getInnerDiscountTax() == null){
                billItem.setInnerDiscountTax(BigDecimal.ZERO);
            }
            if (billItem.getInnerDiscountWithoutTax() == null){
                billItem.setInnerDiscountWithoutTax(BigDecimal.ZERO);
            }
            if (billItem.getInnerPrepayAmountTax() == null){
                billItem.setInnerPrepayAmountTax(BigDecimal.ZERO);
            }
            if (billItem.getInnerPrepayAmountWithoutTax() == null){
                billItem.setInnerPrepayAmountWithoutTax(BigDecimal.ZERO);
            }
            if (billItem.getInnerPrepayAmountWithTax() == null){
                billItem.setInnerPrepayAmountWithTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterDiscountTax() == null){
                billItem.setOutterDiscountTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterDiscountWithoutTax() == null){
                billItem.setOutterDiscountWithoutTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterDiscountWithTax() == null){
                billItem.setOutterDiscountWithTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterPrepayAmountTax() == null){
                billItem.setOutterPrepayAmountTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterPrepayAmountWithoutTax() == null){
                billItem.setOutterPrepayAmountWithoutTax(BigDecimal.ZERO);
            }
            if (billItem.getOutterPrepayAmountWithTax() == null){
                billItem.setOutterPrepayAmountWithTax(BigDecimal.ZERO);
            }
            itemList.add(billItem);
        });
        return itemList;
    }

    private void asyncSplit(SplitRequest request){

        // The whole request, bill items included, is compressed and uploaded to storage, so the
        // message only has to carry the storage key.
        byte[] data = ZipUtil.compress(request);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);


        String key = ossUtil.uploadFileByInputStreamInternal(null,bis,Module.SELLER,false);

        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        // Only the id and key are set, so the selective update leaves the result, remark and other
        // columns of the log row unchanged.
        entity.setId(request.getTaskId());
        entity.setOssKey(key);
        splitRequestLogDao.updateByPrimaryKeySelective(entity);


        Map<String, Object> map = Maps.newHashMap();
        // The log row id goes along with the key in the message map, so whoever consumes the
        // message can find the row the key was written to.
        map.put("taskId", request.getTaskId());
        // The message is sent after the row update, so the key is already stored on the log row
        // when the message goes out.
        rabbitmqService.send("phoenix.seller.async.split", key, map);
    }

}
