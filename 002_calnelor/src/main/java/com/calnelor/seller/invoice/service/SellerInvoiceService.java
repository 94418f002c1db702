/*
 * Spring service for seller invoice operations: lookups, paged and detail queries, lock and
 * unlock, refund apply and reject, abandon, red flush, printing, PDF export and e-mail, and
 * pushing invoice data to a queue. Most batch operations pick invoices through
 * getSelectedInvoiceList. They reject the whole batch when any invoice has the wrong status or
 * lock state, or the batch is over a limit constant. They then write through DAOs or managers and
 * record history via invoiceOprationLogsAdapter. Printing and abandoning return a pollable
 * AsyncModel. genPdf reports ExecuteMsg state 1 (file ready), 2 (queued) or 0 (failed).
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncDetail;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncSellerDirectMain;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncSellerDirectRequest;
import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.client.EmailApiClient;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.Conditions;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.ExportPDFResult;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceGeneratePDFRequest;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceStateResult;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResult;
import com.calnelor.seller.invoice.client.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.MsInvoiceCollaborationRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceResponse;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResult;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListResponse;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryRequest;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.common.util.CommonTools;
import com.calnelor.seller.invoice.common.util.DateTools;
import com.calnelor.seller.invoice.common.util.DownloadUrlUtil;
import com.calnelor.seller.invoice.common.util.EmailHelper;
import com.calnelor.seller.invoice.common.util.SellerInvoiceTools;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.CoordinationProgressEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseValue;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PrintType;
import com.calnelor.seller.invoice.constant.enums.RedFlag;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.entity.ExecuteMsg;
import com.calnelor.seller.invoice.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.repository.adapter.AbandonInvoiceAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceGeneratePDFAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceQueryAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceRedFlushAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceToTaxwareInvoiceAdapter;
import com.calnelor.seller.invoice.repository.adapter.PrintInvoiceAdapter;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceCoordinationLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogWithBLOBs;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.service.pdf.InvoiceGeneratePdfService;
import com.calnelor.seller.invoice.validator.SellerInvoiceAbandonValidator;
import com.calnelor.seller.invoice.validator.SellerInvoiceLockValidator;
import com.calnelor.seller.invoice.validator.SellerInvoicePrintValidator;
import com.calnelor.seller.invoice.validator.SellerInvoiceQueryValidator;
import com.calnelor.seller.invoice.validator.SellerInvoiceRedflashValidator;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.Print4Response;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Every field is an injected collaborator or the static logger, so the instance holds no
 * per-request state. Concurrent calls share only the injected beans and whatever those beans keep.
 */
@Service
public class SellerInvoiceService {
    @Autowired
    private PrintInvoiceAdapter printInvoiceAdapter;

    @Autowired
    private SellerInvoicePrintValidator sellerInvoicePrintValidator;

    @Autowired
    private InvoiceGeneratePDFAdapter invoiceGeneratePDFAdapter;

    @Autowired
    private AbandonInvoiceAdapter abandonInvoiceAdapter;

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    @Autowired
    private SellerInvoiceRedflashValidator sellerInvoiceRedflashValidator;

    @Autowired
    private SellerInvoiceAbandonValidator sellerInvoiceAbandonValidator;

    @Autowired
    private SellerInvoiceLockValidator sellerInvoiceLockValidator;

    @Autowired
    private InvoiceRedFlushAdapter invoiceRedFlushAdapter;

    @Autowired
    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    @Autowired
    private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

    @Autowired
    private InvoiceQueryAdapter invoiceQueryAdapter;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    private PreInvoiceManager preInvoiceManager;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    @Autowired
    private SellerInvoiceQueryValidator sellerInvoiceQueryValidator;

    @Autowired
    private InvoiceToTaxwareInvoiceAdapter invoiceToTaxwareInvoiceAdapter;

    @Autowired
    private InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;

    @Autowired
    private InvSellerPreOriginalSalesDetailDaoExt invSellerPreOriginalSalesDetailDaoExt;

    /**
     * Source of every fresh identifier used here: coordination track ids, print transaction ids,
     * the txId and serial pair for red flush, and the fileId placed on finished PDF results.
     */
    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private InvSellerInvoiceCoordinationLogDao invSellerInvoiceCoordinationLogDao;

    /**
     * Carries the outbound messages. These are the coordination message sent through a topic
     * exchange, and the PDF generation and follow-up PDF handling messages sent from genPdf.
     */
    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    @Autowired
    private InvoiceGeneratePdfService invoiceGeneratePdfService;

    /**
     * Performs the lock-status writes for lockInvoice, unlockInvoice and lockInvoicesByIds. The
     * first two get back a plain count of updated invoices; the id-based variant gets a
     * LockInvoiceByIdsResult.
     */
    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private EmailApiClient emailApiClient;

    /**
     * Supplies the current user. genPdf puts that user into queue headers and e-mail requests, so
     * the async consumer and the mail carry who asked for the export.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private EmailHelper emailHelper;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceService.class);

    /**
     * @param request
     * @description 销售单数字化销方消息协同
     */
    public void collaborationSellerInvoice(MsInvoiceCollaborationRequest request){
        // Both number and code are needed to find the invoice. When either is empty the call
        // returns silently, with no log row and no message.
        if (StringUtils.isEmpty(request.getInvoiceNo())
                || StringUtils.isEmpty(request.getInvoiceCode())){
            return;
        }
        // The main record and its item list both come from this one query. Everything sent below
        // is derived from it.
        InvoiceDetails invoiceDetail = invoiceQueryAdapter.queryInvoiceDetails(request.getInvoiceNo(),request.getInvoiceCode());

        //生成项目侧协同区别标识ID
        Long trackId = idGenerator.nextId();

        // The same trackId becomes the message id here and the trackMsgId of the coordination log
        // row below. This lets a queued message be matched to its log entry.
        MsPimInvoiceSyncSellerDirectRequest sellerDirectRequest = new MsPimInvoiceSyncSellerDirectRequest();
        sellerDirectRequest.msgId(trackId)
                .reqFrom(request.getReqFrom());

        SellerInvoiceInfo sellerInfoiceMain = invoiceDetail.getInvoiceInfo();
        Date paperDrawDate = sellerInfoiceMain.getPaperDrawDate();

        // The main record is mapped field by field. The id is then cleared so the receiver does
        // not take the seller-side key as its own; the seller key travels separately as
        // sellerInvoiceId.
        MsPimInvoiceSyncSellerDirectMain invoiceMain = CommonTools.getMapper().map(sellerInfoiceMain, MsPimInvoiceSyncSellerDirectMain.class);
        invoiceMain.setId(null);
        invoiceMain.setSellerInvoiceId(sellerInfoiceMain.getId());
        invoiceMain.setRedStatus(Integer.valueOf(sellerInfoiceMain.getRedFlag()));
        // The status is remapped by comparing its text form with "0": a stored status 0 is sent as
        // 2, and any other value, e.g. 1, is sent as 1.
        invoiceMain.setStatus("0".equals(sellerInfoiceMain.getStatus()+"")? 2 : 1);
        invoiceMain.setSellerUserName(sellerInfoiceMain.getInvoicerName());

        // The paper draw date is optional. It is formatted as a day string only when present,
        // otherwise the target field stays unset.
        if(paperDrawDate != null){
            invoiceMain.setPaperDrewDate(DateTools.dateToStringForDay(paperDrawDate));
        }

        sellerDirectRequest.setInvoiceMain(invoiceMain);

        List<InvoiceItem> sellerInfoiceItems = invoiceDetail.getInvoiceItemList();
        // Items are converted by a fastjson round trip: each InvoiceItem is written to JSON and
        // read back as MsPimInvoiceSyncDetail. Only fields whose JSON names match are carried
        // over. With no items, invoiceDetails is simply not set.
        if(null != sellerInfoiceItems && !sellerInfoiceItems.isEmpty()){
            List<MsPimInvoiceSyncDetail> invoiceDetails = sellerInfoiceItems.stream().map(item -> {
                MsPimInvoiceSyncDetail invoiceDetail1 = JSON.parseObject(JSON.toJSONString(item), MsPimInvoiceSyncDetail.class);
                return invoiceDetail1;
            }).collect(Collectors.toList());

            sellerDirectRequest.setInvoiceDetails(invoiceDetails);
        }

        // The serialized payload is built once and used twice, as the stored reqContent and as the
        // queue body. The log therefore records exactly what was sent.
        String sendMsg = JSON.toJSONString(sellerDirectRequest);

        InvSellerInvoiceCoordinationLogWithBLOBs coordinationLog = new InvSellerInvoiceCoordinationLogWithBLOBs();
        coordinationLog.setTrackMsgId(trackId);
        coordinationLog.setEventType(request.getEventType());
        coordinationLog.setInvoiceCode(request.getInvoiceCode());
        coordinationLog.setInvoiceNo(request.getInvoiceNo());
        coordinationLog.setReqFrom(request.getReqFrom());
        coordinationLog.setReqContent(sendMsg);
        // The log row starts as PROCESSING. Nothing in this method moves it on; another step is
        // expected to update it.
        coordinationLog.setProgressStatus(CoordinationProgressEnum.PROCESSING.value());

        // The message is published only when the log insert reports at least one row. A failed
        // insert is only logged, so nothing is sent without a matching log row.
        int row = invSellerInvoiceCoordinationLogDao.insertSelective(coordinationLog);
        if (row >0){
            rabbitmqService.sendByTopicExchange("pim.req.sellerDirect.queue", sendMsg);
            logger.info("发票: {} 数据协同给进项成功",request.getInvoiceNo());
        }else{
            logger.info("发票: {} 数据协同数据保存失败",request.getInvoiceNo());
        }
    }

    /**
     * @description 提供给下游查询发票信息的接口
     */
    public Response getSellerInvoice(MsQueryInvoiceRequest request) {
        // The request runs through the fluent validator with all checks collected. Any errors are
        // joined into the failure message, and the database is not queried.
        Result checkResult = FluentValidator.checkAll().on(request, sellerInvoiceQueryValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()){
            return Response.failed(checkResult.getErrors().toString());
        }

        // Lookup is by code and number and takes the first match. The entity is mapped onto the
        // response model; no match gives a failed Response rather than an empty ok.
        InvSellerInvoiceEntity invoiceEntity = getSellerInvoiceByNoCode(request.getInvoiceNo(), request.getInvoiceCode());
        if(invoiceEntity != null){
            MsQueryInvoiceResponse result = CommonTools.getMapper().map(invoiceEntity, MsQueryInvoiceResponse.class);
            return Response.ok("成功",result);
        }else{
            return Response.failed("发票数据不存在");
        }
    }

    /**
     * Returns only invoices with the normal status constant among the given ids. An empty result
     * is returned as null, not an empty list, so callers must null-check.
     */
    public List<InvSellerInvoiceEntity> getSellerInvoiceByIdList(List<Long> invoiceIdList){
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andIdIn(invoiceIdList);
        criteria.andStatusEqualTo(InvoiceConstants.INVOICE_NORMAL_STATUS);

        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
        if(!CollectionUtils.isEmpty(invSellerInvoiceEntityList)){
            return invSellerInvoiceEntityList;
        }else {
            return null;
        }
    }

    /**
     * Same as getSellerInvoiceByIdList but without the status filter, so invoices in any status
     * are included. It likewise returns null when nothing matches.
     */
    public List<InvSellerInvoiceEntity> getAllSellerInvoiceByIdList(List<Long> invoiceIdList){
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andIdIn(invoiceIdList);

        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
        if(!CollectionUtils.isEmpty(invSellerInvoiceEntityList)){
            return invSellerInvoiceEntityList;
        }else {
            return null;
        }
    }
    /**
     * Plain primary-key read passed straight through from the DAO.
     */
    public InvSellerInvoiceEntity getSellerInvoiceById(Long invoiceId){
        InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectByPrimaryKey(invoiceId);
        return invSellerInvoiceEntity;
    }

    /**
     * Matches on the origin code and number, so it finds invoices that reference the given invoice
     * as their origin, not the invoice itself. The DAO list is returned as is, possibly empty.
     */
    public List<InvSellerInvoiceEntity> getRedSellerInvoiceById(String invoiceNo, String invoiceCode){
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andOriginInvoiceCodeEqualTo(invoiceCode);
        criteria.andOriginInvoiceNoEqualTo(invoiceNo);

        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
        return invSellerInvoiceEntityList;
    }

    /**
     * When several rows share a code and number, the first one in DAO result order is returned. No
     * match returns null.
     */
    public InvSellerInvoiceEntity getSellerInvoiceByNoCode(String invoiceNo, String invoiceCode) {
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andInvoiceCodeEqualTo(invoiceCode);
        criteria.andInvoiceNoEqualTo(invoiceNo);

        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
        if(!CollectionUtils.isEmpty(invSellerInvoiceEntityList)){
            return invSellerInvoiceEntityList.get(0);
        }else {
            return null;
        }
    }

    /**
     * @param sellerInvoiceQueryByConditionRequest
     * @return SellerInvoiceQueryResponse
     * @description 根据条件分页查询发票信息
     */
    public SellerInvoiceQueryResponse getSellerInvoiceByPage(
            @RequestBody SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest
    ) {
        // The full query object is logged as JSON before running, so every paged query's
        // parameters appear in the log.
        logger.info("getSellerInvoiceByPage, query params = {}",
                JSON.toJSONString(sellerInvoiceQueryByConditionRequest));

        SellerInvoiceQueryResponse sellerInvoiceQueryResponse = new SellerInvoiceQueryResponse();
        InvoicePageQueryResult invoicePageQueryResult;
        // Any exception from the manager is turned into code 0 with a fixed message instead of
        // propagating. A successful call leaves the response code at its default and only sets the
        // result.
        try {
            invoicePageQueryResult = sellerInvoiceQueryManager.getSellerInvoicesForPage(sellerInvoiceQueryByConditionRequest);
        } catch (Exception e) {
            logger.error("query invoice error , ExceptionMsg:{}", e);
            sellerInvoiceQueryResponse.setCode(0);
            sellerInvoiceQueryResponse.setMessage("对不起，发票分页查找异常");
            return sellerInvoiceQueryResponse;
        }
        sellerInvoiceQueryResponse.setResult(invoicePageQueryResult);

        return sellerInvoiceQueryResponse;
    }

    /**
     * @description 红冲前置校验
     */
    public BaseAsyncResponse redFlushInvoiceCheck(@RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
                                                  List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        BaseAsyncResponse response = new BaseAsyncResponse();

        // The special-type rules look only at the first invoice's type. If the first is special,
        // the red notification number is required, must be exactly 16 characters, and must be all
        // digits. For example, "1234567890123456" passes, a 15-digit value fails the length check,
        // and "12345678901234AB" fails the digit check.
        if(!CollectionUtils.isEmpty(invSellerInvoiceList)
                && invSellerInvoiceList.get(0).getInvoiceType().equals(InvoiceType.SPECIAL.value())) {
            String redNotificationNo = redflushSellerInvoiceRequest.getRedNotificationNo();
            if(StringUtils.isEmpty(redNotificationNo)){
                response.setCode(BaseResponse.Fail);
                response.setMessage("专票红冲，红字信息不能为空");
                return response;
            }
            if(redNotificationNo.length() != 16){
                response.setCode(BaseResponse.Fail);
                response.setMessage("专票红冲，红字信息需是16位");
                return response;
            }
            // The pattern is compiled on every call. Because matches() is used, the whole string
            // must be digits; a partial match is not enough.
            Pattern pattern = Pattern.compile("[0-9]+");
            if(!pattern.matcher(redNotificationNo).matches()){
                response.setCode(BaseResponse.Fail);
                response.setMessage("专票红冲，红字信息需全是数字");
                return response;
            }
        }

        // The validator runs on the whole list even when the special-type checks were skipped. For
        // non-special batches it is the only check.
        Result checkResult = FluentValidator.checkAll()
                .on(invSellerInvoiceList, sellerInvoiceRedflashValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()){
            response.setCode(BaseResponse.Fail);
            response.setMessage(checkResult.getErrors().toString());
            return response;
        }
        response.setCode(BaseResponse.OK);
        return response;
    }

    /**
     * @param releaseType
     * @param invSellerInvoiceList
     * @description 红冲预生成发票以及执行蓝票作废
     */
    public InvoiceOperationResult redFlushInvoiceProOperation(List<InvSellerInvoiceEntity> invSellerInvoiceList, Integer releaseType, String redNotificationNo){
        // Thin delegate. The adapter builds the red pre-invoices and carries out the blue-invoice
        // abandon step. The returned InvoiceOperationResult is what redFlushInvoiceHandler and
        // savePreInvoiceForRedflush later consume.
        InvoiceOperationResult invoiceOperationResult = invoiceRedFlushAdapter.redFlushProOperation(invSellerInvoiceList,
                releaseType, redNotificationNo);

        return invoiceOperationResult;
    }

    /**
     * 分项目红冲接口
     * @param redflushSellerInvoiceRequest
     * @return
     */
    public Response invoiceItermsRedFlush(
            @RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest
    ) {
        redflushSellerInvoiceRequest.getInvoiceIds();
        String failedInvoiceIds = "";
        return Response.failed(failedInvoiceIds);
    }


    /**
     * 作废发票
     * @param abandonSellerInvoiceRequest 请求参数
     * @return
     */
    public BaseAsyncResponse abandonInvoice(
            @RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest
    ) {
        // The checks run in order: empty id list, then batch size limit, then validator, then
        // database lookup, then the sale-list release rule. The first failure returns at once, so
        // later checks do not run.
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        AsyncModel asyncModel = new AsyncModel();
        List<Long> invoiceIdList = abandonSellerInvoiceRequest.getInvoiceIds();
        if(CollectionUtils.isEmpty(invoiceIdList)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("没有可以作废的发票");
            return baseAsyncResponse;
        }

        String reason = abandonSellerInvoiceRequest.getReason();
        Integer abandonModel = abandonSellerInvoiceRequest.getReleaseType();
        // The limit is checked on the requested id count before validation, so an oversized batch
        // is rejected without touching the database.
        if(invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_ABANDON_LIMIT){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
            return baseAsyncResponse;
        }

        Result checkResult = FluentValidator.checkAll().on(invoiceIdList, sellerInvoiceAbandonValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        List<InvSellerInvoiceEntity> invoiceIdnfoList = Lists.newArrayList();
        if (checkResult.isSuccess()){
            // The operator is passed to the adapter as an empty string, not taken from the current
            // user.
            String operater = "";
            invoiceIdnfoList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIdList);
            if(CollectionUtils.isEmpty(invoiceIdnfoList)){
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("查询不到可以作废的发票");
                return baseAsyncResponse;
            }
            // Only with the RELEASE_SALE_LIST release type must every selected invoice pass
            // canReleaseBillByInvoiceList. Other release types skip this check.
            if(InvoiceReleaseValue.RELEASE_SALE_LIST.value().equals(abandonSellerInvoiceRequest.getReleaseType())
            && !invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(invoiceIdnfoList)){
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("您所选择的发票中有不符合整批次释放单据的发票");
                return baseAsyncResponse;
            }

            // The adapter returns a transaction id, and zero means the abandon was not started. A
            // nonzero id becomes the task id of the polling model for the ABANDON_INVOICE URL.
            Long txId = abandonInvoiceAdapter.abandonInvoice(invoiceIdnfoList, operater, reason, abandonModel);
            if(txId == 0){
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("发票作废失败");
            }else {
                baseAsyncResponse.setCode(BaseResponse.OK);
                asyncModel = createAsyncModel(txId+"", SellInvoicePollingURL.ABANDON_INVOICE.value());
                baseAsyncResponse.setResult(asyncModel);
            }
            return baseAsyncResponse;
        }else {
            // On validation failure only the message is set here.
            baseAsyncResponse.setMessage(checkResult.getErrors().toString());
            return baseAsyncResponse;
        }
    }

    /**
     * 发票基础打印
     * @param basePrintSellerInvoiceRequest
     * @return
     */
    public BaseAsyncResponse basePrintInvoice(
            @RequestBody BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest
    ) {
        List<Long> idList = basePrintSellerInvoiceRequest.getInvoiceIdList();
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        // An empty id list is rejected before validation. Unlike printSaleList there is no batch
        // size limit on this path.
        if(idList.size() < 1){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }
        Result checkResult = FluentValidator.checkAll()
                .on(idList, sellerInvoicePrintValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());

        if(!checkResult.isSuccess()){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.getErrors().toString());
            return baseAsyncResponse;
        }

        // 记录Invoice操作历史
        invoiceOprationLogsAdapter.saveInvoiceHistory(
                InvoiceOperationType.PRINT.getType(), idList,null,"","");

        Long deviceId = basePrintSellerInvoiceRequest.getDeviceId();
        Long txId = idGenerator.nextId();
        String invoicePrintType = PrintType.GENERAL_PRINT.value();

        // A PRINT history entry is written before the print call, so it exists whatever the print
        // outcome. The print type is always GENERAL_PRINT here, unlike printInvoice, which can
        // switch to TAXPLATE_PRINT.
        Print4Response printInvoiceResponse =
                printInvoiceAdapter.printInvoice(basePrintSellerInvoiceRequest.getTerminalId(),
                        idList, deviceId, invoicePrintType, txId);
        // A head code above zero counts as success. The polling task id is the response serial
        // number passed through Long.parseLong, so a non-numeric serial number throws a
        // NumberFormatException here.
        if (printInvoiceResponse.getHead().getCode() > 0){
            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            AsyncModel result = createAsyncModel(Long.parseLong(printInvoiceResponse.getSerialNo())
                    +"" , SellInvoicePollingURL.BASE_INVOICE_PRINT.value());
            baseAsyncResponse.setResult(result);
        }else{
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage("发票打印失败");
        }
        return baseAsyncResponse;
    }

    public BaseAsyncResponse printInvoice(
            @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest
    ) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        AsyncModel asyncModel = new AsyncModel();
        List<Long> invoiceIds = printSellerInvoiceRequest.getInvoiceIds();
        // As in basePrintInvoice, an empty list is rejected, then the print validator runs on the
        // ids before anything is logged or printed.
        if(invoiceIds.size() < 1){
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }

        //检查前置条件
        Result checkResult = FluentValidator.checkAll()
                .on(invoiceIds, sellerInvoicePrintValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());

        if(!checkResult.isSuccess()){
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.getErrors().toString());
            return baseAsyncResponse;
        }

        // printContent "0" means the sale list is printed as well, after a successful invoice
        // print.
        String printContent = printSellerInvoiceRequest.getPrintContent();

        // 记录Invoice操作历史
        invoiceOprationLogsAdapter.saveInvoiceHistory(
                InvoiceOperationType.PRINT.getType(), invoiceIds,null,"","");

        // The invoice print type is TAXPLATE_PRINT only when the invoice terminal supports both
        // "print" and "make"; one of them alone keeps GENERAL_PRINT.
        Long txId = idGenerator.nextId();
        List<String> supportServiceForInv = printSellerInvoiceRequest.getSupportServiceForInv();
        String invoicePrintType = PrintType.GENERAL_PRINT.value();
        if(supportServiceForInv.contains("print") && supportServiceForInv.contains("make")){
            invoicePrintType = PrintType.TAXPLATE_PRINT.value();
        }

        Print4Response printInvoiceResponse =
                printInvoiceAdapter.printInvoice(printSellerInvoiceRequest.getPrintInvoiceTerminalId(),
                        invoiceIds,printSellerInvoiceRequest.getDeviceIdForInv(), invoicePrintType, txId);
        // The sale list is attempted only after the invoice print reports a head code above zero.
        // If the invoice print fails, the sale list is never sent.
        if (printInvoiceResponse.getHead().getCode() > 0){
            // The task id starts as the invoice txId. The sale-list txId is appended only when the
            // sale list also succeeds, e.g. "101" or "101,102". The poller can therefore see one
            // or two tasks.
            String taskId = txId+"";
            // 如果需要打印清单
            if("0".equals(printContent)){
                List<String> supportServiceForList = printSellerInvoiceRequest.getSupportServiceForList();
                String saleListPrintType = PrintType.GENERAL_PRINT.value();
                if(supportServiceForList.contains("print") && supportServiceForList.contains("make")) {
                    saleListPrintType = PrintType.TAXPLATE_PRINT.value();
                }
                // The sale list gets its own transaction id and its own print type. The type is
                // chosen from the list terminal's supported services, separately from the invoice
                // terminal.
                Long saleListTxId = idGenerator.nextId();
                Print4Response printSellListResponse =
                        printInvoiceAdapter.printSaleList(printSellerInvoiceRequest.getPrintSellListTerminalId(),
                                invoiceIds, printSellerInvoiceRequest.getDeviceIdForList(), saleListPrintType, saleListTxId);
                if (printSellListResponse.getHead().getCode() > 0){
                    taskId = txId+","+saleListTxId;
                    baseAsyncResponse.setMessage("发票和销货清单打印都成功");
                }else {
                    baseAsyncResponse.setMessage("发票打印成功,但是销货清单打印失败");
                }
            }
            // The response is OK whenever the invoice print succeeded, even if the sale list
            // failed. That case is reported only through the message text.
            baseAsyncResponse.setCode(BaseResponse.OK);
            asyncModel = createAsyncModel(taskId, SellInvoicePollingURL.INVOICE_PRINT.value());
            baseAsyncResponse.setResult(asyncModel);
        }else{
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("发票打印失败");
        }
        return baseAsyncResponse;
    }


    /**
     * 销项发票红冲成功后 保存预制发票
     * @param invoiceOperationResult
     */
    public void savePreInvoiceForRedflush(InvoiceOperationResult invoiceOperationResult) {
        int successTotal = 0;
        List<InvSellerPreInvoiceEntity> genePreInvoices = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = Lists.newArrayList();
        List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> genePreSalesDetails = Lists.newArrayList();
        // 预制发票（蓝票、红票）、明细等
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems =
                invoiceOperationResult.getRedPreInvoiceAndItems();
        // For each red entry the extension row is copied first, then the pre-invoice, its items,
        // original sales details and sales details are collected. Empty or null child lists are
        // skipped.
        redPreInvoiceAndItems.stream().forEach(red ->{
            // 保存预制发票扩展
            insertSellerPreInvoiceExt(red.getOldPreId(), red.getGenePreInvoice().getId());
            genePreInvoices.add(red.getGenePreInvoice());
            if(!CollectionUtils.isEmpty(red.getGenePreInvoiceItems())){
                genePreInvoiceItems.addAll(red.getGenePreInvoiceItems());
            }
            if(!CollectionUtils.isEmpty(red.getGenePreOriginalSalesDetails())){
                genePreOriginalSalesDetails.addAll(red.getGenePreOriginalSalesDetails());
            }
            if(!CollectionUtils.isEmpty(red.getGenePreSalesDetails())){
                genePreSalesDetails.addAll(red.getGenePreSalesDetails());
            }
        });
        // Inserts run in a fixed order: pre-invoices one at a time, then items one at a time, then
        // original sales details as one batch, then sales details one at a time.
        for (InvSellerPreInvoiceEntity preInvoice : genePreInvoices) {
            invSellerPreInvoiceDao.insert(preInvoice);
        }
        if(!CollectionUtils.isEmpty(genePreInvoiceItems)) {
            for ( InvSellerPreInvoiceItemEntity preInvoiceItem : genePreInvoiceItems) {
                invSellerPreInvoiceItemDao.insert(preInvoiceItem);
            }
        }
        if(!CollectionUtils.isEmpty(genePreOriginalSalesDetails)){
            invSellerPreOriginalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(genePreOriginalSalesDetails);
        }
        if(!CollectionUtils.isEmpty(genePreSalesDetails)){
            for (InvSellerPreSalesDetailEntity genePreSalesDetail : genePreSalesDetails) {
                invSellerPreSalesDetailDao.insert(genePreSalesDetail);
            }
        }
    }
    /**
     * Copies the extension row of the old pre-invoice onto the new pre-invoice id with a fresh
     * create time.
     */
    private void insertSellerPreInvoiceExt(Long oldPreInvoiceId, Long nowPreId) {
        InvSellerPreInvoiceExtExample example = new InvSellerPreInvoiceExtExample();
        example.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        // selectOneByExample is used, so one extension row per old pre-invoice id is assumed here.
        InvSellerPreInvoiceExtEntity ext = invSellerPreInvoiceExtDao.selectOneByExample(example);
        ext.setPreInvoiceId(nowPreId);
        ext.setCreateTime(new Date());
        // Clearing the id makes the insert a new record instead of writing with the old row's key.
        ext.setId(null);
        invSellerPreInvoiceExtDao.insert(ext);
    }

    /**
     * 提交退票申请
     * @param applyRefundRequest
     * @return
     */
    @Transactional
    public Response applyRefund(ApplyRefundRequest applyRefundRequest) {
        List<Long> idList = Lists.newArrayList();
        // The selection is either every invoice matching the conditions minus the exclusions, or
        // exactly the included ids; see getSelectedInvoiceList.
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                applyRefundRequest.getIsAllSelected(),
                applyRefundRequest.getConditions(),
                applyRefundRequest.getExcludes(),
                applyRefundRequest.getIncludes());

        if (null != invoiceList && invoiceList.size() >= 1) {
            // One bad invoice blocks the whole batch. An invoice is refused if its status is not
            // NORMAL or if its red flag says it is already fully red-flushed.
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.NORMAL.value() ||
                            InvoiceRedFlag.ALREADY_ALL_RED.value().equals(inv.getRedFlag()))) {
                // 异常发票不可以申请退票，已经冲红的不可以申请退票
                return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            }

            // Ids come from the fetched entities, not the request, so only invoices that exist are
            // updated.
            idList = invoiceList.stream()
                    .map(inv -> inv.getId())
                    .collect(Collectors.toList());

            // Moves every selected invoice to PENDING. reject later moves PENDING invoices back to
            // NORMAL. The history entry is recorded with the LOCK operation type.
            updateInvoiceStatusByIdList(idList, InvoiceStatus.PENDING.value());

            // 保存操作历史
            invoiceOprationLogsAdapter.saveInvoiceHistory(
                    InvoiceOperationType.LOCK.getType(), idList,null,"","");

            // Both the status update and the history write are inside this method's transaction.
            return Response.ok("申请退票成功");
        } else {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
    }

    /**
     * 更换保存更新发票的状态
     * @param idList
     * @param status
     * @return
     */
    public int updateInvoiceStatusByIdList(List<Long> idList, Integer status) {
        // Issues one selective update per id and sums the affected rows. For example, three ids
        // with one missing in the table return 2. An empty list returns 0.
        int count = 0;
        for (Long id:idList
        ) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            // byteValue keeps only the low eight bits, so status values must fit in a byte; e.g.
            // 300 would become 44.
            invSellerInvoiceEntity.setStatus(status.byteValue());
            count = count + invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoiceEntity);
        }
        return count;
    }

    /**
     * 批量解锁 更新锁定发票状态 0：解锁，1：锁定
     * @param unlockInvoiceRequest
     * @return
     */
    public Response unlockInvoice(UnlockInvoiceRequest unlockInvoiceRequest) {
        int successTotal = 0;
        List<Long> idList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                unlockInvoiceRequest.getIsAllSelected(),
                unlockInvoiceRequest.getConditions(),
                unlockInvoiceRequest.getExcludes(),
                unlockInvoiceRequest.getIncludes());
        // An empty or null selection gives the not-found error. The checks then run in order:
        // status, lock state, batch limit. The first failing one decides the message.
        if (null != invoiceList && invoiceList.size() >= 1) {
            // Only NORMAL invoices may be unlocked. Any other status in the batch rejects it.
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.NORMAL.value())) {
                // 异常发票不可以解锁
                return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            }
            // 含有未锁定的发票，不解锁
            if (invoiceList.stream().anyMatch(inv ->
                    InvoiceLockStatus.UNLOCK.value().equals(inv.getLockStatus())
            )) {
                return Response.failed("含有未锁定的发票，无法解锁");
            }
            // The limit is checked after the invoices are fetched, so an oversized all-selected
            // batch still runs the full query first.
            if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_UNLOCK_LIMIT){
                return Response.failed("批量发票解锁超过系统设定上限");
            }

            idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
            // "0" is the unlocked value passed to the manager. The returned count is reported in
            // the success text, e.g. "成功解锁3条发票".
            successTotal = invoiceAndPreByTransactionalManager.updateInvoiceLockStatusByInvoiceIds(idList, "0");
            // 保存操作历史
            invoiceOprationLogsAdapter.
                    saveInvoiceHistory(InvoiceOperationType.UNLOCK.getType(), idList,null,"","");
            return Response.ok("成功解锁" + successTotal + "条发票");
        }else {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
    }

    /**
     * 批量锁定 更新锁定发票状态 0：解锁，1：锁定
     * @param lockInvoiceRequest
     * @return
     */
    public Response lockInvoice(LockInvoiceRequest lockInvoiceRequest) {
        int successTotal = 0;
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                lockInvoiceRequest.getIsAllSelected(),
                lockInvoiceRequest.getConditions(),
                lockInvoiceRequest.getExcludes(),
                lockInvoiceRequest.getIncludes());
        // Mirrors unlockInvoice: NORMAL status required, no invoice may already be locked, and the
        // lock batch limit applies.
        if (null != invoiceList && invoiceList.size() >= 1) {
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.NORMAL.value())) {
                // 异常发票不可以锁定
                return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            }
            // 含有锁定的发票，不再锁定
            if (invoiceList.stream().anyMatch(inv ->
                    InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus())
            )) {
                return Response.failed("含有锁定的发票");
            }
            if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT){
                return Response.failed("批量发票锁定超过系统设定上限");
            }

            List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
            // "1" is the locked value. The history entry is written after the update, using the
            // ids that were selected.
            successTotal = invoiceAndPreByTransactionalManager
                    .updateInvoiceLockStatusByInvoiceIds(idList, "1");

            // 保存操作历史
            invoiceOprationLogsAdapter.
                    saveInvoiceHistory(InvoiceOperationType.LOCK.getType(), idList,null,"","");
            return Response.ok("成功锁定" + successTotal + "条发票");
        }else {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
    }

    /**
     * 批量锁定 更新锁定发票状态 0：解锁，1：锁定
     * @param lockInvoiceByIdsRequest
     * @return
     */
    public LockInvoiceByIdsResponse lockInvoicesByIds(
            LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
        // The caller passes ids directly, without all-selected or condition selection. The list
        // and the type are checked before any query.
        LockInvoiceByIdsResponse lockInvoiceByIdsResponse = new LockInvoiceByIdsResponse();
        List<Long> invoiceIds = lockInvoiceByIdsRequest.getInvoiceIds();
        if(CollectionUtils.isEmpty(invoiceIds)){
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("发票id列表不能为空！");
            return lockInvoiceByIdsResponse;
        }
        String type = lockInvoiceByIdsRequest.getType();
        if(StringUtils.isEmpty(type)){
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("锁类型type不能为空！");
            return lockInvoiceByIdsResponse;
        }
        // The type must be exactly "0" (unlock) or "1" (lock); e.g. "2" or " 1" is rejected.
        if(!type.equals("0") && !type.equals("1")){
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("锁类型type值只能为0或1！");
            return lockInvoiceByIdsResponse;
        }
        int successTotal = 0;
        // Invoices are re-read by id, so unknown ids simply drop out. If none remain, the
        // not-found error is returned.
        List<InvSellerInvoiceEntity> invoiceList =
                sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIds);
        if (null != invoiceList && invoiceList.size() >= 1) {
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.NORMAL.value())) {
                // 异常发票不可以锁定
                lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
                lockInvoiceByIdsResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
                return lockInvoiceByIdsResponse;
            }
            // 含有锁定的发票，不再锁定
            if ("1".equals(type) && invoiceList.stream().anyMatch(inv ->
                    InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus())
            )) {
                lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
                lockInvoiceByIdsResponse.setMessage("含有锁定的发票");
                return lockInvoiceByIdsResponse;
            }
            // Both lock and unlock use the lock limit constant. For type "0" there is no check
            // that the invoices are currently locked, unlike unlockInvoice.
            if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT){
                lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
                lockInvoiceByIdsResponse.setMessage("批量发票锁定超过系统设定上限");
                return lockInvoiceByIdsResponse;
            }

            List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
            // The manager returns a per-call result object, which becomes the response result. The
            // code stays at its default on this success path.
            LockInvoiceByIdsResult lockInvoiceByIdsResult = invoiceAndPreByTransactionalManager
            .updateInvoiceLockStatusByInvoiceIdList(idList, lockInvoiceByIdsRequest.getType());
            lockInvoiceByIdsResponse.setResult(lockInvoiceByIdsResult);
            // 记录操作历史
            invoiceOprationLogsAdapter.
                    saveInvoiceHistory("0".equals(type) ? InvoiceOperationType.UNLOCK.getType()
                                    : InvoiceOperationType.LOCK.getType(), idList,
                            null,"","");
            return lockInvoiceByIdsResponse;
        }else {
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return lockInvoiceByIdsResponse;
        }

    }

    /**
     * 批量更新发票批次审核状态 0：未审核，1：已审核
     * @param outCheckInvoicesByIdsRequest
     * @return
     */
    @Transactional
    public OutBatchNoFlagResponse outCheckInvoicesByIds(
            OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
        // The transaction covers the per-id updates and the history write. The list is checked
        // first, then the status value "0" or "1".
        OutBatchNoFlagResponse outBatchNoFlagResponse = new OutBatchNoFlagResponse();
        List<Long> invoiceIds = outCheckInvoicesByIdsRequest.getInvoiceIds();
        if(CollectionUtils.isEmpty(invoiceIds)){
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("发票id列表不能为空！");
            return outBatchNoFlagResponse;
        }
        String status = outCheckInvoicesByIdsRequest.getStatus();
        if(StringUtils.isEmpty(status)){
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批次审核状态status不能为空！");
            return outBatchNoFlagResponse;
        }
        if(!status.equals("0") && !status.equals("1")){
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批次审核状态status值只能为0或1！");
            return outBatchNoFlagResponse;
        }

        // Invoices are fetched by id first, so only existing ids reach the update. The batch limit
        // shares the lock limit constant.
        List<InvSellerInvoiceEntity> invoiceList =
                sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIds);
        if (null != invoiceList && invoiceList.size() >= 1) {
            if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT){
                outBatchNoFlagResponse.setCode(BaseResponse.Fail);
                outBatchNoFlagResponse.setMessage("批量更新发票批次审核状态超过系统设定上限");
                return outBatchNoFlagResponse;
            }
            // History is recorded only for the ids whose update touched a row, taken from the
            // result, not for every requested id.
            List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
            OutBatchNoFlagResult outBatchNoFlagResult =
                    updateOutBatchNoFlagByInvoiceIdList(idList, outCheckInvoicesByIdsRequest.getStatus());
            // 记录操作历史
            invoiceOprationLogsAdapter.
                    saveInvoiceHistory(InvoiceOperationType.OUT_BATCH_STATUS.getType(), outBatchNoFlagResult.getSuccessInvoiceIds(),
                            null,"","");
            outBatchNoFlagResponse.setResult(outBatchNoFlagResult);
            return outBatchNoFlagResponse;
        }else {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return outBatchNoFlagResponse;
        }
    }

    /**
     * Each id gets its own selective update that sets the out-check status and also forces the
     * lock status to unlocked. A zero row count puts the id in the failed list.
     */
    public OutBatchNoFlagResult updateOutBatchNoFlagByInvoiceIdList(List<Long> invoiceIdList,String status){
        OutBatchNoFlagResult outBatchNoFlagResult = new OutBatchNoFlagResult();
        List<InvSellerInvoiceEntity> successInvoices = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id:invoiceIdList
        ) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockStatus(InvoiceLockStatus.UNLOCK.value());//将锁定状态为置为解锁
            invSellerInvoiceEntity.setOutCheckStatus(status);
            // For example, ids 1, 2 and 3 with id 2 absent give failed [2] and success [1, 3], in
            // input order.
            int count = invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoiceEntity);
            if(count == 0){
                failedInvoiceIds.add(id);
            }else {
                successInvoices.add(invSellerInvoiceEntity);
            }
        }
        outBatchNoFlagResult.setFailedInvoiceIds(failedInvoiceIds);
        outBatchNoFlagResult.setSuccessInvoiceIds(successInvoices.stream().map(inv -> inv.getId()).collect(Collectors.toList()));
        return outBatchNoFlagResult;
    }

    /**
     * 批量导出发票PDF
     * @param invoiceGeneratePDFRequest
     * @return
     */
    public Response generatePDF(InvoiceGeneratePDFRequest invoiceGeneratePDFRequest) {
        // Selection and checks follow lockInvoice: NORMAL status only, no locked invoice, and a
        // batch limit, here the PDF export constant.
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                invoiceGeneratePDFRequest.getIsAllSelected(),
                invoiceGeneratePDFRequest.getConditions(),
                invoiceGeneratePDFRequest.getExcludes(),
                invoiceGeneratePDFRequest.getIncludes());

        if (null != invoiceList && invoiceList.size() >= 1) {
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.NORMAL.value())) {
                // 异常发票不可以操作
                return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            }
            // 含有锁定的发票，不操作
            if (invoiceList.stream().anyMatch(inv ->
                    InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus())
            )) {
                return Response.failed("含有锁定的发票");
            }
            if(invoiceList.size() > InvoiceConstants.PDF_INVOICE_BATCH_EXPORT_LIMIT){
                return Response.failed("发票PDF生成超过系统设定上限");
            }

            // Each invoice is converted to the InvoiceInfo model before the PDF adapter is called.
            // The success message is returned without inspecting any result from the adapter.
            List<InvoiceInfo> invoiceInfoList =
                    invoiceToTaxwareInvoiceAdapter.getTaxwareInvoiceByinvoiceList(invoiceList);

            List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());

            invoiceGeneratePDFAdapter.generatePDF(invoiceInfoList);
            return Response.ok("发票PDF生成成功");
        }else {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
    }

    /**
     * 红冲发票处理
     * @param redflushSellerInvoiceRequest
     * @param invoiceOperationResult
     * @param invSellerInvoiceList
     * @return
     */
    @Transactional(rollbackFor=Exception.class)
    public Long redFlushInvoiceHandler(RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
                                       InvoiceOperationResult invoiceOperationResult,
                                       List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        // The pre-invoice list built by redFlushInvoiceProOperation is the source of the
        // pre-invoice entities and ids handed to the make-out service.
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems =
                invoiceOperationResult.getRedPreInvoiceAndItems();

        MakeOutPreInvoiceInfo makeOutPreInvoiceInfo = new MakeOutPreInvoiceInfo();
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setCompanyId(invoiceOperationResult.getCompanyId());
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setTerminalType(redflushSellerInvoiceRequest.getTerminalType());
        makeOutPreInvoiceInfo.setTerminalId(redflushSellerInvoiceRequest.getTerminalId());

        // 构造开票服务策略工厂
        TerminalType terminalType = TerminalType.formValue(Integer.valueOf(redflushSellerInvoiceRequest.getTerminalType()));
        // The red-flush make-out strategy is chosen by terminal type. The request's terminal type
        // is parsed with Integer.valueOf, so a non-numeric value throws here.
        MakeOutInvoiceService makeOutInvoiceService =
                makeOutInvoiceServiceFactory.selectRedFlushMakeOutServiceBy(terminalType);

        // 构造保存开票参数
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // terminalType is excluded from the property copy and set afterwards to the TerminalType
        // resolved above, since the domain holds the enum form.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo,makeOutPreInvoiceDomain, "terminalType");
        MakeOutType makeOutType = MakeOutType.MAKE;
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        makeOutPreInvoiceDomain.setTerminalType(terminalType);
        makeOutPreInvoiceDomain.setGroupId(invoiceOperationResult.getTenantId());
        makeOutPreInvoiceDomain.setInvoiceType(invoiceOperationResult.getInvoiceType());

        // Two ids are drawn at once: the first becomes the txId and the second the serial number.
        long[] uniqueIds = this.idGenerator.nextId(2);   //返回的2个id为txid, serial
        logger.info("get uniqueIds = {}", uniqueIds);
        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);
        makeOutPreInvoiceDomain.setOperationType(OperationType.fromValue(OperationType.MAKE_RED_INVOICE.getValue()));
        makeOutPreInvoiceDomain.setReleaseType(redflushSellerInvoiceRequest.getReleaseType());
        makeOutPreInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
        // Only the pre-invoice heads are passed on. Their items and sales details are written by
        // savePreInvoiceForRedflush.
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream().map(red ->
                red.getGenePreInvoice()).collect(Collectors.toList()));

        List<InvSellerInvoiceEntity> updateInvoiceList = Lists.newArrayList();
        invSellerInvoiceList.stream().forEach(inv ->{
            // Each invoice is copied by a fastjson round trip, so the red flag, handle status "2"
            // and red notification number are set on copies. The input list stays unchanged and
            // only the copies go to the batch update.
            InvSellerInvoiceEntity updateInv = JSON.parseObject(JSON.toJSONString(inv), InvSellerInvoiceEntity.class);
            updateInv.setRedFlag(RedFlag.WAIT_ALL_RED_FLAG.value());
            updateInv.setHandleStatus("2");
            // Only special-type invoices with a non-empty red notification number also get that
            // number set. Every modified copy is added to the update list.
            if(InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())
                    && !CommonTools.isEmpty(redflushSellerInvoiceRequest.getRedNotificationNo())){
                updateInv.setRedNotificationNo(redflushSellerInvoiceRequest.getRedNotificationNo());
            }
            updateInvoiceList.add(updateInv);
        });

        // 保存预制发票
        savePreInvoiceForRedflush(invoiceOperationResult);

        // 执行开具红票
        Long serailNo = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);

        // 执行更新发票状态
        sellerInvoiceManager.updateByPrimaryKeySelectiveForBatch(updateInvoiceList);

        // The pre-invoice save, make-out and invoice update run in one transaction rolled back on
        // any Exception. A failure in make-out or the update therefore undoes the database writes
        // joined to it. The serial number from make-out is returned.
        return serailNo;
    }

    /**
     * 发送邮箱
     * @param sendEinvoiceEmailRequest
     * @return
     */
    public BaseAsyncResponse sendEinvoiceEmail(SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
        // The request is not checked for an empty selection. An empty list passes the type check
        // and reaches genPdf's multi-invoice branch, where reading the first invoice throws and is
        // reported as state 0.
        BaseAsyncResponse response = new BaseAsyncResponse();

        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                sendEinvoiceEmailRequest.getIsAllSelected(),
                sendEinvoiceEmailRequest.getConditions(),
                sendEinvoiceEmailRequest.getExcludes(),
                sendEinvoiceEmailRequest.getIncludes());
        // Every selected invoice must be electronic; one non-electronic invoice rejects the
        // request before any PDF work.
        if (invoiceList
                .stream()
                .anyMatch(invoice -> !InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType()))) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("请确认选择电票操作");
            return response;
        }
        // A failed ExecuteMsg from genPdf is returned as a failure. Otherwise the response is OK.
        ExecuteMsg executeMsg = genPdf(invoiceList, true, sendEinvoiceEmailRequest.getEmailList());
        if (executeMsg.getState() == 0) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(executeMsg.getMessage());
            return response;
        }
        response.setCode(BaseResponse.OK);
        // Success covers both immediate sending and the queued case (state 2), so the mail may go
        // out later from the async consumer.
        response.setMessage("邮件已发送给，请注意查收");
        return response;
    }

    /**
     * 批量打印销货清单
     * @param printSaleListRequest
     * @return
     */
    public BaseAsyncResponse printSaleList(
            PrintSaleListRequest printSaleListRequest
    ) {
        // The id list is checked for empty and against the sale-list print limit before an id is
        // generated or the printer is called.
        BaseAsyncResponse response = new BaseAsyncResponse();
        List<Long> idList = printSaleListRequest.getInvoiceIds();

        if(CollectionUtils.isEmpty(idList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("批量打印销货清单时没有传入发票参数");
            return response;
        }
        if(idList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_SELL_LIST_LIMIT){
            response.setCode(BaseResponse.Fail);
            response.setMessage("批量打印销货清单超过系统设定上限");
            return response;
        }

        Long deviceId = printSaleListRequest.getDeviceId();
        Long txId = idGenerator.nextId();
        List<String> supportService = printSaleListRequest.getSupportService();
        String saleListPrintType = PrintType.GENERAL_PRINT.value();
        // The TAXPLATE_PRINT type needs both "print" and "make" in the supported services;
        // otherwise GENERAL_PRINT is used.
        if(supportService.contains("print") && supportService.contains("make")) {
            saleListPrintType = PrintType.TAXPLATE_PRINT.value();
        }

        Print4Response printSaleListResponse =
                printInvoiceAdapter.printSaleList(printSaleListRequest.getTerminalId(),
                        idList, deviceId, saleListPrintType, txId);

        // History is written only after a successful print, unlike basePrintInvoice and
        // printInvoice. The polling task id is the response serial number parsed as a Long.
        if (printSaleListResponse.getHead().getCode() > 0){
            response.setCode(BaseResponse.OK);
            AsyncModel asyncModel = createAsyncModel(Long.parseLong(printSaleListResponse.getSerialNo())
                    +"" , SellInvoicePollingURL.PRINT_SELL_LIST.value());
            response.setResult(asyncModel);
            invoiceOprationLogsAdapter.saveInvoiceHistory(
                    InvoiceOperationType.PRINT_SALE_LIST.getType(), idList,null,"","");
        }else{
            response.setCode(BaseResponse.Fail);
            response.setMessage("销货清单打印失败");
        }
        return response;
    }


    /**
     * 驳回退票申请
     * @param rejectRequest
     * @return
     */
    @Transactional
    public Response reject(RejectRequest rejectRequest) {
        // The reverse of applyRefund: only PENDING invoices may be rejected, locked invoices block
        // the batch, and the reject limit applies.
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(
                rejectRequest.getIsAllSelected(),
                rejectRequest.getConditions(),
                rejectRequest.getExcludes(),
                rejectRequest.getIncludes());
        if (null != invoiceList && invoiceList.size() >= 1) {
            if (invoiceList.stream().anyMatch(inv ->
                    inv.getStatus().intValue() != InvoiceStatus.PENDING.value())) {
                // 非退票申请中的发票不可以驳回
                return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            }
            // 含有锁定的发票，不驳回
            if (invoiceList.stream().anyMatch(inv ->
                    InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus())
            )) {
                return Response.failed("含有锁定的发票");
            }
            if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_REJECT_LIMIT){
                return Response.failed("批量驳回超过系统设定上限");
            }

            List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
            // Invoices return to NORMAL through the same per-id update used by applyRefund. The
            // history is recorded as REJECT in the same transaction.
            updateInvoiceStatusByIdList(idList, InvoiceStatus.NORMAL.value());
            // 保存操作历史
            invoiceOprationLogsAdapter.saveInvoiceHistory(
                    InvoiceOperationType.REJECT.getType(), idList,null,"","");
            return Response.ok("驳回退票申请成功");
        }else {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
    }

    /**
     * 查询发票历史操作记录
     * @param showInvoiceHistoryRequest
     * @return
     */
    public Response showInvoiceHistory(ShowInvoiceHistoryRequest showInvoiceHistoryRequest) {
        // History for a single invoice id, returned as is from the adapter.
        Long invoiceId = showInvoiceHistoryRequest.getInvoiceId();
        List<InvoiceOperationLog> invoiceHistoryList =
                invoiceOprationLogsAdapter.showInvoiceOprationHistory(invoiceId);
        return Response.ok("success", invoiceHistoryList);
    }

    /**
     * @description 查询发票或销货清单当前最新数据操作历史记录
     */
    public Response showPreOrInvoiceHistoryList(Long batchNo){
        List<InvoiceOperationLog> invoiceHistoryList = Lists.newArrayList();
        // The batch number is resolved to invoice ids first. With no ids the adapter is not
        // called, and an ok response with an empty list is returned.
        List<Long> invoiceIdList = sellerInvoiceManager.queryInvoiceIdsByBatchNo(batchNo);
        if(!CollectionUtils.isEmpty(invoiceIdList)){
            invoiceHistoryList = invoiceOprationLogsAdapter.showPreOrInvoiceHistoryList(invoiceIdList);
        }
        return Response.ok("success", invoiceHistoryList);
    }

    /**
     * 查询发票详情
     * @param querySellerInvoiceDetailsRequest
     * @return
     */
    public InvoiceDetailsInfoResponse queryInvoiceDetailsById(QuerySellerInvoiceDetailsRequest querySellerInvoiceDetailsRequest) {
        InvoiceDetailsInfoResponse invoiceDetailsInfoResponse = new InvoiceDetailsInfoResponse();
        // Any exception while reading the details becomes code 0 with a fixed message. On success
        // the code is left at its default.
        try {
            Long invoiceId = querySellerInvoiceDetailsRequest.getInvoiceId();
            InvoiceDetails invoiceDetails = invoiceQueryAdapter.queryInvoiceDetailsById(invoiceId);
            invoiceDetailsInfoResponse.setResult(invoiceDetails);
        } catch (Exception e) {
            logger.error("queryInvoiceDetailsById error", e);
            invoiceDetailsInfoResponse.setCode(0);
            invoiceDetailsInfoResponse.setMessage("发票详情查询失败");
        }

        return invoiceDetailsInfoResponse;
    }

    /**
     * 查询发票明细关联的单据信息
     * @param billIdList
     * @return
     */
    public ShowInvoiceBillsResponse showInvoiceBills(List<Long> billIdList, Integer pageNo, Integer pageSize) {
        // Pagination is done by the adapter; pageNo and pageSize are passed through unchecked.
        ShowInvoiceBillsResponse response =
                invoiceBillsAndDetailsAdapter.queryBillsForPagenationByInvoiceId(billIdList, pageNo, pageSize);
        return response;
    }

    /**
     * 查询当前发票关联的明细
     * @param queryBillDetailsRequest
     * @return
     */
    public QueryBillDetailsResponse queryBillDetails(
            QueryBillDetailsRequest queryBillDetailsRequest
    ) {
        QueryBillDetailsResponse response = new QueryBillDetailsResponse();
        try {
            // The adapter builds the whole response. The locally created one is used only when the
            // adapter throws, getting code 0 and a message.
            response =
                    invoiceBillsAndDetailsAdapter.getBillDetailsForPagenationByBillId(queryBillDetailsRequest);
        } catch (Exception e) {
            logger.error("query BillDetails error", e);
            response.setCode(0);
            response.setMessage("对不起，单据明细获取失败");
        }
        return response;
    }

    public AsyncModel createAsyncModel(String taskId, String pollingURL) {
        AsyncModel asyncModel = new AsyncModel();
        asyncModel.setTaskId(taskId);
        asyncModel.setPollingUrl(pollingURL);
        // Every polling model allows 50 polls with interval 1000. Only the task id and polling URL
        // differ between callers.
        asyncModel.setMaxCount(50);
        asyncModel.setInterval(1000);
        return asyncModel;
    }

    /**
     * 获取已选择的发票列表，包括全部选择和部分选择
     * @param isAllSelected
     * @param coditions
     * @param excludeIds
     * @param includeIds
     * @return
     */
    private List<InvSellerInvoiceEntity> getSelectedInvoiceList(boolean isAllSelected,
                                                                Conditions coditions,
                                                                List<Long> excludeIds,
                                                                List<Long> includeIds){
        List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();
        // In all-selected mode the invoices matching the conditions are fetched and excludeIds are
        // removed; includeIds are ignored. Otherwise only includeIds are fetched and the
        // conditions and exclusions are ignored.
        if (isAllSelected) {
            invoiceList = SellerInvoiceTools.getAllSellerInvoiceForExclude(
                    sellerInvoiceQueryManager.queryAllInvoices(coditions), excludeIds
            );
        } else {
            invoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(includeIds);
        }
        return invoiceList;
    }

    /**
     * 获取选择列表的收件人邮箱列表并去重返回
     * @param queryEmailBoxListRequest
     * @return
     */
    public QueryEmailBoxListResponse queryEmailBoxList(QueryEmailBoxListRequest queryEmailBoxListRequest) {
        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(queryEmailBoxListRequest.getIsAllSelected(),
                queryEmailBoxListRequest.getConditions(), queryEmailBoxListRequest.getExcludes(),
                queryEmailBoxListRequest.getIncludes());

        // The set removes duplicate addresses. Its order, not the invoice order, decides the
        // returned list, and a missing address shows up as one null entry. The set is built before
        // the type check, but it is only used when that check passes.
        Set<String> hashSet = invoiceList.stream().map(InvSellerInvoiceEntity::getReceiveUserEmail).collect(Collectors.toSet());
        // 如果list列表中存在非电子发票，则直接返回错误
        if (invoiceList
                .stream()
                .anyMatch(invoice -> !InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType()))) {
            QueryEmailBoxListResponse response = new QueryEmailBoxListResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage("请确认选择电票操作");
            return response;
        }
        // The success response is built through the fluent result setter with the de-duplicated
        // addresses.
        return new QueryEmailBoxListResponse().result(Lists.newArrayList(hashSet));
    }

    public ExportInvoicePDFResponse exportInvoicePDF(ExportInvoicePDFRequest exportInvoicePDFRequest) {
        ExportInvoicePDFResponse response = new ExportInvoicePDFResponse();

        List<InvSellerInvoiceEntity> invoiceList = getSelectedInvoiceList(exportInvoicePDFRequest.getIsAllSelected(),
                exportInvoicePDFRequest.getConditions(), exportInvoicePDFRequest.getExcludes(),
                exportInvoicePDFRequest.getIncludes());
        // The ExecuteMsg starts as a fresh object. Export models other than 1 and 2 leave it
        // unchanged, so the state test below then decides the outcome.
        ExecuteMsg executeMsg = new ExecuteMsg();
        if (CollectionUtils.isEmpty(invoiceList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return response;
        }

        ExportPDFResult result = new ExportPDFResult();
        Integer exportModel = exportInvoicePDFRequest.getExportModel();
        //导出选择发票关联的全部销货清单
        if (exportModel == 2) {
            // Model 2 exports sale lists and needs at least one invoice whose sale-list file flag
            // is 1. Invoices without one are filtered out rather than rejected.
            if (!invoiceList
                    .stream()
                    .anyMatch(inv ->
                            inv.getSaleListFileFlag() == 1)) {
                response.setCode(BaseResponse.Fail);
                response.setMessage("您所选的发票不含销货清单！");
                return response;
            }
            List<InvSellerInvoiceEntity> haveSaleListInvoices = invoiceList.stream().filter(inv -> inv.getSaleListFileFlag() == 1).collect(Collectors.toList());
            // A single qualifying invoice goes to the single-file generator, and several go to the
            // batch generator. For example, three selected with two flagged use the batch call
            // with those two.
            if(haveSaleListInvoices.size() == 1){
                executeMsg = invoiceGeneratePdfService.executeGenerateSaleListPdfForOne(haveSaleListInvoices.get(0));
            }else {
                executeMsg = invoiceGeneratePdfService.executeGenerateSaleListPdf(haveSaleListInvoices);
            }
        } else if (exportModel == 1) {
            //导出选择发票关联的电子发票PDF文件
            if (invoiceList
                        .stream()
                        .anyMatch(invoice -> !InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType()))) {
                response.setCode(BaseResponse.Fail);
                response.setMessage("请确认选择电票操作");
                return response;
            }
            // Model 1 exports e-invoice PDFs with no e-mail. Every invoice must be electronic, as
            // in sendEinvoiceEmail.
            executeMsg = genPdf(invoiceList, false, null);
        }
        // State 0 is a failure with the generator's message. State 1 fills the display name and
        // the storage key. State 2 marks the response async and tells the user to check the
        // message centre later.
        if (executeMsg.getState() == 0) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(executeMsg.getMessage());
            return response;
        } else if (executeMsg.getState() == 1){
            result.setFileDisplayName(executeMsg.getFileStoreName());
            result.setKey(executeMsg.getOSSFilePath());
            response.setCode(BaseResponse.OK);
        } else if(executeMsg.getState() == 2){
            response.setCode(BaseResponse.OK);
            response.setAsyncFlag(1);
            response.setMessage("PDF文件正在生成，请稍后至消息中心查看");

        }


        // The result list always holds one ExportPDFResult; in the async case it is an empty one.
        response.setResult(Lists.newArrayList(result));
        return response;
    }

    /**
     * 生成pdf文件
     * @param invoiceList 发票列表
     * @param isSendEmail 是否发送email
     * @param emailList 收件人邮箱
     * @return 执行结果
     */
    ExecuteMsg genPdf(List<InvSellerInvoiceEntity> invoiceList, boolean isSendEmail, List<String> emailList){
        // The single-invoice and multi-invoice paths each either finish synchronously (state 1
        // with a storage key) or queue work (state 2). Any exception is caught and turned into
        // state 0. This method is package-private, so only classes in the same package can call it
        // directly.
        try {
            //处理单个发票
            if(invoiceList.size() == 1){
                // A single invoice with a stored PDF path is downloaded, uploaded and optionally
                // mailed now; one without a path is queued.
                ExecuteMsg msg = new ExecuteMsg();
                InvSellerInvoiceEntity entity = invoiceList.get(0);
                //数据库中已有pdf path，下载后上传OSS；否则异步生成pdf
                if (!StringUtils.isEmpty(entity.getPdfPath())) {
                    // The local path is "output/<time>/<purchaser>电子发票<invoice number>.pdf". The
                    // purchaser name and number make the file name readable, and the time folder
                    // separates runs.
                    String fileName = com.calnelor.phoenix.file.utils.CommonTools.format("output/{}/{}.{}",
                            new Object[]{DateTools.getTime17(), entity.getPurchaserName() + "电子发票" + entity.getInvoiceNo(), "pdf"});
                    File pdfFile = new File(fileName);
                    // The parent folder is created first because the download writes into that
                    // directory by name.
                    if(!pdfFile.getParentFile().exists()){
                        pdfFile.getParentFile().mkdirs();
                    }
                    String key;
                    // The finally block deletes the local copy whether the download, upload or
                    // e-mail succeeds or throws.
                    try {
                        //下载到本地
                        DownloadUrlUtil.downLoadFromUrl(entity.getPdfPath(),
                                pdfFile.getName(),
                                pdfFile.getParentFile().getAbsolutePath());
                        // The upload returns the storage key that becomes the result's file path.
                        // The e-mail for a single invoice links the stored PDF path, not this key.
                        key = ossUtil.uploadFile(pdfFile.getAbsolutePath(), Module.SELLER, false);
                        if (isSendEmail) {
                            emailApiClient.emailAsyncSendPost(emailHelper.getEmail(invoiceList, emailList,
                                    entity.getPdfPath(), emailHelper.getOssKey(pdfFile),
                                    pdfFile.getName(), userInfoHolder.get()));
                        }
                    } finally {
                        //删除本地临时文件
                        FileUtils.deleteQuietly(pdfFile);
                    }

                    // Each finished export gets a newly generated fileId, so repeated exports of
                    // the same invoice get different ids.
                    msg.setOSSFilePath(key);
                    msg.setState(1);
                    msg.setFileId(idGenerator.nextId() + "");
                    msg.setFileSuffixes("pdf");
                    msg.setMessage("电子发票下载PDF完成!");
                    return msg;
                }else{
                    // The invoice header is put first and sent to the generation queue. userInfo,
                    // invoiceList and, when mailing, isSendEmail and emailList are then added to
                    // the same map and sent on the follow-up queue.
                    Map<String, Object> headers = Maps.newHashMap();
                    headers.put("invoice", JsonUtils.writeObjectToJson(entity));
                    rabbitmqService.send("sellerInvoice.gen.pdf.req", "{}", headers);
                    headers.put("userInfo", JsonUtils.writeObjectToJson(userInfoHolder.get()));
                    headers.put("invoiceList", JsonUtils.writeObjectToJson(invoiceList));
                    if(isSendEmail){
                        headers.put("isSendEmail", JsonUtils.writeObjectToJson(isSendEmail));
                        headers.put("emailList", JsonUtils.writeObjectToJson(emailList));
                    }
                    rabbitmqService.send("async.deal.pdf.req", "{}", headers);

                    // State 2 tells callers the file will be produced asynchronously; no storage
                    // key or fileId is set.
                    msg.setState(2);
                    return msg;
                }
            }else {   //处理多个发票批量下载
                //存在未生成pdf的发票，异步生成
                if(invoiceList.stream().anyMatch(e -> StringUtils.isEmpty(e.getPdfPath()))){
                    // If any invoice lacks a PDF path, one generation request is sent per missing
                    // invoice. Invoices that already have a path are not regenerated.
                    for (InvSellerInvoiceEntity entity : invoiceList) {
                        if(StringUtils.isEmpty(entity.getPdfPath())){
                            Map<String, Object> headers = Maps.newHashMap();
                            headers.put("invoice", JsonUtils.writeObjectToJson(entity));
                            rabbitmqService.send("sellerInvoice.gen.pdf.req", "{}", headers);
                        }
                    }
                    // Whatever the number of missing PDFs, one follow-up message carries the full
                    // invoice list and user, plus the mail details when mailing.
                    Map<String, Object> headers = Maps.newHashMap();
                    headers.put("userInfo", JsonUtils.writeObjectToJson(userInfoHolder.get()));
                    headers.put("invoiceList", JsonUtils.writeObjectToJson(invoiceList));
                    if(isSendEmail){
                        headers.put("isSendEmail", JsonUtils.writeObjectToJson(isSendEmail));
                        headers.put("emailList", JsonUtils.writeObjectToJson(emailList));
                    }
                    rabbitmqService.send("async.deal.pdf.req", "{}", headers);
                    ExecuteMsg msg = new ExecuteMsg();
                    msg.setState(2);
                    return msg;
                } else {
                    //pdf均生成，打包下载
                    String zipFileName = com.calnelor.phoenix.file.utils.CommonTools.format("output/{}/{}.{}",
                            new Object[]{DateTools.getTime17(),
                            invoiceList.get(0).getPurchaserName() + "电子发票", "zip"});
                    // When every invoice has a PDF, they are zipped into "output/<time>/<first
                    // purchaser>电子发票.zip", named after the first invoice's purchaser only.
                    File pdfFile = new File(zipFileName);
                    DownloadUrlUtil.zipFileByInvoiceList(invoiceList, pdfFile);
                    // The zip is uploaded, and the mail links a download URL derived from the
                    // returned key, unlike the single case, which links the stored PDF path.
                    String key = ossUtil.uploadFile(pdfFile.getAbsolutePath(), Module.SELLER, false);

                    if (isSendEmail) {
                        emailApiClient.emailAsyncSendPost(emailHelper.getEmail(invoiceList, emailList,
                                ossUtil.fileKeyToDownloadUrl(key), emailHelper.getOssKey(pdfFile),
                                pdfFile.getName(), userInfoHolder.get()));
                    }
                    //删除本地临时文件
                    FileUtils.deleteQuietly(pdfFile);
                    // The zip result mirrors the single-file result but with suffix "zip" and a
                    // batch message.
                    ExecuteMsg msg = new ExecuteMsg();
                    msg.setOSSFilePath(key);
                    msg.setState(1);
                    msg.setFileId(idGenerator.nextId() + "");
                    msg.setFileSuffixes("zip");
                    msg.setMessage("批量电子发票PDF完成!");
                    return msg;
                }
            }
        } catch (Exception e) {
            // On failure the file path is empty, the suffix is "pdf" for both paths, and the cause
            // is kept in the message.
            ExecuteMsg msg = new ExecuteMsg();
            msg.setOSSFilePath("");
            msg.setState(0);
            msg.setFileSuffixes("pdf");
            String errMsg = e.getMessage() == null ? "" : e.getMessage();
            // A null exception message becomes empty, and long messages are cut to their first 200
            // characters; e.g. a 350-character message keeps characters 0 to 199.
            msg.setMessage("导出电子发票PDF失败：" + (errMsg.length() > 200 ? errMsg.substring(0, 200) : errMsg));
            return msg;
        }
    }

    /**
     * 根据发票代码、号码和类型更新退票、认证、付款状态
     * @param invoiceStateResult
     * @return
     */
    public boolean updateInvoiceStatus(InvoiceStateResult invoiceStateResult) {
        int rows = 0;
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceCodeEqualTo(invoiceStateResult.getInvoiceCode());
        criteria.andInvoiceNoEqualTo(invoiceStateResult.getInvoiceNo());
        // Only rows with status 1 and the given code, number and invoice type are updated.
        // Matching invoices in other statuses are left untouched.
        criteria.andStatusEqualTo((byte) 1);
        criteria.andInvoiceTypeEqualTo(invoiceStateResult.getInvoiceType());
        // Only the retreat, identify and payment status fields are set on the record, so the
        // selective update writes those and leaves other columns alone.
        InvSellerInvoiceEntity record = new InvSellerInvoiceEntity();
        record.setRetreatStatus(invoiceStateResult.getRetreatStatus());
        record.setIdentifyStatus(invoiceStateResult.getIdentifyStatus());
        record.setPaymentStatus(invoiceStateResult.getPaymentStatus());
        rows = invSellerInvoiceDao.updateByExampleSelective(record, example);
        // Returns true when at least one row changed. A code and number shared by several rows
        // with the same type updates all of them.
        return rows > 0;
    }

}
