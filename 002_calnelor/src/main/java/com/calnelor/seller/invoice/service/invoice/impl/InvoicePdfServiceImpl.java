/*
 * Requests PDF or OFD layout files for seller invoices from the tax service and tracks each
 * request as a row keyed by a generated serial number. For electronic invoices, buildPDFRequest
 * creates requests and rows, the first generateEInvoicePDF inserts the rows, and sendPDFRequest
 * calls the service. onPdfResultMessage then matches the asynchronous reply by serial number,
 * stores file paths on the invoice and triggers cooperation and queue messages.
 * retryPDFFailRequest re-sends failed rows from the last day, and sendTimeOutCooperation pushes
 * cooperation for rows processing a minute or more. Paper invoices are posted synchronously
 * through getPaperInvoicePdfMain.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoice;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceDetailInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.CloudEnum;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PDFRequestResult;
import com.calnelor.seller.invoice.constant.enums.SendFileType;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxWareResponseCode;
import com.calnelor.seller.invoice.converters.InvoicePdfConverter;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.helper.adapter.InvoiceToTaxwareInvoiceAdapter;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.models.entity.AutoGeneratePDF4Response;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherUrlData;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherVerOneData;
import com.calnelor.seller.invoice.models.entity.OfdUrlData;
import com.calnelor.seller.invoice.models.entity.PdfUrlData;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherRequest;
import com.calnelor.seller.invoice.repository.dao.InvInvoicePdfRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvInvoicePDFExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDF4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDF4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MultiCloudAddr;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.SellerInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class InvoicePdfServiceImpl implements InvoicePdfService {

    private static final Logger logger = LoggerFactory.getLogger(InvoicePdfServiceImpl.class);

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private InvoiceApiProxy invoiceApiProxy;

    @Autowired
    private InvoiceToTaxwareInvoiceAdapter invoiceAdapter;

    @Autowired
    private InvInvoicePDFExtDao pdfExtDao;

    @Autowired
    private InvInvoicePdfRequestDao pdfRequestDao;

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    OperationLogManager operationLogManager;

    /**
     * Thread-bound holder of the current user. onPdfResultMessage and autoGeneratePdf bind a user
     * carrying a seller group id here, and its value is serialized into queue headers and passed
     * to the business log and to sendFpgjInvoice.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    @Autowired
    RestTemplateTools restTemplateTools;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    @Autowired
    private InvoicePdfConverter invoicePdfConverter;

    @Autowired
    private PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;

    @Autowired
    private CooperationHelper cooperationHelper;

    /**
     * A second cooperation service, from the common package and injected lazily; only
     * onPdfResultMessage uses it, to call sendFpgjInvoice for order-origin invoices.
     */
    @Autowired
    @Lazy
    private com.calnelor.seller.invoice.service.common.CooperationService cooperationService1;

    /**
     * Index handed to CloudEnum.find in onPdfResultMessage, defaulting to 0 when the property is
     * absent; an empty cloud name selects the plain PDF URL, a non-empty one is matched against
     * each reply address's DNS name.
     */
    @Value("${multi.cloud.enum:0}")
    private Integer multiCloudEnum;

    /**
     * Used only by sendPDFRequest, to create a company CA when the service reports a missing CA
     * record.
     */
    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    @Override
    public Map<Long, InvInvoicePdfRequestEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoiceList, boolean sendCooperation, String serialNo) {
        // Returns every request's tracking entity keyed by invoice id, processing ones included,
        // or an empty map for empty input; the single taskId groups all rows created in this call.
        Map<Long, InvInvoicePdfRequestEntity> errorMap = new HashMap<>();
        if (CollectionUtils.isEmpty(invoiceList)) {
            return errorMap;
        }
        long taskId = idGenerator.nextId();
        List<InvSellerInvoiceEntity> eInvoiceList = Lists.newArrayList();
        invoiceList.forEach(invoice -> {
            // Only special electronic and electronic invoices with neither a PDF path nor an OFD
            // path are sent; any other invoice is skipped and never appears in the result.
            if (Arrays.asList(InvoiceType.SPECIAL_ELECTRONIC.value(), InvoiceType.ELECTRONIC.value()).contains(invoice.getInvoiceType())) {
                if (StringUtils.isEmpty(invoice.getPdfPath()) && StringUtils.isEmpty(invoice.getOfdPath())) {
                    eInvoiceList.add(invoice);
                }
            }
        });
        List<InvInvoicePdfRequestEntity> entityList = Lists.newArrayList();
        // buildPDFRequest appends one tracking row per invoice to entityList, carrying the same
        // serial number it puts into the matching request, so rows and requests line up one to
        // one.
        List<GeneratePDF4Request> requestList = buildPDFRequest(entityList, eInvoiceList, taskId, sendCooperation,serialNo);
        logger.info("serialNo = {} entityList size {}", serialNo, entityList.size());
        if (!CollectionUtils.isEmpty(entityList)) {
            // Rows are inserted before any service call, so a reply matched by serial number in
            // onPdfResultMessage finds its row even when it arrives quickly.
            pdfExtDao.batchInsertPDFRequest(BatchParameter.wrap(entityList));
        }
        // Maps invoice number and code to the seller group id, so sendPDFRequest can create a
        // missing CA for the right group; when two invoices share a number and code, the first
        // group id is kept.
        Map<Tuple2<String, String>, Long> invoiceNoCodeGroupIdMap = eInvoiceList.stream().collect(
             Collectors.toMap(
               r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode()),
               r -> r.getSellerGroupId(),
               (a, b) -> a));
        Map<Long, InvInvoicePdfRequestEntity> entityMap = sendPDFRequest(requestList, invoiceNoCodeGroupIdMap);

        if (MapUtils.isNotEmpty(entityMap)) {

            List<InvInvoicePdfRequestEntity> list = entityMap.values().stream().map(
                    entity -> {
                        // A row whose retry count exceeds five is switched to retry 0, which keeps
                        // retryPDFFailRequest (it selects retry = 1) from picking it up, and gets
                        // a default remark if it has none.
                        if( !Objects.isNull(entity)
                            && !Objects.isNull(entity.getRetryTimes())
                            && entity.getRetryTimes() > 5){
                            entity.setRetry(0);
                            if(StringUtils.isEmpty(entity.getRemark())) {
                                entity.setRemark("超过重试次数");
                            }
                        }
                        return entity;

                    }
            ).collect(Collectors.toList());


            // Writes result and remark back onto the rows inserted above, matched by serial
            // number, so each row ends as processing or failed.
            pdfExtDao.batchUpdatePDFRequestBySerialNo(list);
        }

        if (entityMap != null && !entityMap.isEmpty()) {
            errorMap.putAll(entityMap);
        }
        return errorMap;
    }

    //生成pdf
    @Override
    public List<InvSellerInvoiceEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoiceList, boolean sendCooperation) {
        // Asks the tax service for an already generated voucher URL for each electronic invoice,
        // in parallel, and returns the invoices that received a PDF or OFD URL; the path is set on
        // the passed-in entity as well as persisted.
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Lists.newArrayList();
        }
        List<InvSellerInvoiceEntity> updateList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> successList = Lists.newArrayList();
        // The map stage runs on several threads, so pdfList must be synchronized; the other lists
        // are filled only inside forEachOrdered, which handles one element at a time.
        List<InvInvoicePdfRequestEntity> pdfList = Collections.synchronizedList(Lists.newArrayList());
        List<Long> successIds = Lists.newArrayList();
        invoiceList.parallelStream().filter(invoice -> {
            return Arrays.asList(InvoiceType.SPECIAL_ELECTRONIC.value(), InvoiceType.ELECTRONIC.value()).contains(invoice.getInvoiceType());
        }).map(invoice -> {
            TaxWareInvoiceVoucherRequest taxWareRequest = new TaxWareInvoiceVoucherRequest(invoice.getInvoiceNo(), invoice.getInvoiceCode());
            Optional<Tuple2<SendFileType, String>> response = invoiceApiProxy.getInvoiceVoucherUrl(taxWareRequest, invoice.getSellerGroupId(), invoice.getChannel());
            // A processing row is recorded only when the request carries a serial number after the
            // proxy call, with the invoice id doubling as task id, so a later reply can be matched
            // in onPdfResultMessage.
            if (StringUtils.isNotEmpty(taxWareRequest.getSerialNo())) {
                InvInvoicePdfRequestEntity entity = new InvInvoicePdfRequestEntity();
                entity.setSerialNo(Long.valueOf(taxWareRequest.getSerialNo()));
                entity.setInvoiceId(invoice.getId());
                entity.setResult(PDFRequestResult.PROCESSING.value());
                entity.setRetryTimes(0);
                entity.setStartTime(System.currentTimeMillis());
                entity.setTaskId(invoice.getId());
                entity.setRetry(1);
                entity.setSendCooperation(sendCooperation ? 1 : 0);
                entity.setSellerGroupId(invoice.getSellerGroupId());
                entity.setRemark("pdf重试请求中");
                pdfList.add(entity);
            }
            return Tuple.of(invoice, response);
        }).forEachOrdered(tuple -> {
            InvSellerInvoiceEntity invoice = tuple._1();
            Optional<Tuple2<SendFileType, String>> response = tuple._2();
            // Without a URL the invoice is left out of the update, the result and the cooperation
            // list, though a tracking row may still have been recorded above.
            if (!response.isPresent()) {
                return;
            }
            InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
            updateEntity.setId(tuple._1().getId());
            updateEntity.setSellerGroupId(tuple._1().getSellerGroupId());
            updateEntity.setUpdateTime(new Date());
            SendFileType sendFileType = response.get()._1();
            String voucherUrl = response.get()._2();
            // Only PDF and OFD types are stored; any other file type drops the invoice just like
            // an absent response.
            if (sendFileType == SendFileType.PDF) {
                invoice.setPdfPath(voucherUrl);
                updateEntity.setPdfPath(voucherUrl);
            } else if (sendFileType == SendFileType.OFD) {
                invoice.setOfdPath(voucherUrl);
                updateEntity.setOfdPath(voucherUrl);
            } else {
                return;
            }
            updateList.add(updateEntity);
            successList.add(invoice);
            successIds.add(invoice.getId());
        });
        if (!CollectionUtils.isEmpty(updateList)) {
            // Each update entity carries only id, group id, update time and one path, so the other
            // invoice columns are left as they are.
            invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(updateList);
        }
        if (sendCooperation && !CollectionUtils.isEmpty(successList)) {
            // Cooperation is sent only for invoices that gained a path, and only when the caller
            // asked for it.
            cooperationService.sendCooperationRequest(successIds);
        }
        if (!CollectionUtils.isEmpty(pdfList)) {
            // Here rows are inserted after the proxy calls, whereas the batch overload inserts
            // before sending.
            pdfExtDao.batchInsertPDFRequest(BatchParameter.wrap(pdfList));
        }
        return successList;
    }

    //pdf回调
    @Override
    public boolean onPdfResultMessage(InvoiceVoucherVerOneData result, Optional<String> errorMsgOptional) {
        // Handles the tax service's asynchronous reply for one serial number. Returns false only
        // when no tracking row has that serial number; a discarded, failed or completed reply all
        // return true.
        Long serialNo = result.getSerialNo();
        InvInvoicePdfRequestExample example = new InvInvoicePdfRequestExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);
        List<InvInvoicePdfRequestEntity> entityList = pdfRequestDao.selectByExample(example);
        if (!CollectionUtils.isEmpty(entityList)) {
            // Only the first matching row is used if several share the serial number.
            InvInvoicePdfRequestEntity entity = entityList.get(0);
            //直接往utils塞组织id
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(entity.getSellerGroupId());
            // Later steps read this user back: it is serialized into the queue header and passed
            // to sendFpgjInvoice.
            userInfoHolder.put(userInfo);
            InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryInvoiceById(entity.getInvoiceId(), entity.getSellerGroupId());
            InvSellerInvoiceEntity invoiceEntity = new InvSellerInvoiceEntity();
            invoiceEntity.setId(entity.getInvoiceId());
            // Empty string when the voucher, its PDF part or the URL is missing.
            String pdfUrl = Optional.of(result)
                    .map(InvoiceVoucherVerOneData::getVoucher)
                    .map(InvoiceVoucherUrlData::getPdf)
                    .map(PdfUrlData::getPdfUrl)
                    .orElse("");
            String cloud = CloudEnum.find(multiCloudEnum);
            //兼容老配置，单云且pdf url存在
            if (CommonTools.isEmpty(cloud) && StringUtils.isNotBlank(pdfUrl)) {
                invoiceEntity.setPdfPath(pdfUrl);
            } else if (CollectionUtils.isNotEmpty(result.getMultiCloudAddrList())){
                //多云
                for (MultiCloudAddr multiCloudAddr : result.getMultiCloudAddrList()) {
                    if (cloud.equals(multiCloudAddr.getDnsName())) {
                        invoiceEntity.setPdfPath(multiCloudAddr.getVoucherUrl());
                    }
                }
            }
            // For channels that allow forwarding downloads, a PDF or OFD that is present but not
            // marked downloadable drops the whole message before the invoice or the tracking row
            // is written.
            if (sellerInvoiceProperties.isAllowDownloadSendToIntegration(invoice.getChannel())) {
                Optional<PdfUrlData> existPdf = Optional.of(result).map(InvoiceVoucherVerOneData::getVoucher)
                        .map(InvoiceVoucherUrlData::getPdf)
                        .filter(r -> StringUtils.isNotBlank(r.getPdfUrl()));
                Optional<OfdUrlData> existOfd = Optional.of(result).map(InvoiceVoucherVerOneData::getVoucher)
                        .map(InvoiceVoucherUrlData::getOfd)
                        .filter(r-> StringUtils.isNotBlank(r.getOfdUrl()));
                if ((existPdf.isPresent() && !existPdf.map(PdfUrlData::isDownloadable).orElse(false))
                    || (existOfd.isPresent() && !existOfd.map(OfdUrlData::isDownloadable).orElse(false))) {
                    logger.info("serialNo:{}的版式文件不可下载，消息丢弃", serialNo);
                    return true;
                }
            }
            // Falls back to the plain PDF URL when no cloud address matched; the OFD path always
            // comes from the voucher, since this update entity starts without one.
            if (StringUtils.isBlank(invoiceEntity.getPdfPath())) {
                Optional.of(result).map(InvoiceVoucherVerOneData::getVoucher).map(InvoiceVoucherUrlData::getPdf)
                    .filter(r -> StringUtils.isNotBlank(r.getPdfUrl())).ifPresent(r -> invoiceEntity.setPdfPath(r.getPdfUrl()));
            }
            if (StringUtils.isBlank(invoiceEntity.getOfdPath())) {
                Optional.of(result).map(InvoiceVoucherVerOneData::getVoucher).map(InvoiceVoucherUrlData::getOfd)
                        .filter(r -> StringUtils.isNotBlank(r.getOfdUrl())).ifPresent(r -> invoiceEntity.setOfdPath(r.getOfdUrl()));
            }
            // The image URL, when present, goes into the invoice URL column.
            Optional.ofNullable(result).map(InvoiceVoucherVerOneData::getVoucher)
                    .map(InvoiceVoucherUrlData::getImage)
                    .filter(r -> StringUtils.isNotBlank(r.getImageUrl()))
                    .ifPresent(r->invoiceEntity.setInvoiceUrl(r.getImageUrl()));

            // Paths are written before the error check below, so a failed reply that still carries
            // URLs updates the invoice anyway.
            sellerInvoiceDataService.updateById(invoiceEntity, entity.getInvoiceId(), entity.getSellerGroupId());
            //更新pdf请求表
            InvInvoicePdfRequestEntity updateEntity = new InvInvoicePdfRequestEntity();
            updateEntity.setId(entity.getId());
            // A present error marks the row failed with the message cut to 200 characters;
            // otherwise the row is marked successful.
            if (errorMsgOptional.isPresent()) {
                updateEntity.setResult(PDFRequestResult.FAIL.value());
                updateEntity.setRemark(StringUtils.substring(errorMsgOptional.get(), 0, 200));
            } else {
                updateEntity.setResult(PDFRequestResult.SUCCESS.value());
                updateEntity.setRemark("处理成功");
            }
            pdfRequestDao.updateByPrimaryKeySelective(updateEntity);
            // Stops after marking the row when there is an error or neither path was found, so no
            // cooperation or distribution happens without a file.
            if (errorMsgOptional.isPresent() || StringUtils.isAllBlank(invoiceEntity.getPdfPath(), invoiceEntity.getOfdPath())) {
                logger.info("版式文件获取失败，不做下发处理:{}", serialNo);
                return true;
            }
            //发送协同
            if (1 == entity.getSendCooperation()) {
                // Rows created with sendCooperation set to 1 push cooperation now that a file
                // exists.
                cooperationService.sendCooperationRequest(Lists.newArrayList(entity.getInvoiceId()));
            }
            //pdf下发
            Map headers = Maps.newHashMap();
            // The message body is an empty JSON object; the consumer gets the invoice id and the
            // serialized user from the headers.
            headers.put("invoiceId", entity.getInvoiceId());
            headers.put("userInfo", JsonUtils.writeObjectToJson(userInfoHolder.get()));
            rabbitmqService.send("deal.pdf.req", "{}", headers);

            // Reloaded after the update so the senders below see the new paths; invoices whose
            // origin type is order query, order make or order upload are sent through
            // sendFpgjInvoice.
            InvSellerInvoiceEntity invoiceEntity1 = sellerInvoiceDataService.queryInvoiceById(entity.getInvoiceId(), entity.getSellerGroupId());
            if (invoiceEntity1 != null && Lists.newArrayList(SystemOrigTypeEnum.ORDER_QUERY.value(), SystemOrigTypeEnum.ORDER_MAKE.value(),
                SystemOrigTypeEnum.ORDER_UPLOAD.value()).contains(invoiceEntity1.getSystemOrigType())) {
                cooperationService1.sendFpgjInvoice(invoiceEntity1, userInfoHolder.get(), false);
            }

            if (invoiceEntity1 != null && InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceEntity1.getInvoiceFrom())) {
                // Merged invoices get an update sync message with code "1" whose result is the
                // partial entity holding the id and the new paths, keyed by the invoice id.
                MessageBusContent<InvSellerInvoiceEntity> messageBusContent = new MessageBusContent<>();
                messageBusContent.setCode("1");
                messageBusContent.setResult(invoiceEntity);
                cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.InvoiceUpdate.name(), messageBusContent, invoiceEntity.getId().toString());
            }
            return true;
        }
        logger.warn("流水号:[{}]未查询到请求", serialNo);
        return false;
    }

    /**
     * Calls the tax service once per request, using the V2 voucher call when the channel is
     * configured for it and the PDF4 call otherwise; head code 1 means accepted. A rejected reply
     * is retried up to three more times with a 5 second pause after each failure, so one request
     * can take four calls and about 15 seconds. Results are keyed by invoice id: processing when
     * accepted, since the file arrives later via onPdfResultMessage, failed otherwise with the
     * message cut to 300 characters.
     */
    @Override
    public Map<Long, InvInvoicePdfRequestEntity> sendPDFRequest(List<GeneratePDF4Request> requestList,
                                                                Map<Tuple2<String, String>, Long> invoiceNoCodeGroupIdMap) {
        Map<Long, InvInvoicePdfRequestEntity> entityMap = Maps.newHashMap();
        for (GeneratePDF4Request request : requestList) {
            InvInvoicePdfRequestEntity entity = new InvInvoicePdfRequestEntity();
            entity.setSerialNo(Long.valueOf(request.getInvoiceInfo().getRequestSerialNo()));
            entity.setInvoiceId(Long.valueOf(request.getInvoiceInfo().getPid()));
            // Failed is the default; only an accepted reply turns it into processing.
            entity.setResult(PDFRequestResult.FAIL.value());
            try {
                GeneratePDF4Response response;
                if (sellerInvoiceProperties.isGenerateVoucherV2(request.getChannel())) {
                    TaxWareInvoiceVoucherRequest verTwoRequest = new TaxWareInvoiceVoucherRequest(request.getInvoiceInfo().getInvoiceNo(),
                            request.getInvoiceInfo().getInvoiceCode(), null, request.getInvoiceInfo().getRequestSerialNo());
                    response = invoiceApiProxy.invoiceGenerateVoucherV2(verTwoRequest);
                } else {
                    response = invoiceApiProxy.invoiceGeneratePDF4Post(request);
                }
                logger.info("请求税件pdf返回:{}", response);
                if (response.getHead().getCode() != 1) {
                    for (int i = 0; i < 3; i++) {
                        // For a missing CA record, a company CA is created for the seller first
                        // when CA retry is enabled and the group id is known; if either is missing
                        // or creation fails, retrying stops and the last failure stands.
                        if (response.getHead().getMessage().contains("未找到CA申请记录")) {
                            if (!sellerInvoiceProperties.getInvoiceCaTry() || !invoiceNoCodeGroupIdMap.containsKey(Tuple.of(request.getInvoiceInfo().getInvoiceNo(), request.getInvoiceInfo().getInvoiceCode()))) {
                                break;
                            }
                            SellerInfo seller = request.getInvoiceInfo().getSeller();
                            boolean caResult = localConfigMetadataCacheManager.generateCompanyCA(seller.getSellerName(), seller.getSellerTaxNo(), seller.getSellerAddress(),
                                    invoiceNoCodeGroupIdMap.get(Tuple.of(request.getInvoiceInfo().getInvoiceNo(), request.getInvoiceInfo().getInvoiceCode())));
                            if (!caResult) {
                                break;
                            }
                        }
                        if (sellerInvoiceProperties.isGenerateVoucherV2(request.getChannel())) {
                            TaxWareInvoiceVoucherRequest verTwoRequest = new TaxWareInvoiceVoucherRequest(request.getInvoiceInfo().getInvoiceNo(),
                                    request.getInvoiceInfo().getInvoiceCode(), null, request.getInvoiceInfo().getRequestSerialNo());
                            response = invoiceApiProxy.invoiceGenerateVoucherV2(verTwoRequest);
                        } else {
                            response = invoiceApiProxy.invoiceGeneratePDF4Post(request);
                        }
                        if (response.getHead().getCode() == 1) {
                            break;
                        } else {
                            logger.info("第["+ i +"]次重试,生成pdf失败原因:{}", response.getHead().getMessage());
                            // Example: the first call fails, retry 0 fails, a 5 second pause
                            // follows, retry 1 succeeds, and the row becomes processing with the
                            // trace id in its remark.
                            Thread.currentThread().sleep(5000);
                        }
                    }
                    if (response.getHead().getCode() != 1) {
                        handlePdfRequestResult(StringUtils.substring(response.getHead().getMessage(), 0, 300),
                                PDFRequestResult.FAIL.value(), entityMap, entity);
                    } else {
                        handlePdfRequestResult("请求税件成功traceId:" + response.getHead().getTraceId(),
                                PDFRequestResult.PROCESSING.value(), entityMap, entity);
                    }
                } else {
                    handlePdfRequestResult("请求税件成功traceId:" + response.getHead().getTraceId(),
                            PDFRequestResult.PROCESSING.value(), entityMap, entity);
                }
            } catch (Exception e) {
                // Any exception, including an interrupted pause or a failed call, is caught per
                // request, so the remaining requests are still sent and this one is recorded as
                // failed.
                logger.error("发票{}发起PDF失败", request.getInvoiceInfo().getPid(), e);
                //pdf请求失败，插入pdf请求，定时器后续会重试
                handlePdfRequestResult(StringUtils.substring(e.getMessage(), 0, 300), PDFRequestResult.FAIL.value()
                        , entityMap, entity);
            }
        }


        return entityMap;
    }

    private void handlePdfRequestResult(String remark, Integer result, Map<Long, InvInvoicePdfRequestEntity> entityMap,
                                        InvInvoicePdfRequestEntity entity) {
        // Stores the entity under its invoice id, so a second request for the same invoice
        // replaces the first entry.
        entity.setRemark(remark);
        entity.setResult(result);
        entityMap.put(entity.getInvoiceId(), entity);
    }

    /**
     * Builds one service request per invoice and, as a side effect, appends the matching tracking
     * row to entityList; generateEInvoicePDF keeps that list, while retryPDFFailRequest passes one
     * it discards. Rows get retry 1, zero retries, start time now and no result until the send
     * outcome is written.
     */
    @Override
    public List<GeneratePDF4Request> buildPDFRequest(List<InvInvoicePdfRequestEntity> entityList,
                                                     List<InvSellerInvoiceEntity> invoiceList, Long taskId,
                                                     boolean sendCooperation,
                                                     String seriNo) {

        List<InvSellerMakeOutRequestEntity> operationEntityList = Lists.newArrayList();
        logger.info("开票生成pdf请求流水号:{}",seriNo);
        // With a make-out serial number, its request rows decide the blockchain flag; the number
        // must parse as a long.
        if( null != seriNo){
            operationEntityList = operationLogManager.queryMakeOutRequest(Long.parseLong(seriNo));
        }


        List<GeneratePDF4Request> requestList = Lists.newArrayList();
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            RequestHead head = new RequestHead();
            // The seller group id becomes the tenant and must be non-null.
            head.setTenantId(invoice.getSellerGroupId().toString());
            GeneratePDF4Request request = new GeneratePDF4Request();
            request.setHead(head);
            request.setTerminalUn(invoice.getTerminalUn());
            // The adapter takes a list, so the invoice is wrapped alone and the single converted
            // entry is used.
            InvoiceInfo invoiceInfo = invoiceAdapter.getTaxwareInvoiceByinvoiceList(Lists.newArrayList(invoice)).get(0);
            // Terminal type 4 on the first make-out row marks every invoice in this call as
            // blockchain; otherwise the flag is true only when the special invoice flag equals 3,
            // and false when it is null.
            if( !CollectionUtils.isEmpty(operationEntityList)
                    && operationEntityList.get(0).getTerminalType() == 4 ){
                invoiceInfo.setIsBlockChain(true);
            } else {
                invoiceInfo.setIsBlockChain(Objects.isNull(invoice.getSpecialInvoiceFlag()) ? false : (invoice.getSpecialInvoiceFlag() == 3));
            }
            request.setInvoiceInfo(invoiceInfo);
            request.setChannel(invoice.getChannel());
            requestList.add(request);

            //生成流水号
            long serialNo = idGenerator.nextId();
            // The same generated number goes into the request and the row; onPdfResultMessage and
            // batchUpdatePDFRequestBySerialNo match on it.
            invoiceInfo.setRequestSerialNo(serialNo + "");
            InvInvoicePdfRequestEntity entity = new InvInvoicePdfRequestEntity();
            entity.setInvoiceId(invoice.getId());
            entity.setSerialNo(serialNo);
            entity.setRetryTimes(0);
            entity.setStartTime(System.currentTimeMillis());
            entity.setTaskId(taskId);
            entity.setRetry(1);
            entity.setSendCooperation(sendCooperation ? 1 : 0);
            entity.setSellerGroupId(invoice.getSellerGroupId());
            entityList.add(entity);
        }
        return requestList;
    }

    /**
     * Re-sends requests that failed within the last 24 hours and are still flagged for retry, at
     * most 10000 rows per call. Fresh requests with new serial numbers are built and sent, then
     * the old rows take over the new serial, result and remark, so replies to the new requests
     * find them; no new rows are inserted.
     */
    @Override
    public Response retryPDFFailRequest() {
        //查询一天内失败且需重试的pdf请求
        Long oneDay = 24 * 60 * 60L * 1000L;
        Long lastDay = System.currentTimeMillis() - oneDay;
        InvInvoicePdfRequestExample example = new InvInvoicePdfRequestExample();
        example.createCriteria().andStartTimeGreaterThan(lastDay).andRetryEqualTo(1)
                .andResultEqualTo(PDFRequestResult.FAIL.value());
        example.setOffset(0);
        example.setLimit(10000);
        List<InvInvoicePdfRequestEntity> entityList = pdfRequestDao.selectByExample(example);
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.ok("未查询到pdf生成请求");
        }
        List<Long> invoiceIdList = entityList.stream().map(InvInvoicePdfRequestEntity::getInvoiceId).collect(Collectors.toList());
        // All invoices are looked up with the first row's seller group id.
        List<InvSellerInvoiceEntity> invoiceEntityList = sellerInvoiceDataService
                .queryInvoiceByIdList(invoiceIdList, entityList.get(0).getSellerGroupId());
        HashMap<Long, Long> hashMap = Maps.newHashMap();
        // Maps invoice id to its pre-invoice id; the loop below uses that value as the key into
        // the send results.
        invoiceEntityList.forEach(item -> hashMap.put(item.getId(), item.getPreInvoiceId()));
        List<InvInvoicePdfRequestEntity> newList = Lists.newArrayList();
        // taskId 0 and sendCooperation true are passed, but the rows built here are discarded in
        // favour of the existing ones.
        List<GeneratePDF4Request> requestList = buildPDFRequest(Lists.newArrayList(), invoiceEntityList, 0L, true, null);
        Map<Tuple2<String, String>, Long> invoiceNoCodeGroupIdMap = invoiceEntityList.stream().collect(
                Collectors.toMap(
                        r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode()),
                        r -> r.getSellerGroupId(),
                        (a, b) -> a));
        Map<Long, InvInvoicePdfRequestEntity> entityMap = sendPDFRequest(requestList, invoiceNoCodeGroupIdMap);

        entityList.forEach(entity -> {
            // The entry is removed after its first use, so a second failed row for the same
            // invoice gets null, stops retrying and has a duplicate marker appended to its remark;
            // the same happens when no send result matches.
            Long pid = hashMap.get(entity.getInvoiceId());
            hashMap.remove(entity.getInvoiceId());
            if (entityMap.containsKey(pid)) {
                InvInvoicePdfRequestEntity tempEntity = entityMap.get(pid);
                entity.setSerialNo(tempEntity.getSerialNo());
                entity.setResult(tempEntity.getResult());
                entity.setRemark(tempEntity.getRemark());
                if (entity.getRetryTimes() != null) {
                    entity.setRetryTimes(entity.getRetryTimes() + 1);
                }
            } else {
                entity.setRetry(0);
                entity.setRemark(entity.getRemark() + "重复");
            }
            // More than five retries stops retrying. Example: a row at 5 retries that is re-sent
            // rises to 6 and gets retry 0, so the next run skips it.
            if(entity.getRetryTimes() > 5 ){
                entity.setRetry(0);
            }

        });
        pdfExtDao.batchUpdatePDFRequest(entityList);
        return Response.ok("重试成功");
    }

    @Override
    public Response sendTimeOutCooperation() {
        // Finds rows still processing that asked for cooperation, at most 10000; those started at
        // least 60000 ms ago get cooperation without waiting for the file and are marked timed out
        // so later runs skip them. Example: a row started 90 s ago is sent, one started 30 s ago
        // waits.
        InvInvoicePdfRequestExample example = new InvInvoicePdfRequestExample();
        example.createCriteria().andResultEqualTo(PDFRequestResult.PROCESSING.value()).andSendCooperationEqualTo(1);
        example.setOffset(0);
        example.setLimit(10000);
        List<InvInvoicePdfRequestEntity> entityList = pdfRequestDao.selectByExample(example);
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.ok("未查询到超时请求");
        }
        long curTime = System.currentTimeMillis();
        List<Long> invoiceIdList = Lists.newArrayList();
        List<Long> updateIdList = Lists.newArrayList();
        entityList.forEach(entity -> {
            if (curTime - entity.getStartTime() >= 60000L) {
                updateIdList.add(entity.getId());
                invoiceIdList.add(entity.getInvoiceId());
            }
        });
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return Response.ok("未查询到超时请求");
        }
        cooperationService.sendCooperationRequest(invoiceIdList);
        InvInvoicePdfRequestEntity updateEntity = new InvInvoicePdfRequestEntity();
        updateEntity.setResult(PDFRequestResult.TIME_OUT.value());
        InvInvoicePdfRequestExample updateExample = new InvInvoicePdfRequestExample();
        updateExample.createCriteria().andIdIn(updateIdList);
        // Only the result column is set, on the rows collected by id.
        pdfRequestDao.updateByExampleSelective(updateEntity, updateExample);
        return Response.ok("发送协同成功");
    }

    @Override
    public Response autoGeneratePdf(AutoGeneratePDF4Request request, boolean insertLog) {
        try {
            // When no user is bound, a default one is bound so the lookup and business log have a
            // group; the holder is cleared in finally either way, including a user the caller
            // bound.
            if (userInfoHolder.get() == null) {
                UserInfo userInfo = getUserInfo();
                userInfoHolder.put(userInfo);
            }
            Long sellerGroupId =
                    Optional.ofNullable(userInfoHolder.get())
                    .map(UserInfo::getGroupId).orElse(null);
            // With the sharing switch off, the invoice is looked up by number and code without a
            // group filter.
            if(!sellerInvoiceProperties.getSharingSwitch()){
                sellerGroupId = null;
            }
            AutoPdfInvoice invoiceInfo = request.getInvoice();
            InvSellerInvoiceEntity sellerInvoiceInfo = sellerInvoiceDataService.queryByInvoiceNoCode(
                    invoiceInfo.getInvoiceNo(), invoiceInfo.getInvoiceCode(), sellerGroupId);
            if (Objects.isNull(sellerInvoiceInfo)) {
                return Response.failed("查无此发票");
            }
            // Special paper invoices are sent without a check code.
            if (InvoiceType.SPECIAL.value().equals(invoiceInfo.getInvoiceType())) {
                invoiceInfo.setCheckCode(null);
                request.setInvoice(invoiceInfo);
            }
            return getPaperInvoicePdfMain(request, insertLog, sellerInvoiceInfo.getId(), sellerInvoiceInfo.getSellerGroupId());
       } catch (Exception e) {
            logger.error("autoGeneratePdf failed!", e);
            // Any failure, including one from getPaperInvoicePdfMain, is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        } finally {
            userInfoHolder.clearContext();
        }
    }


    private UserInfo getUserInfo(){
        // Fallback user whose only field is a fixed group id.
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(2L);
        return userInfo;
    }

    @Override
    public AutoGeneratePDF4Request buildPaperPdfRequest(com.calnelor.seller.invoice.models.InvoiceInfo invoiceMain, List<InvSellerInvoiceItemEntity> invoiceItemList,
                                                        String invoiceDate, String templateVersion) {
        AutoGeneratePDF4Request request = new AutoGeneratePDF4Request();

        // The split rule is looked up once for the whole invoice by pre-invoice id and group; when
        // it is null or has no positive price scale, the default unit price format stands.
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = priceScaleToTaxWareHelper.getInvoiceSplitRuleDTO(invoiceMain.getPreInvoiceId(),
                String.valueOf(invoiceMain.getSellerGroupId()));

        List<AutoPdfInvoiceDetailInfo> details = invoiceItemList.stream().map(item -> {
            AutoPdfInvoiceDetailInfo detailInfo = invoicePdfConverter.convertPdfDetailInfo(item);
            //根据精度要求重新得到unitpriceStr
            String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(item.getUnitPrice());
            if(invoiceSplitRuleDTO != null && invoiceSplitRuleDTO.getPriceScale() != null && invoiceSplitRuleDTO.getPriceScale() > 0) {
                unitpriceStr = BigDecimalUtil
                        .getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);

            }
            // Thousands separators are removed after formatting, so "1,234.50" becomes "1234.50".
            unitpriceStr = unitpriceStr.replace(",", "");

            detailInfo.getAmount().setUnitPrice(unitpriceStr);
            return detailInfo;
        }).collect(Collectors.toList());

        AutoPdfInvoice pdfInvoice = invoicePdfConverter.convertPdfInvoice(invoiceMain, invoiceDate, templateVersion);
        pdfInvoice.setDetails(details);

        request.setInvoice(pdfInvoice);
        return request;
    }

    @Override
    public Response<String> getPaperInvoicePdfMain(AutoGeneratePDF4Request request, boolean insertLog, Long invoiceId, Long sellerGroupId) {
        // Posts the request synchronously to the paper-invoice PDF endpoint and maps the reply:
        // code 1 when the tax code is SUCCESS, 0 otherwise, with the message and the PDF URL, or
        // an empty string, as result. Only a code equal to Response.OK stores the URL on the
        // invoice. The user holder is cleared on the way out, after the business log has read it.
        try {
            try {
                String subUrl = "/global/taxware/v1/cherry/paper-invoice/pdfs";
                AutoGeneratePDF4Response autoGeneratePDF4Response =
                        restTemplateTools.postCherryEntity(request, subUrl, AutoGeneratePDF4Response.class);
                logger.info("autoGeneratePdf autoGeneratePDF4Response: {}",
                        JsonUtils.writeObjectToFastJson(autoGeneratePDF4Response));
                Response<String> response = new Response<>();
                if (Objects.nonNull(autoGeneratePDF4Response)) {
                    if (TaxWareResponseCode.SUCCESS.getValue().equals(autoGeneratePDF4Response.getCode())) {
                        response.setCode(1);
                    } else {
                        response.setCode(0);
                    }
                    response.setMessage(autoGeneratePDF4Response.getMessage());
                    response.setResult(Optional.ofNullable(autoGeneratePDF4Response.getResult()).map(PdfUrlData::getPdfUrl).orElse(""));
                }
                if (Response.OK.equals(response.getCode())) {
                    String pdfPath = String.valueOf(response.getResult());
                    InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                    updateEntity.setId(invoiceId);
                    updateEntity.setPdfPath(pdfPath);
                    updateEntity.setUpdateTime(new Date());
                    sellerInvoiceDataService.updateById(updateEntity, invoiceId, sellerGroupId);
                }
                if (insertLog) {
                    // The log entry is written whether or not the call succeeded, with the result
                    // text appended as the URL.
                    String content = BusinessOperationType.PAPER_INVOICE_GEN_PDF.description()
                            + ", url地址:" + String.valueOf(response.getResult());
                    InvSellerBusinessLogEntity entity = businessLogService
                            .buildInvSellerBusinessLogEntity(invoiceId,
                                    LogBusinessType.INVOICE,
                                    BusinessOperationType.PAPER_INVOICE_GEN_PDF,
                                    content,
                                    "",
                                    userInfoHolder.get());
                    invSellerBusinessLogDao.insert(entity);
                }
                return response;
            } catch (Exception e) {
                logger.error("autoGeneratePdf failed!", e);
                throw new RuntimeException(e);
            }
        } finally {
            userInfoHolder.clearContext();
        }
    }

}
