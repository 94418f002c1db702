/*
 * Turns a split request into stored pre-invoices. split logs the request, posts it to a remote
 * split service through splitByRest, and hands the returned pre-invoices to saveSplitPreInvoice.
 * saveSplitPreInvoice gives each pre-invoice a generated id and builds its main, item and
 * sales-detail rows. It batch-inserts them, adds business log rows, hands negative special
 * invoices to afterTransactionCommit, and builds origin relations. splitCallBack first calls
 * delPreInvoice for the batch and then saves a result it is given in the same way. split,
 * splitCallBack and saveSplitPreInvoice are @Transactional, so a RuntimeException from any step
 * rolls back their inserts by Spring's default rule.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.seller.config.client.constant.InvoiceType;
import com.calnelor.seller.invoice.client.PreInvoiceClient;
import com.calnelor.seller.invoice.constants.enums.BillSystemOrigin;
import com.calnelor.seller.invoice.constants.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.constants.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constants.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.dto.ExtInfo;
import com.calnelor.seller.invoice.dto.PreInvoiceRelationWrapper;
import com.calnelor.seller.invoice.dto.SplitRequest;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.pre.PreInvoiceService;
import com.calnelor.seller.invoice.service.split.OriginBillPreInvoiceRelationService;
import com.calnelor.seller.invoice.service.split.SplitCoreService;
import com.calnelor.seller.invoice.service.split.SplitService;
import com.calnelor.seller.invoice.service.tools.OssTools;
import com.calnelor.seller.invoice.util.DateTools;
import com.calnelor.seller.invoice.util.HttpUtils;
import com.calnelor.seller.invoice.util.StringUtils;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.transaction.TransactionService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class SplitCoreServiceImpl implements SplitCoreService {

    private final static Logger logger = LoggerFactory.getLogger(SplitCoreServiceImpl.class);

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private OriginBillPreInvoiceRelationService originRelationService;

    @Autowired
    private InvSellerPreInvoiceDaoExt preInvoiceDaoExt;

    @Autowired
    private InvSellerPreSalesDetailDaoExt salesDetailDaoExt;

    @Autowired
    private InvSellerPreInvoiceItemDaoExt preInvoiceItemDaoExt;

    @Autowired
    private PreInvoiceClient preinvoiceClient;

    @Autowired
    private TransactionService transactionService;

    @Autowired
    private OssTools ossTools;

    /**
     * Size threshold used twice. If the bill item count, or the total returned item count, is
     * above it, the JSON goes to file storage and only its URL is logged. Otherwise the JSON is
     * logged inline, cut to 1000 characters. Defaults to 10.
     */
    @Value("${upload.count:10}")
    private int uploadCount;

    @Autowired
    SplitService splitService;
    @Autowired
    PreInvoiceService preInvoiceService;

    @Autowired
    private InvBusinessLogExtDao businessLogExtDao;

    /**
     * Endpoint the split parameter is posted to as JSON. Its response must carry the success code
     * checked in splitByRest.
     */
    @Value("${split.preinvoice.url:http://bill-split-service.example/2/invoice/v1/pre-invoices?appId=YOUR_APP_ID&returnMode=sync}")
    private String splitUrl;


    /**
     * @Description:  拆票
     * @Param: [splitRequest]
     * @return: 预制发票ID列表
     */
    @Override
    @Transactional
    public List<Long> split(SplitRequest splitRequest){

            // A null request gives null, not an empty list, so callers must check for null.
            if(splitRequest==null){
                logger.warn("拆票信息为空");
                return null;
            }
            BillInfo billInfo = splitRequest.getBillInfo();

            // Puts the request's batch number on its bill info, which is still part of the request
            // passed to splitByRest below.
            billInfo.setBatchNo(splitRequest.getBatchNo());
            splitRequest.getSplitRule();
            int billMergeType = splitRequest.getBillMergeType();
            long startTime = System.currentTimeMillis();
            // With the default of 10, a bill of 12 items is uploaded and 10 items are logged
            // inline. A failed upload is only logged, and the split goes on.
            if(billInfo.getBillItems().size() > uploadCount) {
                try {
                    String ossUrl = ossTools.putFile(JsonUtils.writeObjectToJson(splitRequest));
                    logger.info("batchNo:{},taskId:{},请求中台拆票sdk文件服务器入参，文件地址:{},开始时间:{}",splitRequest.getBatchNo(),splitRequest.getTaskId(),ossUrl,startTime);
                } catch (Exception e) {
                    logger.error("拆票参数上传文件服务器异常:{}",e);
                }

            }else{
                logger.info("batchNo:{},taskId:{},请求中台拆票sdk接口入参:{},开始时间:{}",splitRequest.getBatchNo(),splitRequest.getTaskId(), StringUtils.truncateString(JsonUtils.writeObjectToJson(splitRequest),1000),startTime);

            }
            // Any failure of the remote split is thrown as a RuntimeException. Nothing is saved
            // and the transaction rolls back.
            List<SplitPreInvoiceInfo> resultList =  splitByRest(splitRequest);

            return saveSplitPreInvoice(resultList, billMergeType,splitRequest.getBatchNo(),splitRequest.getOriginPaperrawDate(),splitRequest.getOriginInvoiceType());



    }

    public List<SplitPreInvoiceInfo> splitByRest(SplitRequest splitRequest) {
        CreatePreInvoiceParam createPreInvoiceParam = splitService.buildCreatePreInvoiceParam(splitRequest);
        String msg = JsonUtils.writeObjectToJson(createPreInvoiceParam);
        logger.debug("请求拆票http接口入参:{}",msg);
        long startTime = System.currentTimeMillis();
        try {
            String splitResult = HttpUtils.doPostJson(splitUrl,msg);
            SplitResponse response = JsonUtils.writeFastJsonToObject(splitResult,SplitResponse.class);
            // Only this exact code counts as success. Any other code, including null, is logged
            // and thrown with the service's code and message.
            if(!"BSCTZZ0001".equals(response.getCode())) {
                String errorMsg = "属地拆票异常,返回错误码:"+response.getCode()+",错误消息描述:"+response.getMessage();
                logger.error(errorMsg);
                throw new RuntimeException(errorMsg);
            }
            List<SplitPreInvoiceInfo> resultList = response.getResult();
            // Counts items over all returned pre-invoices. For example, 3 pre-invoices with 4
            // items each give 12, which is above 10, so the result is uploaded rather than logged
            // inline.
            int size = 0 ;
            for(int i =0; i<resultList.size(); i++) {
                 size +=  resultList.get(i).getPreInvoiceItems().size();
            }
            if(size>uploadCount){
                try {
                    String ossUrl = ossTools.putFile(JsonUtils.writeObjectToJson(resultList));
                    long endTime = System.currentTimeMillis();
                    logger.info("batchNo:{},taskId:{},中台拆票sdk结果,文件地址:{},结束时间:{},cost - [{}]ms",splitRequest.getBatchNo(),splitRequest.getTaskId(),ossUrl,endTime,endTime-startTime);
                } catch (Exception e) {
                    logger.error("拆票参数上传文件服务器异常:{}",e);
                }
            }else{
                long endTime = System.currentTimeMillis();
                logger.info("batchNo:{},taskId:{},中台拆票sdk结果:{},结束时间:{},cost - [{}]ms",splitRequest.getBatchNo(),splitRequest.getTaskId(), StringUtils.truncateString(JsonUtils.writeObjectToJson(resultList),1000),endTime,endTime-startTime);
            }
            return resultList;
        } catch (IOException e) {
            logger.error("属地拆票异常",e);
            throw new RuntimeException("属地拆票服务发生异常");
        }
    }

    /**
     * @Description: 拆票[回调接口]
     * @Param: [result, billMergeType, batchNo, paperDrawDate, originInvoiceType]
     * @return: 预制发票ID列表
     */
    @Override
    @Transactional
    public List<Long> splitCallBack(List<SplitPreInvoiceInfo> result, Integer billMergeType,Long batchNo,String paperDrawDate, String originInvoiceType){
        //先删除预制发票数据
        preInvoiceService.delPreInvoice(batchNo);
        // The delete must come before the save, so the batch ends up with only the rows built from
        // this callback's result.
        return saveSplitPreInvoice(result, billMergeType,batchNo,paperDrawDate,originInvoiceType);

    }

    @Override
    @Transactional
    public List<Long> saveSplitPreInvoice(List<SplitPreInvoiceInfo> resultList, Integer billMergeType, Long batchNo, String originPaperDrawDate,String originInvoiceType){
        // These lists gather rows from every pre-invoice, so each table gets one batch insert per
        // call instead of one per pre-invoice.
        List<InvSellerPreInvoiceEntity> preInvoiceList = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> salesDetailList = Lists.newArrayList();
        List<Long> preInvoiceIdList = Lists.newArrayList();

        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = Lists.newArrayList();

        // A linked set keeps the ids in insertion order and drops repeats before they are sent for
        // red numbers.
        Set<Long> needApplyRedNoIds = Sets.newLinkedHashSet();

        for(SplitPreInvoiceInfo preInvoiceInfo : resultList){
            InvSellerPreInvoiceEntity preInvoice = buildPreInvoice(preInvoiceInfo);
            preInvoice.setMergeType(billMergeType);
            //生成预制发票的 原蓝票纸票开票日期，原蓝票的票种
            preInvoice.setOriginPaperDrawDate(originPaperDrawDate);
            preInvoice.setOriginInvoiceType(originInvoiceType);
            // The id is set before the items are built, so every item and sales-detail row can
            // point back to this pre-invoice.
            Long preInvoiceId = idGenerator.nextId();
            preInvoiceIdList.add(preInvoiceId);
            preInvoice.setId(preInvoiceId);
            preInvoiceList.add(preInvoice);
            PreInvoiceRelationWrapper wrapper = buildPreInvoiceItem(preInvoiceInfo,preInvoiceId);
            // The pre-invoice takes its sales bill id and number from its first item only.
            preInvoice.setSalesbillId(wrapper.getItemList().get(0).getSalesbillId());
            preInvoice.setSalesbillNo(wrapper.getItemList().get(0).getSalesbillNo());
            preInvoiceItemList.addAll(wrapper.getItemList());
            salesDetailList.addAll(wrapper.getSalesDetailList());
            //负数的专票需要申请红字确认单编号
            if ( preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL.value()) && preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 ) {
                needApplyRedNoIds.add(preInvoiceId);
            }

            List<InvSellerPreInvoiceItemEntity> itemEntityList = wrapper.getItemList();
            if(!CollectionUtils.isEmpty(itemEntityList)){
                // Sums the item modify marks, counting null as 0. For marks 0, null and 1 the sum
                // is 1, so the main row gets 1. With a sum of 0 the main row keeps the mark
                // buildPreInvoice set from its own ext info.
                int modifyMarkSum = 0;
                for(InvSellerPreInvoiceItemEntity preItemEntity: itemEntityList){
                    modifyMarkSum += Objects.isNull(preItemEntity.getModifyMark()) ? 0 : preItemEntity.getModifyMark();

                }
                if(modifyMarkSum > 0){
                    preInvoice.setModifyMark(1);
                }
            }
        }

        // The main rows are inserted first, then the log rows for the same ids, then the items,
        // then the sales details. Each insert is skipped when its list is empty.
        if(!preInvoiceList.isEmpty()) {
            logger.info("preInvoiceList {}", JsonUtils.writeObjectToFastJson(preInvoiceList));
            preInvoiceDaoExt.batchInsertPreInvoices(BatchParameter.wrap(preInvoiceList));
            //插入预制发票生成记录
            String logName = "【"+DateTools.getTimeStr()+"】时间，生成预制发票!";
            // Writes one log row per generated pre-invoice id, all with operation type 7 and the
            // same timestamped text.
            insertBusinessLog(preInvoiceIdList,7,logName);
        }

        if(!preInvoiceItemList.isEmpty()) {
            logger.info("preInvoiceItemList {}",JsonUtils.writeObjectToFastJson(preInvoiceItemList));
            preInvoiceItemDaoExt.batchInsertPreInvoiceItems(BatchParameter.wrap(preInvoiceItemList));
        }


        if(!salesDetailList.isEmpty()) {
            salesDetailDaoExt.batchInsertPreSalesDetails(BatchParameter.wrap(salesDetailList));
        }

        //申请开票的负数专票必须申请红字
        if ( needApplyRedNoIds.size() > 0 ) {
            // The red-number request is passed to afterTransactionCommit with a copy of the ids in
            // list form. An exception thrown inside this block is logged with the ids and does not
            // undo the inserts above.
            try {
                transactionService.afterTransactionCommit(() -> preinvoiceClient.applyRedNoByPreInvoice(Lists.newArrayList(needApplyRedNoIds)));
            } catch (Exception e) {
                logger.error( "申请红字的预制发票数据失败{}",JsonUtils.writeObjectToFastJson(needApplyRedNoIds), e );
            }
        }


        //预制发票生成关系[商品行级订单级]
        originRelationService.buildRelation(batchNo, salesDetailList, billMergeType);

        return preInvoiceIdList;
    }

    /**
     * Builds one log entity per pre-invoice id. Each has business type 1 and the system user (id
     * 0, name "系统"), with create and operation times taken from separate DateTime.now() calls. All
     * entities go in one batch insert.
     */
    private void insertBusinessLog(List<Long> preInvoiceIdList,int operationType,String logName) {
        List<InvSellerBusinessLogEntity> collect = preInvoiceIdList.stream().map(preInv ->{
            InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
            entity.setBusinessId(preInv);
            entity.setCreateTime(DateTime.now().toDate());
            entity.setBusinessType(1);
            entity.setOperationTime(DateTime.now().toDate());
            entity.setOperationType(operationType);
            entity.setOperationDesc("生成预制发票");
            entity.setOperationContent(logName);
            entity.setOperationUserId(0l);
            entity.setOperationUserName("系统");
            return entity;
        }).collect(Collectors.toList());
        businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(collect));

    }

    /**
     * @Description: 根据拆票结果构建预制发票主信息
     * @Param: [splitInfo]
     * @return: com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
     */
    private InvSellerPreInvoiceEntity buildPreInvoice(SplitPreInvoiceInfo splitInfo) {
        // Copies the split service's main fields by property name. It then resets the fields a new
        // pre-invoice must start with: blank invoice code and number, pending status, no lock and
        // a normal red flag.
        InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
        PreInvoiceMain main = splitInfo.getPreInvoiceMain();

        BeanUtils.copyProperties(main, preInvoice);
        preInvoice.setInvoiceCode("");
        preInvoice.setInvoiceNo("");
        preInvoice.setStatus(PreInvoiceStatus.PENDING_INVOICE.value());
        preInvoice.setLockFlag(PreInvoiceLockFlag.NONE.value());
        preInvoice.setRedFlag(InvoiceHCFlag.NORMAL.value());
        preInvoice.setCreateTime(Calendar.getInstance().getTime());
        preInvoice.setUpdateTime(Calendar.getInstance().getTime());
        // The rule id arrives as a string. A value that is not numeric makes Long.valueOf throw
        // NumberFormatException, which rolls back the save.
        preInvoice.setRuleId(Long.valueOf(splitInfo.getRuleId()));
        preInvoice.setOutBatchNo(main.getBatchNo());
        String extInfoJson = main.getExtInfo();
        ExtInfo extInfo = generatorExtInfo(extInfoJson);
        // generatorExtInfo never returns a null mark, so the main row always gets a mark here. It
        // is 0 when the ext info is empty or cannot be parsed.
        if(Objects.nonNull(extInfo)){
            preInvoice.setModifyMark(extInfo.getModifyMark());
        }else{
            preInvoice.setModifyMark(0);
        }

        // System origin type is 1 only for bills whose system origin equals the IMPORT value, and
        // 0 for all others, including null.
        if (BillSystemOrigin.IMPORT.value().equals(main.getSystemOrig())) {
            preInvoice.setSystemOrigType(1);
        } else {
            preInvoice.setSystemOrigType(0);
        }
        return preInvoice;
    }


    /**
     * @Description: 根据拆票结果构建预制发票明细及对应的单据明细
     * @Param: [splitInfo, preInvoiceId]
     * @return: com.calnelor.seller.invoice.dto.PreInvoiceRelationWrapper
     */
    private PreInvoiceRelationWrapper buildPreInvoiceItem(SplitPreInvoiceInfo splitInfo, Long preInvoiceId) {
        // Each returned item becomes one pre-invoice item row and one sales-detail row. Both share
        // the same generated item id, so the two tables stay one-to-one per item.
        PreInvoiceRelationWrapper wrapper = new PreInvoiceRelationWrapper();
        List<InvSellerPreInvoiceItemEntity> itemList = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> salesDetailList = Lists.newArrayList();
        List<PreInvoiceItem> resultList = splitInfo.getPreInvoiceItems();
        resultList.forEach(item ->{
            InvSellerPreInvoiceItemEntity entity = new InvSellerPreInvoiceItemEntity();
            BeanUtils.copyProperties(item,entity);
            ExtInfo extInfo = generatorExtInfo(item.getExtInfo());
            if(Objects.nonNull(extInfo)){
                entity.setModifyMark(extInfo.getModifyMark());
            }else{
                entity.setModifyMark(0);
            }
            entity.setPreInvoiceId(preInvoiceId);
            long preInvoiceItemId = idGenerator.nextId();
            entity.setId(preInvoiceItemId);
            // The price method is always set to "0" here, whatever the property copy brought in.
            entity.setPriceMethod("0");
            itemList.add(entity);

            InvSellerPreSalesDetailEntity billDetailEntity = new InvSellerPreSalesDetailEntity();
            BeanUtils.copyProperties(item,billDetailEntity);
            // The batch number and business bill type come from the pre-invoice main data, not
            // from the item, so every detail row of one pre-invoice gets the same values.
            billDetailEntity.setBatchNo(splitInfo.getPreInvoiceMain().getBatchNo());
            billDetailEntity.setPreInvoiceId(preInvoiceId);
            billDetailEntity.setPreInvoiceItemId(preInvoiceItemId);
            billDetailEntity.setBusinessBillType(splitInfo.getPreInvoiceMain().getBusinessBillType());
            billDetailEntity.setStatus("1");
            billDetailEntity.setCreateTime(Calendar.getInstance().getTime());
            billDetailEntity.setCreateUserId(0l);
            billDetailEntity.setUpdateUserId(0l);
            salesDetailList.add(billDetailEntity);
        });
        wrapper.setItemList(itemList);
        wrapper.setSalesDetailList(salesDetailList);
        return wrapper;
    }

    /**
     * Gives null for a null or empty string, or when parsing yields null. A parsed object with no
     * modify mark gets 0, so callers can read the mark without a null check.
     */
    private ExtInfo generatorExtInfo(String extInfoJson){
        if(!org.springframework.util.StringUtils.isEmpty(extInfoJson)){
            ExtInfo  extInfo = JsonUtils.writeJsonToObject(extInfoJson,ExtInfo.class);
            if(Objects.nonNull(extInfo)){
                if(Objects.isNull(extInfo.getModifyMark())){
                    extInfo.setModifyMark(0);
                }
                return extInfo;
            }
        }
        return null;
    }
}
