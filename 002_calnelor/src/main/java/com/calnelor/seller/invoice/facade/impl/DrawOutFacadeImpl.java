/*
 * Pulls extracted invoices into the seller invoice store. processDrawOut locks each summary by
 * invoice number and code, and records it as a draw-out interface row. The rows are batch-inserted
 * and then handled in parallel by processDrawOutFile. That method fetches the parsed invoice from
 * one of three URL kinds, maps it to an InvoiceMain with company data and line items, and hands it
 * to DrawOutService. It then either starts e-invoice PDF generation or sends cooperation messages.
 * A failure on one invoice is written back onto its own interface row and does not stop the
 * others.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.google.common.collect.Lists;
import com.galsarex.open.client.model.ExtractDownloadResponse;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PDFRequestResult;
import com.calnelor.seller.invoice.constant.enums.PurchaserTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.facade.DrawOutFacade;
import com.calnelor.seller.invoice.helper.InvoiceDrawoutHelper;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.models.entity.CompanyModelWithOrg;
import com.calnelor.seller.invoice.models.entity.InvoiceMain;
import com.calnelor.seller.invoice.models.entity.InvoiceSummary;
import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.DrawOutService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataSendService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.InvoiceDomainConverter;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.CommonUtil;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple3;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DrawOutFacadeImpl implements DrawOutFacade {
    private static final Logger log = LoggerFactory.getLogger(DrawOutFacadeImpl.class);
    /**
     * Persists the interface rows, updates them when processing fails, and turns an InvoiceMain
     * into a flag plus two seller invoice entities that drive the PDF and cooperation steps.
     */
    @Autowired
    private DrawOutService drawOutService;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private InvoiceDrawoutHelper invoiceDrawoutHelper;
    @Autowired
    private RestTemplateTools restTemplateTools;
    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;
    @Autowired
    private RedissonClient redissonClient;
    @Autowired
    private SellerInvoiceDataSendService sellerInvoiceDataSendService;
    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;
    /**
     * Config switch read only by sendCooperationRequest; it defaults to true when the property is
     * absent.
     */
    @Value("${sendCooperation.enable:true}")
    private boolean sendCooperation;

    @Autowired
    private MessageBusHelper messageBusHelper;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private InvoicePdfService invoicePDFService;
    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Non-blocking lock: a wait of 0 returns at once, and the lease lapses after 60 seconds.
     * Nothing here unlocks it, so a second call for the same key inside that window gets false. If
     * Redisson throws, this returns true and the caller goes on as if it held the lock.
     */
    private boolean tryLock(String lockKey) {
        RLock lock = redissonClient.getLock(lockKey);
        try {
            boolean flag = lock.tryLock(0, 60, TimeUnit.SECONDS);
            log.info("抽取发票获取锁,key:{}，flag:{}", lockKey, flag);
            return flag;
        } catch (Exception e) {
            log.error("发票锁异常：" + lockKey, e);
            return true;
        }
    }

    /**
     * Returns false as soon as any key is already locked, before anything is inserted. Summaries
     * gathered earlier in that call are dropped but keep their locks until the lease runs out. A
     * list that is empty or holds only nulls returns true and does nothing.
     */
    @Override
    public Boolean processDrawOut(List<InvoiceSummary> dtoList) {
        List<InvInvoiceDrawOutInterfaceEntity> drawOutInterfaceEntityList = Lists.newArrayList();
        InvInvoiceDrawOutInterfaceEntity entity;
        for (InvoiceSummary dto : dtoList) {
            if (dto == null) {
                continue;
            }
            // Key is invoice number, underscore, invoice code; for example number 0001 and code A
            // give "0001_A".
            String lockKey = dto.getInvoiceNo() + "_" + dto.getInvoiceCode();
            if (!tryLock(lockKey)) {
                return false;
            }

            entity = new InvInvoiceDrawOutInterfaceEntity();
            entity.setInterfaceId(idGenerator.nextId());
            // Rows start out marked as extracted; only the catch in processDrawOutFile overwrites
            // this remark, with the exception message.
            entity.setProcessRemark("抽取成功");
            entity.setOriginalData("");
            entity.setInvoiceNo(dto.getInvoiceNo());
            entity.setInvoiceCode(dto.getInvoiceCode());
            entity.setCreateTime(Calendar.getInstance().getTime());
            entity.setFinishTime(Calendar.getInstance().getTime());
            // The center gateway URL wins over the plain download URL; processDrawOutFile picks
            // its fetch strategy from whichever one is stored here.
            if (!StringUtils.isEmpty(dto.getCenterGatewayDownloadUrl())) {
                entity.setOssUrl(dto.getCenterGatewayDownloadUrl());
            } else {
                entity.setOssUrl(dto.getDownloadUrl());
            }
            // The whole summary is kept as JSON on the row.
            entity.setExtractMsg(JsonUtils.writeObjectToFastJson(dto));
            entity.setSellerTaxNo(dto.getSellerTaxNo());
            entity.setOssKey("");
            drawOutInterfaceEntityList.add(entity);
        }

        if (drawOutInterfaceEntityList.isEmpty()) {
            return true;
        }

        // Inserting first ensures the row exists for updateDrawoutInvoice when a later parse or
        // save fails.
        drawOutService.bathcInsertDrawoutInvoice(drawOutInterfaceEntityList);
        // Runs on the common parallel stream pool. Each call catches its own exceptions, so one
        // bad invoice neither stops the others nor changes the true result.
        drawOutInterfaceEntityList.parallelStream().forEach(this::processDrawOutFile);
        return true;
    }

    /**
     * Fetches and persists one invoice. Any exception ends in the outer catch, which saves the
     * message on the row. An empty URL, a null HTTP response or a missing seller company return
     * quietly and leave the row's remark unchanged.
     */
    private void processDrawOutFile(InvInvoiceDrawOutInterfaceEntity entity) {
        try {
            String ossUrl = entity.getOssUrl();
            InvoiceInfo.Invoice invoice = null;
            log.info("开始抽取的发票的基本信息 invoiceCode:{},invoiceNo:{},ossUrl:{}", entity.getInvoiceCode(), entity.getInvoiceNo(), entity.getOssUrl());
            if (StringUtils.isEmpty(ossUrl)) {
                log.error("抽取的发票地址为空，invoiceCode:{},invoiceNo:{}", entity.getInvoiceCode(), entity.getInvoiceNo());
                return;
            } else if (ossUrl.contains(invoiceDrawoutHelper.getAddress())) {
                //如果发票地址包含网关地址，则直接获取解析对象
                Tuple3<Integer, String, InvoiceInfo.Invoice> threeTuple = invoiceDrawoutHelper.getDataByUrl(ossUrl, entity.getInvoiceCode(), entity.getInvoiceNo());
                // A first tuple value of -1 from the helper means the fetch failed; throwing sends
                // it to the outer catch so the failure is recorded on the row.
                if (threeTuple._1 == -1) {
                    throw new Exception("获取地址异常，尝试再次获取");
                }
                invoice = threeTuple._3;
            } else if (ossUrl.contains("http://oss-cn-hangzhou.aliyuncs.com/phoenix-normal")) {
                try {
                    // The object key is the URL minus the fixed bucket prefix, which OssUtil then
                    // downloads by key.
                    String ossKey = ossUrl.replace("http://oss-cn-hangzhou.aliyuncs.com/phoenix-normal/", "");
                    log.info("1.下载测试发票文件: ossUrl {}  ossKey {}", entity.getOssUrl(), ossKey);
                    // The temp file path is output/<today>/ followed by invoice code and number,
                    // so parallel invoices do not share a file.
                    String localpath = CommonTools.format("output/{}/{}{}", DateTools.today(), entity.getInvoiceCode(), entity.getInvoiceNo());
                    File localFile = new File(localpath);
                    if (!localFile.getParentFile().exists()) {
                        localFile.getParentFile().mkdirs();
                    }
                    ossUtil.downLoadToLocalPathInternal(ossKey, localpath);
                    File file = new File(localpath);
                    if (file.exists()) {
                        try (FileInputStream fileInputStream = new FileInputStream(localpath)) {
                            invoice = InvoiceInfo.Invoice.parseFrom(fileInputStream);
                        } finally {
                            // The downloaded file is removed whether parsing succeeds or throws.
                            FileUtils.deleteQuietly(file);
                        }
                    } else {
                        throw new Exception("下载的发票文件不存在：" + localpath);
                    }
                } catch (Exception e) {
                    // Logged here with the entity and rethrown so the outer catch still writes the
                    // error onto the row.
                    log.error("处理抽取发生异常", entity, e);
                    throw e;
                }
            } else {
                //访问地址的请求头
                final HttpHeaders headers = new HttpHeaders();
                headers.add("Content-Type", "application/json");
                // The gateway token from RestTemplateTools goes in as x-app-token on each HTTP
                // fetch.
                headers.add("x-app-token", restTemplateTools.getGetDrawAccessToken());
                //获取抽取的结果
                ExtractDownloadResponse downloadResponse = restTemplateRetryHelper.get(ossUrl, headers, ExtractDownloadResponse.class);
                if (Objects.isNull(downloadResponse)) {
                    log.warn("获取结果是空的,InvoiceCode:{},InvoiceNo:{}", entity.getInvoiceCode(), entity.getInvoiceNo());
                    return;
                }
                // The response result is read as the serialized invoice message.
                invoice = InvoiceInfo.Invoice.parseFrom(downloadResponse.getResult());
            }
            log.info("抽取发票信息：invoiceNo:{},invoiceCode:{},status:{},sellerTaxNo:{}", invoice.getInvoiceNo(), invoice.getInvoiceCode(), invoice.getInvoiceStatus(), invoice.getSeller().getSellerTaxNo());
            // Null means the seller tax number matched no company, and the invoice is skipped.
            InvoiceMain invoiceMain = toInvoiceMain(invoice, entity.getInterfaceId());
            if (invoiceMain != null) {
                try {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setGroupId(invoiceMain.getSellerGroupId());
                    // The seller group id is placed in the user context before DrawOutService
                    // runs, and the finally block clears it even when processing throws.
                    userInfoHolder.put(userInfo);

                    // The Boolean flag gates both the PDF and cooperation steps. The second entity
                    // gets the full send, and the third only a collaboration message.
                    Tuple3<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity> tupe = drawOutService.processDrawOutInvoice(invoiceMain);
                    //判断是否生成电票的pdf
                    boolean isGenerate = isGenerateEInvoicePDF(invoiceMain, tupe);
                    //不生成电票pdf时发送协同
                    if (!isGenerate) {
                        // Cooperation is sent only when no PDF request is in progress; when one
                        // is, this step is skipped.
                        sendCooperationRequest(tupe);
                    }
                } finally {
                    if (userInfoHolder.available()) {
                        userInfoHolder.clearContext();
                    }
                }
            }
        } catch (Exception e) {
            log.error("处理抽取发生异常,发票号码代码:" + entity.getInvoiceCode() + "," + entity.getInvoiceNo(), e);
            entity.setProcessRemark(e.getMessage());
            drawOutService.updateDrawoutInvoice(entity);
        }
    }

    /**
     * Returns true only if a PDF request was started and reported as in progress. To get there,
     * the save flag must be true, the status must not be abandoned, and the type must be
     * electronic or special electronic. The current non-deleted stored record must also have
     * neither a PDF nor an OFD path.
     */
    private Boolean isGenerateEInvoicePDF(InvoiceMain invoiceMain, Tuple3<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity> tupe) {
        if (tupe._1 && invoiceMain.getStatus() != InvoiceStatus.ABANDON.value()
                && Arrays.asList(InvoiceType.SPECIAL_ELECTRONIC.value(), InvoiceType.ELECTRONIC.value()).contains(invoiceMain.getInvoiceType())) {
            // Reloads the stored row by number and code within the seller group to see its current
            // PDF and OFD paths.
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria
                    .andInvoiceNoEqualTo(invoiceMain.getInvoiceNo())
                    .andInvoiceCodeEqualTo(invoiceMain.getInvoiceCode())
                    .andStatusNotEqualTo(InvoiceStatus.DELETE.value()), invoiceMain.getSellerGroupId());
            if (Objects.nonNull(invoiceEntity)
                    && StringUtils.isEmpty(invoiceEntity.getPdfPath())
                    && StringUtils.isEmpty(invoiceEntity.getOfdPath())) {
                //生成PDF
                Map<Long, InvInvoicePdfRequestEntity> errorMap = invoicePDFService.generateEInvoicePDF(Arrays.asList(invoiceEntity), true, null);
                // The error map is keyed by the record's preInvoiceId. A missing preInvoiceId, or
                // no entry for it, counts as not in progress, and the method falls through to
                // false.
                if (!CollectionUtils.isEmpty(errorMap) && invoiceEntity.getPreInvoiceId() != null
                        && errorMap.get(invoiceEntity.getPreInvoiceId()) != null
                        && PDFRequestResult.PROCESSING.value() == errorMap.get(invoiceEntity.getPreInvoiceId()).getResult().intValue()) {
                    //“进行中”的表示已发送PDF请求，返回true
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The company lookup must come before the ID and items. Items copy the seller group id and the
     * invoice id, so reordering would leave those fields unset on every line.
     */
    private InvoiceMain toInvoiceMain(InvoiceInfo.Invoice invoice, long interfaceId) {
        InvoiceMain invoiceMain = InvoiceDomainConverter.drawOutInvoiceToSellerInvoice(invoice);
        invoiceMain.setInterfaceId(interfaceId);
        invoiceMain.setInvoiceCode(invoice.getInvoiceCode());
        invoiceMain.setInvoiceNo(invoice.getInvoiceNo());
        // preInvoiceId starts at 0 for drawn-out invoices.
        invoiceMain.setPreInvoiceId(0L);
        boolean flag = fillCompanyInfo(invoiceMain);
        if (!flag) {
            return null;
        }
        // Set before parseInvoiceItem because each item takes this value as its invoiceId.
        invoiceMain.setId(idGenerator.nextId());

        parseInvoiceItem(invoice.getInvoiceDetailList(), invoiceMain, invoice);
        invoiceMain.setInvoiceKind(invoiceMain.getInvoiceType());
        invoiceMain.setTaxInvoiceSource(TaxInvoiceSource.TAX_CONTROL.getValue());
        invoiceMain.setPurchaserType(PurchaserTypeEnum.ENTERPRISE.getValue());
        return invoiceMain;
    }

    /**
     * Builds line items and the comma-joined tax rate list. Vehicle invoices get one item built
     * from the invoice itself, and the detail list is ignored. Other types get one item per
     * detail, with rates kept once each in first-seen order: rates r1, r1, r2 give "r1,r2".
     */
    private void parseInvoiceItem(List<InvoiceDetailInfo.InvoiceDetail> invoiceDetailList, InvoiceMain invoiceMain, InvoiceInfo.Invoice invoice) {
        List<String> taxRateList = Lists.newArrayList();
        boolean printContentFlag = true;
        if (InvoiceType.VEHICLE.value().equalsIgnoreCase(invoiceMain.getInvoiceType())) {
            InvSellerInvoiceItemEntity invoiceItem = InvoiceDomainConverter.drawOutVehicleInvoiceToInvoiceItem(invoice);
            invoiceItem.setInvoiceCode(invoiceMain.getInvoiceCode());
            invoiceItem.setInvoiceNo(invoiceMain.getInvoiceNo());
            invoiceItem.setId(idGenerator.nextId());
            invoiceItem.setInvoiceId(invoiceMain.getId());
            invoiceItem.setSellerGroupId(invoiceMain.getSellerGroupId());
            invoiceItem.setPaperDrawDate(invoiceMain.getPaperDrawDate());
            // This path adds rates without the duplicate check, but it only ever adds one.
            taxRateList.add(CommonUtil.trimDotAndZero(invoiceItem.getTaxRate().toString()));
            invoiceMain.addInvoiceItem(invoiceItem);
        } else {
            for (InvoiceDetailInfo.InvoiceDetail invoiceDetail : invoiceDetailList) {
                InvSellerInvoiceItemEntity invoiceItem = InvoiceDomainConverter.drawOutItemToInvoiceItem(invoiceDetail);
                String taxRate = CommonUtil.trimDotAndZero(invoiceItem.getTaxRate().toString());
                if (!taxRateList.contains(taxRate)) {
                    taxRateList.add(taxRate);
                }
                invoiceItem.setInvoiceCode(invoiceMain.getInvoiceCode());
                invoiceItem.setInvoiceNo(invoiceMain.getInvoiceNo());
                invoiceItem.setInvoiceId(invoiceMain.getId());
                invoiceItem.setId(idGenerator.nextId());
                invoiceItem.setSellerGroupId(invoiceMain.getSellerGroupId());
                invoiceItem.setPaperDrawDate(invoiceMain.getPaperDrawDate());
                invoiceMain.addInvoiceItem(invoiceItem);

                // One item with a null or zero quantity is enough to flip the flag, and it is
                // never set back.
                if (printContentFlag && (invoiceItem.getQuantity() == null || invoiceItem.getQuantity().compareTo(BigDecimal.ZERO) == 0)) {
                    printContentFlag = false;
                }
            }
        }

        // A value of 1 is set only when some item lacked a quantity; otherwise the print content
        // flag keeps whatever value the converter gave it.
        if (!printContentFlag) {
            invoiceMain.setPrintContentFlag(1);
        }
        invoiceMain.setTaxRate(String.join(",", taxRateList));
    }

    /**
     * Returns false only when the seller tax number finds no company. If the lookup throws, for
     * example because Long.parseLong rejects the org id, the error is logged and true is returned.
     * The invoice then keeps whichever seller fields were already set.
     */
    private Boolean fillCompanyInfo(InvoiceMain invoiceMain) {
        try {
            CompanyModelWithOrg companyModel = localUcenterCacheManager.getOrgByTaxNum(123456789L, invoiceMain.getSellerTaxNo());
            if (companyModel == null) {
                log.info("抽取发票补全公司失败，invoiceNo:{},sellerTaxNo:{}", invoiceMain.getInvoiceNo(), invoiceMain.getSellerTaxNo());
                return false;
            }
            invoiceMain.setSellerGroupId(companyModel.getGroupId());
            invoiceMain.setSellerId(companyModel.getCompanyId());
            invoiceMain.setSellerCode(companyModel.getCompanyCode());
            invoiceMain.setSysOrgId(Long.parseLong(companyModel.getOrgId()));
            // Purchaser ids default to 0 and are replaced only when the purchaser tax number
            // resolves to a company.
            invoiceMain.setPurchaserId(0L);
            invoiceMain.setPurchaserGroupId(0L);

            log.info("抽取发票补全公司，invoiceNo:{},groupId:{},orgId:{}", invoiceMain.getInvoiceNo(), companyModel.getGroupId(), companyModel.getOrgId());
            //补全采购方公司
            if (StringUtils.isNotEmpty(invoiceMain.getPurchaserTaxNo())) {
                companyModel = localUcenterCacheManager.getOrgByTaxNum(123456789L, invoiceMain.getPurchaserTaxNo());
                if (companyModel != null) {
                    invoiceMain.setPurchaserGroupId(companyModel.getGroupId());
                    invoiceMain.setPurchaserId(companyModel.getCompanyId());
                }
            }
        } catch (Exception e) {
            log.error("税号获取租户异常：invoiceMain:{}", JsonUtils.writeObjectToFastJson(invoiceMain), e);
        }
        //拿不到租户，直接返回true
        return true;
    }

    /**
     * Does nothing unless the save flag and the sendCooperation switch are both true. The second
     * entity gets a collaboration message and is passed to senderInvoice; the third entity, if
     * present, gets only the collaboration message.
     */
    private void sendCooperationRequest(Tuple3<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity> tupe) {
        log.info("drawout sendCooperationRequest {}", JsonUtils.writeObjectToFastJson(tupe));
        if (tupe._1 && sendCooperation) {
            InvSellerInvoiceEntity invoiceMain = tupe._2;
            if (invoiceMain != null) {
                SalesInfoMode salesInfoMode;
                // Invoices whose origin is the draw-out origin are sent invoice-only; any other
                // origin, null included, is sent with sales bill items.
                if (StringUtils.equals(invoiceMain.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())) {
                    salesInfoMode = SalesInfoMode.INVOICE_ONLY;
                } else {
                    salesInfoMode = SalesInfoMode.SALES_BILL_ITEM;
                }
                messageBusHelper.collaborationInvoice(Collections.singletonList(invoiceMain), CooperationMsgActionEnum.INVOICE_OTHER_ACTION, null, null, salesInfoMode);
                sellerInvoiceDataSendService.senderInvoice(invoiceMain);
            }
            InvSellerInvoiceEntity blueinvoiceMain = tupe._3;
            if (blueinvoiceMain != null) {
                SalesInfoMode salesInfoMode;
                if (StringUtils.equals(blueinvoiceMain.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())) {
                    salesInfoMode = SalesInfoMode.INVOICE_ONLY;
                } else {
                    salesInfoMode = SalesInfoMode.SALES_BILL_ITEM;
                }
                messageBusHelper.collaborationInvoice(Collections.singletonList(blueinvoiceMain), CooperationMsgActionEnum.INVOICE_OTHER_ACTION, null, null, salesInfoMode);
            }
        }
    }
}
