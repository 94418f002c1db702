/*
 * Runs the seller-side invoice back-fill verification flow. A caller attaches invoices to a sales
 * bill either by typed number and code or by uploaded OFD/PDF files, and each one is stored as a
 * back-fill relation row in processing state before any remote call is made. Typed invoices and
 * OFD files go straight to the tax verification endpoint. PDFs go to a recognition service, whose
 * callback fills in the invoice fields and then starts verification on a pool thread. Every remote
 * request is paired with an operation log row that shares a task id, is written before the call
 * and is updated with the reply afterwards; failed replies also mark the relation row as failed.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.BackFillVerifyFileData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyFileRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyInvoiceData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyResult;
import com.calnelor.seller.invoice.client.model.RecognizeCallbackRequest;
import com.calnelor.seller.invoice.client.model.RecognizeDiscernResult;
import com.calnelor.seller.invoice.client.taxware.PdfRecognizeResult;
import com.calnelor.seller.invoice.client.taxware.TaxWareReply;
import com.calnelor.seller.invoice.client.taxware.TaxWareVerifyOfdResult;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BackFillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OfdVerifyType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.RestInvoiceConverter;
import com.calnelor.seller.invoice.facade.InvoiceVerifyFacade;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.models.RecognizeRequest;
import com.calnelor.seller.invoice.models.TaxWareVerifyOfdRequest;
import com.calnelor.seller.invoice.models.TaxWareVerifyRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring service bean that takes itself as a lazily injected dependency, so that its async method
 * can be called through the proxy.
 */
@Service
public class InvoiceVerifyFacadeImpl implements InvoiceVerifyFacade {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyFacadeImpl.class);

    /**
     * Sends the HTTP calls to the verification and recognition endpoints; verify calls also pass
     * it one of its own methods as the last argument.
     */
    private final RestTemplateTools restTemplateTools;

    /**
     * Gives the current caller's group id, user id and user name on the request paths; the async
     * path builds its own user instead.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Supplies the per-call batch limit, the verify mode that switches between a real call and
     * fixed mock replies, and the prefix of the recognition callback URL.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Produces ids for relation rows, for operation log rows and for the task id that groups the
     * log rows of one call.
     */
    private final IDGenerator idGenerator;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private final InvoiceMapper invoiceMapper;

    private final SellerInvoiceRelationDataService sellerInvoiceRelationDataService;

    private final RestInvoiceConverter restInvoiceConverter;

    private final OssTools ossTools;

    private final InvoiceVerifyFacade invoiceVerifyFacade;

    /**
     * Its client id is sent as the recognition group and as the tenant in the recognition URL.
     */
    private final GatewayProperties gatewayProperties;

    public InvoiceVerifyFacadeImpl(RestTemplateTools restTemplateTools,
                                   UserInfoHolder<UserInfo> userInfoHolder,
                                   SellerInvoiceProperties sellerInvoiceProperties,
                                   IDGenerator idGenerator,
                                   SellerInvoiceOperationDataService sellerInvoiceOperationDataService,
                                   InvoiceMapper invoiceMapper,
                                   SellerInvoiceRelationDataService sellerInvoiceRelationDataService,
                                   RestInvoiceConverter restInvoiceConverter,
                                   OssTools ossTools,
                                   @Lazy InvoiceVerifyFacade invoiceVerifyFacade, GatewayProperties gatewayProperties) {
        this.restTemplateTools = restTemplateTools;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.idGenerator = idGenerator;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.invoiceMapper = invoiceMapper;
        this.sellerInvoiceRelationDataService = sellerInvoiceRelationDataService;
        this.restInvoiceConverter = restInvoiceConverter;
        this.ossTools = ossTools;
        this.invoiceVerifyFacade = invoiceVerifyFacade;
        this.gatewayProperties = gatewayProperties;
    }

    @Override
    public Either<String, BackFillVerifyResult> verifyByInvoices(BackFillVerifyRequest request) {
        // groupId scopes every query and every row written below.
        long groupId = userInfoHolder.get().getGroupId();
        long userId = userInfoHolder.get().getUserId();
        List<BackFillVerifyInvoiceData> invoices = request.getInvoices();
        Long salesbillId = request.getSalesbillId();
        if (CollectionUtils.isEmpty(invoices)) {
            return Either.left("回填的发票不能为空");
        }
        // The limit comes from configuration; with a limit of 50, a request with 51 invoices is
        // rejected before any per-invoice check.
        if (invoices.size() > sellerInvoiceProperties.getInvoiceVerifySize()) {
            return Either.left(String.format("单次最多回填%s张发票", sellerInvoiceProperties.getInvoiceVerifySize()));
        }
        if (Objects.isNull(salesbillId) || salesbillId == 0L) {
            return Either.left("回填的单据不能为空");
        }

        //校验发票参数
        Set<Tuple2<String, String>> invoiceNoCodeTupleSet = Sets.newHashSet();
        // Ids of rows being edited; they are excluded from the duplicate check below, so an edit
        // does not clash with its own earlier row.
        List<Long> existIdList = Lists.newArrayList();
        for (BackFillVerifyInvoiceData invoice : invoices) {
            Optional<String> checkResult = checkVerifyInvoice(invoice);
            if (checkResult.isPresent()) {
                return Either.left(checkResult.get());
            }
            // The set collapses invoices with equal number and code, which the size comparison
            // below detects.
            invoiceNoCodeTupleSet.add(Tuple.of(invoice.getInvoiceNo(), invoice.getInvoiceCode()));
            if (Objects.nonNull(invoice.getId()) && invoice.getId() > 0L) {
                existIdList.add(invoice.getId());
            }
        }
        // Three invoices where two share number and code leave a set of size 2, so 3 != 2 rejects
        // the request.
        if (invoices.size() != invoiceNoCodeTupleSet.size()) {
            return Either.left("不能重复回填同一张发票");
        }

        //查询是否有相同的发票号码回填
        List<InvSellerInvoiceBackFillRelationEntity> notDeletedList = sellerInvoiceRelationDataService.queryBackFillRelationByInvoiceNoCodeList(Lists.newArrayList(invoiceNoCodeTupleSet), groupId);
        // A stored row blocks the request only if it is not one of the rows being edited and is
        // still processing or already succeeded; failed rows can be filled again.
        boolean existSameInvoice = notDeletedList.stream().anyMatch(r -> {
            //不包含当前修改的数据
            return (CollectionUtils.isEmpty(existIdList) || !existIdList.contains(r.getId())) &&
                    //状态为待回填和回填成功的返回"存在发票信息已回填，不能重复回填同一张发票"
                    (BackFillRelationStatus.PROCESSING.getValue().equals(r.getStatus()) ||
                            BackFillRelationStatus.SUCCESS.getValue().equals(r.getStatus()));
        });
        if (existSameInvoice) {
            return Either.left("存在发票信息已回填，不能重复回填同一张发票");
        }

        //区分新增和修改
        Map<Boolean, List<BackFillVerifyInvoiceData>> groupByIdIsNull = request.getInvoices().stream().collect(Collectors.groupingBy(r -> Objects.isNull(r.getId()) || r.getId() <= 0L));
        List<BackFillVerifyInvoiceData> insertList = groupByIdIsNull.getOrDefault(true, Lists.newArrayList());
        List<BackFillVerifyInvoiceData> updateList = groupByIdIsNull.getOrDefault(false, Lists.newArrayList());

        List<Long> idList = Lists.newArrayList();
        List<TaxWareVerifyRequest> verifyRequestList = Lists.newArrayList();
        //新增数据，并组装验真请求
        if (CollectionUtils.isNotEmpty(insertList)) {
            // Each new row gets a fresh id, an invoice type guessed from number and code (an empty
            // string when no type matches) and processing status. Its id and its verify request
            // are collected together for the verify step.
            List<InvSellerInvoiceBackFillRelationEntity> insertRelationList = insertList.stream().map(r -> {
                InvSellerInvoiceBackFillRelationEntity entity = invoiceMapper.convertToBackFillRelationEntity(r, salesbillId);
                entity.setId(idGenerator.nextId());
                entity.setInvoiceType(InvoiceType.speculateInvoiceType(entity.getInvoiceNo(), entity.getInvoiceCode()).map(InvoiceType::value).orElse(""));
                entity.setStatus(BackFillRelationStatus.PROCESSING.getValue());
                entity.setProcessRemark("发起验真前");
                entity.setCreateTime(new Date());
                entity.setCreateUserId(userId);
                entity.setUpdateTime(new Date());
                entity.setUpdateUserId(userId);
                entity.setSellerGroupId(groupId);
                idList.add(entity.getId());
                verifyRequestList.add(restInvoiceConverter.convertVerifyRequest(entity));
                return entity;
            }).collect(Collectors.toList());
            // Rows are stored before any remote call, so the result updates afterwards have rows
            // to change.
            sellerInvoiceRelationDataService.batchInsert(insertRelationList);
        }

        //修改数据
        if (CollectionUtils.isNotEmpty(updateList)) {
            List<InvSellerInvoiceBackFillRelationEntity> updateRelationList = updateList.stream().map(r -> {
                // Edited rows keep their given id and are set back to processing before they are
                // verified again.
                InvSellerInvoiceBackFillRelationEntity entity = invoiceMapper.convertToUpdateBackFillRelationEntity(r);
                entity.setInvoiceType(InvoiceType.speculateInvoiceType(entity.getInvoiceNo(), entity.getInvoiceCode()).map(InvoiceType::value).orElse(""));
                entity.setStatus(BackFillRelationStatus.PROCESSING.getValue());
                entity.setProcessRemark("发起验真前");
                entity.setUpdateTime(new Date());
                entity.setUpdateUserId(userId);
                entity.setSellerGroupId(groupId);
                idList.add(entity.getId());
                verifyRequestList.add(restInvoiceConverter.convertVerifyRequest(entity));
                return entity;
            }).collect(Collectors.toList());
            sellerInvoiceRelationDataService.batchUpdate(updateRelationList);
        }

        // The request user becomes the operator name on the log rows.
        BackFillVerifyResult result = verifyInvoiceAndDealResult(idList, verifyRequestList, groupId, userInfoHolder.get());
        return Either.right(result);
    }

    /**
     * Shared verify step for typed invoices and recognized PDFs. It logs every id under one new
     * task id, calls the endpoint once per request, then writes the replies into the log and the
     * failures into the relation rows. A failing or throwing call only marks that invoice, so the
     * rest of the batch still runs.
     */
    private BackFillVerifyResult verifyInvoiceAndDealResult(List<Long> idList, List<TaxWareVerifyRequest> verifyRequestList, Long groupId, UserInfo userInfo) {
        Long taskId = idGenerator.nextId();
        // Log rows exist before the calls, so batchUpdateVerifyLog can find them by business id
        // and task id.
        batchInsertVerifyLog(idList, "发起验真中", taskId, userInfo.getUserName(), groupId, OperationType.VERIFY, RequestLogStatus.PROCESSING);
        // 发起验真
        String subUrl = "/api/verification/{groupId}/taxware/v1/input/verification/tasks";
        List<Tuple3<Boolean, Long, TaxWareReply<String>>> resultList = Lists.newArrayList();
        verifyRequestList.forEach(verifyRequest -> {
            try {
                TaxWareReply<String> reply;
                // Mode "1" returns a fixed success reply and mode "2" a fixed failure reply
                // without calling out; any other value makes the real call.
                if("1".equals(sellerInvoiceProperties.getInvoiceVerifyMode())){
                    reply = new TaxWareReply<>("TXWRVC0001", "mock成功", null, "mock001");
                } else if("2".equals(sellerInvoiceProperties.getInvoiceVerifyMode())){
                    reply =  new TaxWareReply<>("-1", "mock失败", null, null);
                } else {
                    reply = restTemplateTools.verifyInvoice(subUrl, String.valueOf(groupId), verifyRequest, new ParameterizedTypeReference<TaxWareReply<String>>() {
                            }, "verify",
                            restTemplateTools::getFailVerifyResponse);
                }
                // Only the code TXWRVC0001 counts as success; any other code, including -1, counts
                // as failure.
                if ("TXWRVC0001".equals(reply.getCode())) {
                    // The relation id is read back from the request's customerNo, so that value
                    // must parse as a long; it keys both the log update and the relation update.
                    resultList.add(Tuple.of(Boolean.TRUE, Long.parseLong(verifyRequest.getCustomerNo()), reply));
                } else {
                    resultList.add(Tuple.of(Boolean.FALSE, Long.parseLong(verifyRequest.getCustomerNo()), reply));
                }
            } catch (Exception e) {
                log.error("verifyByInvoices invoiceNo:{} error:{}", verifyRequest.getInvoiceNo(), e.getMessage(), e);
                LogContext.setLogPoint("verifyError", ExceptionUtil.toDesc(e));
                // An exception becomes a failed reply with code -1 and the exception message, so
                // it is counted and recorded like any other failure.
                resultList.add(Tuple.of(Boolean.FALSE, Long.parseLong(verifyRequest.getCustomerNo()), new TaxWareReply("-1", e.getMessage(), null, "")));
            }
        });

        // The reply result is the string itself and is stored as the log's serial number; an
        // absent result stores an empty string.
        batchUpdateVerifyLog(resultList, taskId, r -> r);
        batchUpdateFailRelation(resultList, groupId);

        // Five replies with two failures give total 5, failNum 2 and successNum 3.
        int failNum = (int) resultList.stream().filter(r -> !r._1()).count();
        BackFillVerifyResult result = new BackFillVerifyResult();
        result.setTotal(resultList.size());
        result.setFailNum(failNum);
        result.setSuccessNum(resultList.size() - failNum);
        return result;
    }

    @Override
    public Either<String, BackFillVerifyResult> verifyByFiles(BackFillVerifyFileRequest request) {
        long groupId = userInfoHolder.get().getGroupId();
        long userId = userInfoHolder.get().getUserId();
        List<BackFillVerifyFileData> fileInfoList = request.getFileInfoList();
        Long salesbillId = request.getSalesbillId();

        if (Objects.isNull(salesbillId) || salesbillId == 0L) {
            return Either.left("回填的单据不能为空");
        }
        if (CollectionUtils.isEmpty(fileInfoList)) {
            return Either.left("回填的发票不能为空");
        }
        // The limit counts every listed file, including failed uploads that are dropped just
        // below.
        if (fileInfoList.size() > sellerInvoiceProperties.getInvoiceVerifySize()) {
            return Either.left(String.format("单次最多回填%s张发票", sellerInvoiceProperties.getInvoiceVerifySize()));
        }

        // Null entries and uploads not marked successful are skipped. The key is the text after
        // the last dot, lower-cased, so "a.PDF" gives "pdf"; a name with no dot gives the whole
        // name, which the check below rejects.
        Map<String, List<BackFillVerifyFileData>> groupByFileType = fileInfoList.stream().filter(r -> Objects.nonNull(r) && Objects.nonNull(r.getIsSuccess()) && r.getIsSuccess())
                .collect(Collectors.groupingBy(r -> r.getUploadFileName().substring(r.getUploadFileName().lastIndexOf(".") + 1).toLowerCase()));
        // Any key other than ofd or pdf rejects the whole request before anything is written.
        if (groupByFileType.keySet().stream().anyMatch(r -> !StringUtils.equalsAny(r, "ofd", "pdf"))) {
            return Either.left("发票回填仅支持PDF和OFD文件");
        }

        // If every upload was filtered out, both lists are empty: nothing is stored or called, and
        // the result reports a total of 0.
        List<BackFillVerifyFileData> ofdFileList = groupByFileType.getOrDefault("ofd", Lists.newArrayList());
        List<BackFillVerifyFileData> pdfFileList = groupByFileType.getOrDefault("pdf", Lists.newArrayList());

        List<Long> verifyIdList = Lists.newArrayList();
        List<Long> recognizeIdList = Lists.newArrayList();
        List<Tuple2<Long, TaxWareVerifyOfdRequest>> verifyRequestList = Lists.newArrayList();
        List<Tuple2<Long, RecognizeRequest>> recognizeRequestList = Lists.newArrayList();
        List<InvSellerInvoiceBackFillRelationEntity> insertRelationList = Lists.newArrayList();

        //ofd发起验真
        if (CollectionUtils.isNotEmpty(ofdFileList)) {
            List<InvSellerInvoiceBackFillRelationEntity> insertOfdRelationList = ofdFileList.stream().map(r -> {
                // The storage key is the directory plus the file name. It is used both for the
                // signed download URL stored on the row and for the Base64 content sent to
                // verification.
                String ossKey = r.getFileDirectory() + r.getUploadFileName();
                InvSellerInvoiceBackFillRelationEntity entity = buildRelationForFileVerify(salesbillId, userId, groupId, obj -> obj.setOfdPath(ossTools.fileKeyToDownloadUrlSignature(ossKey)));
                verifyIdList.add(entity.getId());
                // The OFD request carries the file content itself, not its URL.
                verifyRequestList.add(Tuple.of(entity.getId(), new TaxWareVerifyOfdRequest(String.valueOf(groupId), ossTools.ossFileToBase64(ossKey), OfdVerifyType.SIGN_AND_VERIFY.getValue())));
                return entity;
            }).collect(Collectors.toList());
            insertRelationList.addAll(insertOfdRelationList);
        }
        if (CollectionUtils.isNotEmpty(pdfFileList)) {
            List<InvSellerInvoiceBackFillRelationEntity> insertPdfRelationList = pdfFileList.stream().map(r -> {
                String ossKey = r.getFileDirectory() + r.getUploadFileName();
                // PDF rows store the signed URL, and the recognition request sends that same URL
                // as its file.
                InvSellerInvoiceBackFillRelationEntity entity = buildRelationForFileVerify(salesbillId, userId, groupId, obj -> obj.setPdfPath(ossTools.fileKeyToDownloadUrlSignature(ossKey)));
                recognizeIdList.add(entity.getId());
                RecognizeRequest recognizeRequest = new RecognizeRequest();
                recognizeRequest.setTitle("销项电票pdf识别");
                recognizeRequest.setGroup(gatewayProperties.getClientId());
                recognizeRequest.setScene("0");
                recognizeRequest.setFileSuffix(".pdf");
                recognizeRequest.setFile(entity.getPdfPath());
                // Reserved carries the relation id, and the callback URL points at the recognition
                // result endpoint; the callback is matched to its row through the task id saved as
                // the log's serial number.
                recognizeRequest.setReserved(String.valueOf(entity.getId()));
                recognizeRequest.setCallbackUrl(sellerInvoiceProperties.getRecognizeCallbackPrefix() + "/api/v1/invoice/back-fill/recognize/pdf/result");
                recognizeRequestList.add(Tuple.of(entity.getId(), recognizeRequest));
                return entity;
            }).collect(Collectors.toList());
            insertRelationList.addAll(insertPdfRelationList);
        }
        if (CollectionUtils.isNotEmpty(insertRelationList)) {
            // All OFD and PDF rows are inserted in one batch before any remote call.
            sellerInvoiceRelationDataService.batchInsert(insertRelationList);
        }

        //发起ofd验真和pdf识别
        Long taskId = idGenerator.nextId();
        // Both kinds of log rows share one task id and are told apart by operation type.
        batchInsertVerifyLog(verifyIdList, "发起验真中", taskId, userInfoHolder.get().getUserName(), groupId, OperationType.FILE_VERIFY, RequestLogStatus.PROCESSING);
        batchInsertVerifyLog(recognizeIdList, "发起识别中", taskId, userInfoHolder.get().getUserName(), groupId, OperationType.RECOGNIZE, RequestLogStatus.PROCESSING);

        // 发起识别
        String recognizeSubUrl = "/api/{tenant-id}/cognition/v1/tasks/invoice-general-pro";
        List<Tuple3<Boolean, Long, TaxWareReply<PdfRecognizeResult>>> recognizeResultList = Lists.newArrayList();
        recognizeRequestList.forEach(tuple -> {
            Long id = tuple._1();
            try {
                RecognizeRequest recognizeRequest = tuple._2();
                // Recognition uses the gateway client id as tenant and passes no fallback. Success
                // is judged by a non-null result rather than by the reply code, and this call has
                // no mock mode.
                TaxWareReply<PdfRecognizeResult> recognizeReply = restTemplateTools.verifyInvoice(recognizeSubUrl, gatewayProperties.getClientId(), recognizeRequest, new ParameterizedTypeReference<TaxWareReply<PdfRecognizeResult>>() {
                }, "pdfRecognize", null);
                if (Objects.nonNull(recognizeReply.getResult())) {
                    recognizeResultList.add(Tuple.of(Boolean.TRUE, id, recognizeReply));
                } else {
                    recognizeResultList.add(Tuple.of(Boolean.FALSE, id, recognizeReply));
                }
            } catch (Exception e) {
                log.error("verifyByFiles id:{} error:{}", id, e.getMessage(), e);
                LogContext.setLogPoint("recognizeError", ExceptionUtil.toDesc(e));
                // An exception becomes a failed reply with code -1, so the file is counted and
                // marked failed like any other failure.
                recognizeResultList.add(Tuple.of(Boolean.FALSE, id, new TaxWareReply("-1", e.getMessage(), null, null)));
            }
        });

        // 发起验真
        String subUrl = "/api/verification/{tenant-id}/taxware/v1/input/verification/ofd/tasks";
        List<Tuple3<Boolean, Long, TaxWareReply<TaxWareVerifyOfdResult>>> resultList = Lists.newArrayList();
        verifyRequestList.forEach(tuple -> {
            Long id = tuple._1();
            try {
                TaxWareVerifyOfdRequest verifyRequest = tuple._2();
                TaxWareReply<TaxWareVerifyOfdResult> reply;
                // Same mock switch as the typed path; the mock success carries a result with a
                // task id, so a serial number gets logged.
                if("1".equals(sellerInvoiceProperties.getInvoiceVerifyMode())){
                    reply = new TaxWareReply<>("TXWRVC0001", "mock成功", null, new TaxWareVerifyOfdResult("mock002", null, null, null));
                } else if("2".equals(sellerInvoiceProperties.getInvoiceVerifyMode())){
                    reply = new TaxWareReply<>("-1", "mock失败", null, null);
                } else {
                    reply = restTemplateTools.verifyInvoice(subUrl, String.valueOf(groupId), verifyRequest, new ParameterizedTypeReference<TaxWareReply<TaxWareVerifyOfdResult>>() {
                    }, "verifyOfd", restTemplateTools::getFailVerifyOfdResponse);
                }
                if ("TXWRVC0001".equals(reply.getCode())) {
                    resultList.add(Tuple.of(Boolean.TRUE, id, reply));
                } else {
                    resultList.add(Tuple.of(Boolean.FALSE, id, reply));
                }
            } catch (Exception e) {
                log.error("verifyByFiles id:{} error:{}", id, e.getMessage(), e);
                LogContext.setLogPoint("verifyError", ExceptionUtil.toDesc(e));
                resultList.add(Tuple.of(Boolean.FALSE, id, new TaxWareReply("-1", e.getMessage(), null, null)));
            }
        });
        // The recognition task id is stored as the serial number, and pdfRecognizeResultCallBack
        // later finds the log row by it.
        batchUpdateVerifyLog(recognizeResultList, taskId, PdfRecognizeResult::getTaskId);
        batchUpdateFailRelation(recognizeResultList, groupId);

        batchUpdateVerifyLog(resultList, taskId, TaxWareVerifyOfdResult::getTaskId);
        // OFD successes and failures are written by separate helpers, and each one keeps only its
        // own side of the success flag, so no row is updated twice.
        batchUpdateOfdSuccessRelation(resultList, groupId);
        batchUpdateFailRelation(resultList, groupId);
        // Two OFDs with one failure plus three PDFs with none give total 5, failNum 1 and
        // successNum 4.
        int failNum = (int) (resultList.stream().filter(r -> !r._1()).count() + recognizeResultList.stream().filter(r -> !r._1()).count());
        BackFillVerifyResult result = new BackFillVerifyResult();
        result.setTotal(resultList.size() + recognizeResultList.size());
        result.setFailNum(failNum);
        result.setSuccessNum(result.getTotal() - failNum);
        return Either.right(result);
    }

    /**
     * Returns the first rule that is broken, or empty. The number must be 8 or 20 characters long;
     * an 8-character number also needs a code of 10 or 12 characters, while a 20-character number
     * needs no code. An 8-character number with an 11-character code fails; a 20-character number
     * with a blank code passes.
     */
    private Optional<String> checkVerifyInvoice(BackFillVerifyInvoiceData invoice) {
        String invoiceNo = invoice.getInvoiceNo();
        String invoiceCode = invoice.getInvoiceCode();
        if(StringUtils.isBlank(invoiceNo)){
            return Optional.of("发票号码不能为空");
        } else if(invoiceNo.length() != 8 && invoiceNo.length() != 20){
            return Optional.of("发票号码只能为8位或20位");
        } else if(invoiceNo.length() == 8) {
            if(StringUtils.isBlank(invoiceCode)){
                return Optional.of("发票代码不能为空");
            }
            if(invoiceCode.length() != 10 && invoiceCode.length() != 12){
                return Optional.of("发票代码必须为10位或12位");
            }
        }
        return Optional.empty();
    }

    /**
     * Writes one operation row per business id. All of them share taskId as txId and start with an
     * empty serial number that is filled from the reply later; an empty id list writes nothing.
     */
    private void batchInsertVerifyLog(List<Long> idList, String processRemark, Long taskId, String userName,
                                      Long sellerGroupId, OperationType operationType, RequestLogStatus requestLogStatus) {
        if (CollectionUtils.isEmpty(idList)) {
            return;
        }
        List<InvSellerVerifyOperationEntity> insertList = idList.stream().map(id -> {
            InvSellerVerifyOperationEntity entity = new InvSellerVerifyOperationEntity();
            entity.setId(idGenerator.nextId());
            entity.setTxId(taskId);
            entity.setSerialNo("");
            entity.setBusinessId(id);
            entity.setOperationType(operationType.getValue());
            entity.setProcessStatus(requestLogStatus.getValue());
            // The remark is cut to 2000 characters.
            entity.setProcessRemark(StringUtils.substring(processRemark, 0, 2000));
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setOperationName(userName);
            entity.setSellerGroupId(sellerGroupId);
            return entity;
        }).collect(Collectors.toList());
        sellerInvoiceOperationDataService.batchInsertVerifyOperation(insertList);
    }

    /**
     * Updates the log rows written by batchInsertVerifyLog, matching them by business id and txId.
     * getSerialNo pulls the remote task id out of whatever result type the reply carries.
     */
    private <T> void batchUpdateVerifyLog(List<Tuple3<Boolean, Long, TaxWareReply<T>>> list, Long txId, Function<T, String> getSerialNo) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<InvSellerVerifyOperationEntity> updateList = list.stream().map(tuple -> {
            InvSellerVerifyOperationEntity entity = new InvSellerVerifyOperationEntity();
            entity.setBusinessId(tuple._2());
            entity.setTxId(txId);
            entity.setSerialNo(Optional.ofNullable(tuple._3().getResult()).map(getSerialNo).orElse(""));
            // A successful call is logged as still PROCESSING rather than as success; only a
            // failed call becomes PROCESS_FAIL. The remark is cut to 200 characters.
            entity.setProcessStatus(tuple._1() ? RequestLogStatus.PROCESSING.getValue() : RequestLogStatus.PROCESS_FAIL.getValue());
            entity.setProcessRemark(StringUtils.substring(tuple._3().getMessage(), 0, 200));
            entity.setUpdateTime(new Date());
            return entity;
        }).collect(Collectors.toList());
        sellerInvoiceOperationDataService.batchUpdateByBusinessIdAndTxId(updateList);
    }

    /**
     * Marks the relation rows of failed replies as FAIL, with the reply code and a message cut to
     * 200 characters. Successful entries are ignored, and no update runs when nothing failed.
     */
    private <T> void batchUpdateFailRelation(List<Tuple3<Boolean, Long, TaxWareReply<T>>> list, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<InvSellerInvoiceBackFillRelationEntity> updateList = list.stream().filter(r -> !r._1()).map(tuple -> {
            InvSellerInvoiceBackFillRelationEntity entity = new InvSellerInvoiceBackFillRelationEntity();
            entity.setId(tuple._2());
            entity.setStatus(BackFillRelationStatus.FAIL.getValue());
            entity.setProcessCode(tuple._3().getCode());
            entity.setProcessRemark(StringUtils.substring(tuple._3().getMessage(), 0, 200));
            entity.setUpdateTime(new Date());
            entity.setSellerGroupId(sellerGroupId);
            return entity;
        }).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(updateList)) {
            sellerInvoiceRelationDataService.batchUpdate(updateList);
        }
    }

    /**
     * Builds a new processing relation row for an uploaded file. invoiceId is 0 and the invoice
     * fields are left unset for verification or recognition to fill; the consumer sets the OFD or
     * PDF path on the row.
     */
    private InvSellerInvoiceBackFillRelationEntity buildRelationForFileVerify(Long salesbillId, Long userId, Long groupId, Consumer<InvSellerInvoiceBackFillRelationEntity> setFilePath) {
        InvSellerInvoiceBackFillRelationEntity entity = new InvSellerInvoiceBackFillRelationEntity();
        entity.setId(idGenerator.nextId());
        entity.setSalesbillId(salesbillId);
        entity.setInvoiceId(0L);
        setFilePath.accept(entity);
        entity.setStatus(BackFillRelationStatus.PROCESSING.getValue());
        entity.setProcessRemark("发起验真前");
        entity.setCreateTime(new Date());
        entity.setCreateUserId(userId);
        entity.setUpdateTime(new Date());
        entity.setUpdateUserId(userId);
        entity.setSellerGroupId(groupId);
        return entity;
    }

    /**
     * For successful OFD replies, writes the reply code and message and copies the invoice main
     * data from the result onto the row when it is present. It sets no status; failed entries are
     * left to batchUpdateFailRelation.
     */
    private void batchUpdateOfdSuccessRelation(List<Tuple3<Boolean, Long, TaxWareReply<TaxWareVerifyOfdResult>>> list, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<InvSellerInvoiceBackFillRelationEntity> updateList = list.stream().filter(Tuple3::_1).map(tuple -> {
            InvSellerInvoiceBackFillRelationEntity entity = new InvSellerInvoiceBackFillRelationEntity();
            entity.setId(tuple._2());
            entity.setProcessCode(tuple._3().getCode());
            entity.setProcessRemark(StringUtils.substring(tuple._3().getMessage(), 0, 200));
            entity.setUpdateTime(new Date());
            entity.setSellerGroupId(sellerGroupId);
            Optional.ofNullable(tuple._3()
                    .getResult())
                    .map(TaxWareVerifyOfdResult::getInvoiceMain)
                    .ifPresent(invoiceMain -> restInvoiceConverter.updateRelationByOfdMain(entity, invoiceMain));
            return entity;
        }).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(updateList)) {
            sellerInvoiceRelationDataService.batchUpdate(updateList);
        }
    }

    @Override
    public Either<String, String> pdfRecognizeResultCallBack(RecognizeCallbackRequest request) {
        if (null == request || StringUtils.isBlank(request.getTaskId())) {
            return Either.left("taskId不能为空！");
        }
        if (StringUtils.isBlank(request.getDiscernResult())) {
            return Either.left("识别结果不能为空！");
        }
        InvSellerVerifyOperationEntity operation = sellerInvoiceOperationDataService.queryVerifyOperationBySerialNo(request.getTaskId());
        if (Objects.isNull(operation)) {
            return Either.left("未知的TaskId！");
        }
        Integer discernStatus = request.getDiscernStatus();
        // Document type 90009999, a missing status or status 2 each count as failed recognition.
        if ("90009999".equals(request.getDocumentType()) || Objects.isNull(discernStatus) || 2 == discernStatus) {
            updateOperationLog("识别失败", RequestLogStatus.PROCESS_FAIL, operation.getId());
            updateProcessResult("-1", "识别失败", BackFillRelationStatus.FAIL, operation.getBusinessId(), null, operation.getSellerGroupId());
            return Either.right("获取识别结果成功！识别失败");
        }
        // Status 1 is success; any other status falls through to the generic reply without
        // updating anything.
        if (1 == discernStatus) {
            // The recognition result arrives as JSON text and is parsed into the recognized
            // invoice fields.
            RecognizeDiscernResult discernResult = JsonUtils.fromJson(request.getDiscernResult(), RecognizeDiscernResult.class);
            //发票号码不为20位时还需要有发票代码
            if (StringUtils.isBlank(discernResult.getInvoiceNo()) || (discernResult.getInvoiceNo().length() != 20 && StringUtils.isBlank(discernResult.getInvoiceCode()))) {
                // A missing number, or a number that is not 20 characters long and has no code,
                // counts as failed recognition; an 8-character number without a code fails here.
                updateOperationLog("识别失败", RequestLogStatus.PROCESS_FAIL, operation.getId());
                updateProcessResult("-1", "识别失败", BackFillRelationStatus.FAIL, operation.getBusinessId(), null, operation.getSellerGroupId());
                return Either.right("获取识别结果成功！识别失败");
            }
            updateOperationLog("识别成功", RequestLogStatus.PROCESS_SUCCESS, operation.getId());
            // The relation stays PROCESSING but now holds the recognized fields, which
            // verifyByPdfRecognizeResult reads back.
            updateProcessResult("1", "识别成功", BackFillRelationStatus.PROCESSING, operation.getBusinessId(), discernResult, operation.getSellerGroupId());
            //发起验真
            try {
                // Called through the injected proxy so that it runs on the async pool; an
                // exception raised while handing it off is only logged and does not change the
                // reply.
                invoiceVerifyFacade.verifyByPdfRecognizeResult(operation.getBusinessId(), operation.getSellerGroupId());
            } catch (Exception e) {
                LogContext.setLogPoint("pdfRecognizeResultCallBack.verify.error", ExceptionUtil.toDesc(e));
                log.error("pdfRecognizeResultCallBack.verify.error {}", e.getMessage(), e);
            }
        }
        return Either.right("处理成功");
    }

    /**
     * Sets status and remark (cut to 200 characters) on one log row, addressed by that row's own
     * id, and returns the service's count.
     */
    private int updateOperationLog(String processRemark, RequestLogStatus requestLogStatus, Long id) {
        InvSellerVerifyOperationEntity updateOperationEntity = new InvSellerVerifyOperationEntity();
        updateOperationEntity.setProcessStatus(requestLogStatus.getValue());
        updateOperationEntity.setProcessRemark(StringUtils.substring(processRemark, 0, 200));
        return sellerInvoiceOperationDataService.updateById(updateOperationEntity, id);
    }

    /**
     * When recognition data is given, the mapper copies it onto the update first; then code,
     * remark (cut to 255 characters), status and update time are set, and the row is addressed by
     * id and group.
     */
    private int updateProcessResult(String processCode, String processRemark, BackFillRelationStatus backFillRelationStatus, Long businessId, RecognizeDiscernResult result, Long sellerGroupId) {
        InvSellerInvoiceBackFillRelationEntity updateRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        if (Objects.nonNull(result)) {
            invoiceMapper.updateToBackFillRelationEntity(updateRelationEntity, result);
        }
        updateRelationEntity.setProcessCode(processCode);
        updateRelationEntity.setProcessRemark(StringUtils.substring(processRemark, 0, 255));
        updateRelationEntity.setStatus(backFillRelationStatus.getValue());
        updateRelationEntity.setUpdateTime(new Date());
        return sellerInvoiceRelationDataService.updateById(updateRelationEntity, businessId, sellerGroupId);
    }

    @Override
    @Async("defaultThreadPool")
    public void verifyByPdfRecognizeResult(Long id, Long groupId) {
        InvSellerInvoiceBackFillRelationEntity entity = sellerInvoiceRelationDataService.queryById(id, groupId);
        List<Long> existIdList = Lists.newArrayList(id);
        //查询是否有相同的发票号码回填
        List<InvSellerInvoiceBackFillRelationEntity> notDeletedList = sellerInvoiceRelationDataService.queryBackFillRelationByInvoiceNoCodeList(Lists.newArrayList(Tuple.of(entity.getInvoiceNo(), entity.getInvoiceCode())), groupId);
        boolean existSameInvoice = notDeletedList.stream().anyMatch(r -> {
            //不包含当前修改的数据
            return (CollectionUtils.isEmpty(existIdList) || !existIdList.contains(r.getId())) &&
                    //状态为待回填和回填成功的返回"存在发票信息已回填，不能重复回填同一张发票"
                    (BackFillRelationStatus.PROCESSING.getValue().equals(r.getStatus()) ||
                            BackFillRelationStatus.SUCCESS.getValue().equals(r.getStatus()));
        });
        if (existSameInvoice) {
            batchUpdateFailRelation(Lists.newArrayList(Tuple.of(Boolean.FALSE, id, new TaxWareReply("-1", "存在发票信息已回填，不能重复回填同一张发票", null, ""))), groupId);
            return;
        }
        TaxWareVerifyRequest verifyRequest = restInvoiceConverter.convertVerifyRequest(entity);
        // The log needs an operator name, so a system user named 系统 is built with the row's group.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName("系统");
        userInfo.setGroupId(groupId);
        // The single request goes through the same verify and bookkeeping path as typed invoices.
        verifyInvoiceAndDealResult(Lists.newArrayList(id), Lists.newArrayList(verifyRequest), groupId, userInfo);
    }
}
