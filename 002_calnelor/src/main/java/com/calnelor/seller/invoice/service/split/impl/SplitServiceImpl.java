/*
 * Runs invoice splitting for a SplitRequest either locally or through a remote split service, and
 * records each task's outcome in the split request log table keyed by task id. On the remote path
 * the request is posted as JSON and the log row is left PROCESSING with the returned transaction
 * id. A later callback then downloads the result, finds the row by that id, persists the
 * pre-invoices and triggers automatic issuing. On the local path SplitCoreService returns
 * pre-invoice ids at once and the same follow-up steps run inline. Exceptions, and error responses
 * from the remote service, call the batch cancel endpoint. Auto-type tasks report their result at
 * the end of local splitting and after a successful callback.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillSplitLogRequest;
import com.calnelor.phoenix.bill.client.model.BillUpdateAutoSplitLogRequest;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.model.BaseResponse;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillSplitLogClient;
import com.calnelor.seller.invoice.client.model.SplitCallbackData;
import com.calnelor.seller.invoice.client.model.SplitCallbackRequest;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.client.model.SplitCallbackResult;
import com.calnelor.seller.invoice.common.util.RestTemplateTools;
import com.calnelor.seller.invoice.common.util.ZipUtil;
import com.calnelor.seller.invoice.constants.enums.SplitResult;
import com.calnelor.seller.invoice.constants.enums.SplitType;
import com.calnelor.seller.invoice.dto.SplitRequest;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerSplitRequestExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.pre.PreInvoiceService;
import com.calnelor.seller.invoice.service.split.AutoInvoiceService;
import com.calnelor.seller.invoice.service.split.SplitCoreService;
import com.calnelor.seller.invoice.service.split.SplitService;
import com.calnelor.seller.invoice.service.tools.OssTools;
import com.calnelor.seller.invoice.util.HttpUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Spring singleton: the config-driven fields below choose the path and thresholds and are shared
 * by every call, while per-task state lives in the log table.
 */
@Service
public class SplitServiceImpl implements SplitService {

    private static final Logger logger = LoggerFactory.getLogger(SplitServiceImpl.class);

    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;
    @Autowired
    private SplitCoreService splitCoreService;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private AutoInvoiceService autoInvoiceService;
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;
    @Autowired
    private BillSplitLogClient splitLogClient;
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private RestTemplateTools restTemplateTools;

    @Autowired
    private InvSellerSplitRequestExtDao invSellerSplitRequestExtDao;

    /**
     * URL template; sendSplitMsg replaces its {tenantId} placeholder and appends the appId query
     * parameter.
     */
    @Value("${split.service.url}")
    private String splitServiceUrl;

    /**
     * Selects the path in split(): 1, the default, sends requests to the remote service, and any
     * other value splits locally.
     */
    @Value("${territorial.or.platform:1}")
    private int territorialOrPlatform;

    /**
     * Sent with every remote request as the routing key of the CreatePreInvoiceParam.
     */
    @Value("${split_routing_key:zt_tycpx}")
    private String routingKey;

    /**
     * Item-count threshold in sendSplit: with the default 50, a bill of 51 items has its JSON
     * uploaded to storage instead of logged inline, while a bill of 50 items is still logged.
     */
    @Value("${upload.count:50}")
    private int uploadCount;

    /**
     * When true, the ids of newly created pre-invoices are published to a queue, both after local
     * splitting and after a successful callback.
     */
    @Value("${cooperation.preinvoice.flag:false}")
    private boolean cooperationPreinvoiceFlag;

    @Autowired
    private OssTools ossTools;

    @Autowired
    private PreInvoiceService preInvoiceService;

    @Override
    public void split(SplitRequest request){
        // 1: 平台拆票，其他: 本地拆票
        if (territorialOrPlatform == 1) {
            platformSplit(request);
        } else {
            territorialSplit(request);
        }
    }


    /**
     * Only starts a remote split. On success the log row becomes PROCESSING and stores the
     * transaction id, which dealWithSplitCallback later uses to find the row; the final SUCCESS is
     * written only by the callback.
     */
    private void platformSplit(SplitRequest request) {
        boolean success = true;
        long taskId = request.getTaskId();
        String message;
        String txId = "";
        try {
            //2.执行拆发票
            Response response = sendSplit(request);
            // A failed Response covers both non-success codes and transport errors, since
            // sendSplitMsg turns those into a failure code instead of throwing.
            if(response.getCode().intValue() == Response.Fail.intValue()){
                //call业务中台预览预制发票批次取消接口
                billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
                success = false;
                message = response.getMessage();
            }else{
                //正式拆票返回流水号
                txId = response.getResult().toString();;
                message = "请求成功";
            }

        } catch (Exception e) {
            logger.error("http taskId:{}拆票失败", taskId, e);
            message =  e.getMessage();
            success = false;
            //call业务中台预览预制发票批次取消接口
            billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
        }
        // txId stays empty on failure, so updateSplitResult leaves the stored txid untouched.
        updateSplitResult(taskId, success ? SplitResult.PROCESSING : SplitResult.FAIL, message,txId,request.getBillMergeType());
    }


    /**
     * Splits synchronously, then runs the steps the remote callback would run: record the result,
     * publish ids if enabled, auto-issue, and notify auto-type tasks.
     */
    private void territorialSplit(SplitRequest request) {
        List<Long> preInvoiceIdList = Lists.newArrayList();
        boolean success;
        String message;
        long taskId = request.getTaskId();
        try {
            //1.执行拆票
            preInvoiceIdList = splitCoreService.split(request);
            // A null or empty id list counts as failure and is recorded as FAIL; unlike the
            // exception path, this case does not call the batch cancel endpoint.
            success = !CollectionUtils.isEmpty(preInvoiceIdList);
            message = success ? "拆票成功" : "拆票失败" ;
            if(success && cooperationPreinvoiceFlag){
                //phoenix-pre-invoice-cooperation-request
                SQSSender.sendStrMsg("phoenix-pre-invoice-cooperation-request", JsonUtils.writeObjectToJson(preInvoiceIdList), new HashMap<>() ,true);
            }
        } catch (Exception e) {
            logger.error("taskId:{}拆票失败", taskId, e);
            message =  e.getMessage();
            success = false;
            //call业务中台预览预制发票批次取消接口
            billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
        }

        // The result is written before auto-issuing, so the log reflects the split itself even if
        // issuing later throws.
        updateSplitResult(taskId, success ? SplitResult.SUCCESS : SplitResult.FAIL, message,null,request.getBillMergeType());

        if(success){
            //2.自动开具
            try {
                logger.info("自动开具请求taskId:{}, 终端代码:{},终端名称:{}", taskId, request.getTerminalCode(), request.getTerminalName());
                // Exceptions from auto-issuing are logged and swallowed, so the notification step
                // below still runs with the split's own success flag.
                autoInvoice(request.getTerminalCode(), preInvoiceIdList, taskId, request.getTerminalName());
            } catch (Exception e) {
                logger.error("autoInvoice Exception:{}", e);
            }
        }

        splitResult(request.getSplitType(), taskId, success, request.getBatchNo(), message);
    }

    /**
     * Prefers the terminal code and falls back to the terminal name; blank values and the literal
     * string "null" count as absent, and if both are absent nothing is issued.
     */
    private void autoInvoice(String terminalCode,List<Long> preInvoiceIdList,long taskId, String terminalName) {
        if(StringUtils.isNotBlank(terminalCode) && !"null".equals(terminalCode)){
            autoInvoiceService.autoInvoice(terminalCode,preInvoiceIdList,taskId,null);
        }else if(StringUtils.isNotBlank(terminalName) && !"null".equals(terminalName)){
            autoInvoiceService.autoInvoice(null,preInvoiceIdList,taskId, terminalName);
        }
    }

    /**
     * Only AUTO split tasks are reported; other types return without a call. The result field is 1
     * for success and 0 for failure.
     */
    private void splitResult(int splitType,long taskId,boolean success, long  batchNo,String message) {
        if(splitType == SplitType.AUTO.value()){
            //通知单据拆票结果
            BillSplitLogRequest resultRequest = new BillSplitLogRequest();
            logger.info("taskId:{}自动拆票，通知单据拆票结果:{}", taskId,success);
            resultRequest.setBatchNo(batchNo);
            resultRequest.setResult(success ? 1 : 0);
            resultRequest.setSplitType(splitType);
            resultRequest.setMessage(message);
            splitLogClient.splitResult(resultRequest);
        }
    }

    /**
     * Rebuilds a SplitRequest from the compressed object stored under ossKey and runs split on it.
     * The download call sits outside the try, so its exceptions reach the caller, while read,
     * decompress and split errors are only logged.
     */
    @Override
    public void asyncSplit(String ossKey,Long taskId) {
        logger.info("异步拆票数据");
        String fileName = localFile(taskId);
        ossUtil.downLoadToLocalPathInternal(ossKey,fileName);
        try (FileInputStream fis= new FileInputStream(fileName);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()){
            byte [] buf = new byte[4096];
            int len ;
            // Reads the whole file into memory in 4096-byte chunks, because ZipUtil.uncompress
            // takes a byte array.
            while ((len = fis.read(buf))!=-1){
                bos.write(buf,0,len);
            }
            byte[] data = bos.toByteArray();
            SplitRequest request = ZipUtil.uncompress(data, SplitRequest.class);
            split(request);

        } catch (Exception e) {
            logger.error("异步拆票失败,taskId:{}", taskId, e);
        }
    }


    private Response sendSplit(SplitRequest request) {
        // Tenant and app ids are both fixed at 200 and are placed into the URL built by
        // sendSplitMsg.
        long tenantId = 200;
        long appId = 200;
        CreatePreInvoiceParam createPreInvoiceParam = buildCreatePreInvoiceParam(request);
        String msg = JsonUtils.writeObjectToJson(createPreInvoiceParam);
        // Large bills are uploaded so the log holds only the file URL rather than the full JSON.
        // An upload failure is logged and does not stop the request, and the same JSON is posted
        // in both cases.
        if(createPreInvoiceParam.getBillInfo().getBillItems().size()>uploadCount){
            try{
                String ossUrl = ossTools.putFile(msg);
                logger.info("请求拆票http文件服务器入参，文件地址:{},taskId:{},batchNo:{}",ossUrl,request.getTaskId(),request.getBatchNo());
            }catch (Exception e){
                logger.error("拆票参数上传文件服务器异常:{}", e);
            }
        }else{
            logger.info("请求拆票http接口入参:{},taskId:{},batchNo:{}", msg,request.getTaskId(),request.getBatchNo());
        }
        BaseResponse<String> baseResponse = sendSplitMsg(msg,tenantId,appId);
        // Only BSCTZZ0001 counts as accepted; its result is the transaction id handed back to
        // platformSplit.
        if (!"BSCTZZ0001".equals(baseResponse.getCode())){
            return Response.failed(baseResponse.getMessage());
        }
        String txId = (String) baseResponse.getResult();
        return Response.ok("请求成功",txId);
    }

    /**
     * Never throws: an empty body or any exception yields a BaseResponse with code BSCTZZ0500,
     * which sendSplit treats as failure. Example: a template ending in /{tenantId}/split becomes
     * /200/split?appId=200.
     */
    private BaseResponse<String> sendSplitMsg (String msg,long tenantId,long appId) {
        BaseResponse baseResponse = new BaseResponse();
        try {
            String tmpSplitServiceUrl = splitServiceUrl;
            tmpSplitServiceUrl = tmpSplitServiceUrl.replace("{tenantId}",Long.toString(tenantId));
            tmpSplitServiceUrl = tmpSplitServiceUrl + "?appId=" + appId;
            Map<String,String> headers = restTemplateTools.getHeader();
            String reslut = HttpUtils.doPostJson(tmpSplitServiceUrl, msg, headers);
            logger.info("请求拆票http post接口结果:{}",reslut);
            if(StringUtils.isEmpty(reslut)){
                baseResponse.setCode("BSCTZZ0500");
                baseResponse.setMessage("系统内部错误，联系中台解决");
                return baseResponse;
            }
            baseResponse =  JsonUtils.writeJsonToObject(reslut,BaseResponse.class);

        } catch (Exception e) {
            logger.error("sendSplitMsg Exception-{}", e);
            baseResponse.setCode("BSCTZZ0500");
            baseResponse.setMessage("请求失败");
        }

        return baseResponse;
    }



    @Override
    public CreatePreInvoiceParam buildCreatePreInvoiceParam(SplitRequest request){

        CreatePreInvoiceParam greatePreInvoice = new CreatePreInvoiceParam();
        BillInfo billInfo =  request.getBillInfo();
        billInfo.setBatchNo(request.getBatchNo());
        greatePreInvoice.setBillInfo(billInfo);
        greatePreInvoice.setRule(request.getSplitRule());
        greatePreInvoice.setRoutingKey(routingKey);
        boolean mergeBySplitFiled =  request.getSplitRule().isMergeBySplitFiled();
        if(mergeBySplitFiled){
            greatePreInvoice.setRuleCode("lb");
        }
        return greatePreInvoice;
    }


    /**
     * Selective update by primary key, so null fields such as an absent mergeType or a blank txId
     * leave stored values unchanged. The remark is cut to 255 characters, and a null message stays
     * null. Example: taskId 42 with FAIL stores token "42", while PROCESSING leaves the token
     * unset.
     */
    private void updateSplitResult(Long taskId, SplitResult result, String message,String txId,Integer mergeType) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setId(taskId);
        entity.setResult(result.value());
        entity.setRemark(StringUtils.substring(message,0,255));
        if(mergeType!=null){
            entity.setMergeType(mergeType);
        }
        if(StringUtils.isNotBlank(txId)){
            entity.setTxid(txId);
        }
        if(result.value() != SplitResult.PROCESSING.value()){
            //拆票回调 token是拆票任务id
            entity.setToken(entity.getId().toString());
        }

        splitRequestLogDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * Conditional update that only changes rows whose result is FAIL or PROCESSING. It returns the
     * number of rows changed, so 0 means the row is in another state such as SUCCESS, which
     * dealWithSplitResult uses to stop duplicate callbacks. The token is the task id, matching
     * updateSplitResult.
     */
    private int updateCallBackSplitResult(Long id, SplitResult result, String message) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setResult(result.value());
        entity.setRemark(StringUtils.substring(message,0,255));
        entity.setToken(id.toString());
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andIdEqualTo(id).andResultIn(Lists.newArrayList(SplitResult.FAIL.value(), SplitResult.PROCESSING.value()));
        return splitRequestLogDao.updateByExampleSelective(entity,example);
    }

    /**
     * Updates by transaction id through the extension DAO, for callback paths that know only the
     * txid; here the token is the txid itself.
     */
    private void updateByTxid(String message, String txId,Integer result) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setTxid(txId);
        entity.setRemark(StringUtils.substring(message,0,255));
        entity.setResult(result);
        entity.setToken(txId);
        invSellerSplitRequestExtDao.updateByTxid(entity);
    }

    /**
     * Finds the log row written by platformSplit through its txid; returns null when no row has
     * that txid.
     */
    private InvSellerSplitRequestLogEntity queryInvSellerSplitRequestLogEntity(String txId) {
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andTxidEqualTo(txId);
        return splitRequestLogDao.selectOneByExample(example);
    }

    /**
     * Creates a new SimpleDateFormat on each call, since that class is not thread-safe and this
     * service instance is shared.
     */
    private static String today(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(Calendar.getInstance().getTime());
    }


    /**
     * The path is relative to the working directory: task 42 maps to output/<today as
     * yyyyMMdd>/42. The parent folder is created when missing so the download can write the file.
     */
    private String localFile(Long taskId){
        String fileName = CommonTools.format("output/{}/{}", new Object[]{today(), taskId});
        File localFile = new File(fileName);
        if(!localFile.getParentFile().exists()){
            localFile.getParentFile().mkdirs();
        }
       return fileName;
    }

    @Override
    public SplitCallbackResponse dealWithSplitCallback(SplitCallbackRequest splitCallbackRequest) {
        SplitCallbackResponse response = new SplitCallbackResponse();
        String txId = null;
        boolean splitSuccess = true;
        try {
            long start = System.currentTimeMillis();
            logger.info("业务中台异步回调拆票结果:{}", JsonUtils.writeObjectToJson(splitCallbackRequest));
            if ("CPTNCB0001".equals(splitCallbackRequest.getCode())) {
                SplitCallbackResult result = splitCallbackRequest.getResult();
                // The callback data is itself a JSON string inside the result, carrying the txid,
                // the download URL and whether the payload is compressed.
                SplitCallbackData callbackData = JsonUtils.writeJsonToObject(result.getData(), SplitCallbackData.class);
                txId = callbackData.getTxId();
                SplitResponse splitResponse = getSplitResult(callbackData.getOssUrl(), callbackData.isCompress());
                logger.info("中台拆票结果解析 txId: {}, splitResponse: {}", txId, JsonUtils.writeObjectToJson(splitResponse));
                // A null response means the download, decompression or parsing failed inside
                // getSplitResult.
                if (splitResponse == null) {
                    updateByTxid("拆票异步回调下载拆票结果失败",callbackData.getTxId(),SplitResult.FAIL.value());
                    splitSuccess = false;
                    return response.code("CPTNCB1001").message("下载拆票结果失败");
                }
                if (!"BSCTZZ0001".equals(splitResponse.getCode())) {
                    // The row is read before it is marked FAIL so its batch number can be used for
                    // the cancel call.
                    InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity = queryInvSellerSplitRequestLogEntity(callbackData.getTxId());
                    updateByTxid(splitResponse.getMessage(), callbackData.getTxId(), SplitResult.FAIL.value());
                    //call业务中台预览预制发票批次取消接口
                    if (invSellerSplitRequestLogEntity != null) {
                        billInvoiceApiClient.afterCancelPreviewPreInvoice(com.google.common.collect.Lists.newArrayList(invSellerSplitRequestLogEntity.getBatchNo()));
                    }
                    splitSuccess = false;
                    return response.code("CPTNCB0001").message("拆票失败");
                }
                // Reached only for an accepted result. Duplicates are filtered inside
                // dealWithSplitResult, and splitSuccess stays true for them.
                dealWithSplitResult(txId, splitResponse);
            }
            logger.info("预制中台异步回调拆票结果处理中： cost - [{}]ms", System.currentTimeMillis() - start);
            return response.code(splitCallbackRequest.getCode()).message("结果处理结束");
        } catch (Exception e) {
            splitSuccess = false;
            logger.error("处理业务中台拆票结果返回异常:{}", e);
            if (StringUtils.isNotBlank(txId)) {
                logger.error("异常流水号为:{}", txId);
                // Any exception, including one from dealWithSplitResult, marks the row FAIL by
                // txid when the txid had already been parsed.
                updateByTxid(e.getMessage(), txId,SplitResult.FAIL.value());
            }
            logger.error("处理业务中台拆票结果返回异常:{}", (null == e)?"":e.getMessage());
        } finally {
            if (StringUtils.isNotBlank(txId)) {
                try {
                    InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity = queryInvSellerSplitRequestLogEntity(txId);
                    if(invSellerSplitRequestLogEntity != null){
                        BillUpdateAutoSplitLogRequest request = new BillUpdateAutoSplitLogRequest();
                        request.setBatchNo(invSellerSplitRequestLogEntity.getBatchNo());
                        if(splitSuccess) {
                            request.setStatus(3);
                        } else {
                            request.setStatus(4);
                        }
                        billInvoiceApiClient.updateBillAutoSplitLog(request);
                    }
                } catch (Exception e) {
                    logger.error("更新自动拆票业务单发生异常", e);
                }
            }
        }
        // Reached only after the catch block, since every path through the try returns.
        return response.code("CPTNCB1001").message("结果处理失败");
    }


    public void dealWithSplitResult(String txId, SplitResponse splitResponse) {
        //1. query data from log
        InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity = queryInvSellerSplitRequestLogEntity(txId);
        // The row found by txid supplies the merge type, batch, task id and terminal data that the
        // split result itself does not carry.
        Integer billMergeType = invSellerSplitRequestLogEntity.getMergeType();
        Long batchNo = invSellerSplitRequestLogEntity.getBatchNo();
        Long taskId = invSellerSplitRequestLogEntity.getId();
        String terminalCode = invSellerSplitRequestLogEntity.getTerminalCode();

        Integer reslut = invSellerSplitRequestLogEntity.getResult();
        // First guard against a repeated callback: a row that is already SUCCESS needs no further
        // work.
        if(reslut!=null &&  reslut == SplitResult.SUCCESS.value()){
            logger.info("txId:{},batchNo:{},拆票异步回调拆票,已处理成功，无需在处理", txId,batchNo);
            return;
        }

        String message = "拆票成功";
        // Second guard: the row is marked SUCCESS before splitCoreService.splitCallBack persists
        // anything. Only the call whose conditional update changes a row continues, and a later
        // call for the same task sees 0 and returns.
        int res = updateCallBackSplitResult(taskId,SplitResult.SUCCESS,message);
        if(res == 0){
            logger.info("txId:{},batchNo:{},拆票异步回调拆票,已处理或者正在处理，无需在处理", txId,batchNo);
            return;
        }
        //2.拆票结果落库
        List<Long> preInvoiceIdList = splitCoreService.splitCallBack(splitResponse.getResult(), billMergeType, batchNo, invSellerSplitRequestLogEntity.getOriginPaperDrawDate(),invSellerSplitRequestLogEntity.getOriginInvoiceType());
        if(cooperationPreinvoiceFlag){
            //phoenix-pre-invoice-cooperation-request
            SQSSender.sendStrMsg("phoenix-pre-invoice-cooperation-request", JsonUtils.writeObjectToJson(preInvoiceIdList), new HashMap<>() ,true);
        }
        //3.自动开具
        try {
            // Auto-issue errors are only logged, so an AUTO task is still reported as a success
            // below.
            autoInvoice(terminalCode, preInvoiceIdList, taskId, invSellerSplitRequestLogEntity.getTerminalName());
        } catch (Exception e) {
            logger.error("dealWithSplitCallback Exception:{}", e);
        }
        splitResult(invSellerSplitRequestLogEntity.getSplitType(), taskId, true, batchNo, message);
    }


    /**
     * Downloads the result bytes with RestTemplate, inflates them when compress is true, and
     * parses the JSON with fastjson. Any failure returns null instead of throwing.
     */
    private SplitResponse getSplitResult(String ossUrl, boolean compress) {
        try {
            URI uri = new URI(ossUrl);
            ResponseEntity<byte[]> response = restTemplate.getForEntity(uri, byte[].class);
            byte[] splitData = response.getBody();
            if (compress) {
                // Inflater with default settings expects zlib-wrapped data; output is collected in
                // 1024-byte chunks until the stream reports it has finished.
                Inflater decompresser = new Inflater();
                decompresser.setInput(splitData);
                byte[] data = new byte[1024];
                int length = 0;
                try (ByteArrayOutputStream bos = new ByteArrayOutputStream(splitData.length);) {
                    while (!decompresser.finished()) {
                        length = decompresser.inflate(data);
                        // Without this check, truncated input would make inflate return 0 forever
                        // and the loop would never end.
                        if (length == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                            throw new DataFormatException("压缩数据不完整");
                        }
                        bos.write(data, 0, length);
                    }
                    splitData = bos.toByteArray();
                } finally {
                    // end() frees the inflater's native memory whether or not inflating succeeded.
                    decompresser.end();
                }
            }
            return JSON.parseObject(splitData, SplitResponse.class);
        } catch (Exception e) {
            logger.error("通过ossUrl下载拆票结果异常:{}", e);
        }
        return null;
    }

}
