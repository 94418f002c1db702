/*
 * Handles a layout-file result message for one invoice, identified by its invoice number, and
 * stores the OFD, PDF, XML and image URLs on the invoice record. A Redisson lock keyed by the
 * invoice number stops two messages for the same invoice from being handled at once. Inside the
 * lock the invoice is loaded, the URLs are written and the invoice is sent on: a cooperation
 * request, an fpgj send for order-origin invoices, and a "deal.pdf.req" message. After the lock is
 * released, invoices from PHOENIX_MERGE_ANT also get an InvoiceUpdate message-bus event. The
 * method returns false for a null result, a held lock, a missing invoice or a failed update, and
 * true once the invoice is handled or its files are already complete.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.RedissonHelper;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFileUrlService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.taxware.contract.allelectric.message.VoucherResultMessage;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Tuple2;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceFileUrlServiceImpl implements InvoiceFileUrlService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceFileUrlServiceImpl.class);

    private final CooperationService cooperationService;
    private final RabbitmqService rabbitmqService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    /**
     * A different CooperationService type from the field above; it is used only for the fpgj send.
     */
    private final com.calnelor.seller.invoice.service.common.CooperationService commonCooperationService;
    private final RedissonHelper redissonHelper;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final CooperationHelper cooperationHelper;

    /**
     * @param result        版式文件结果消息
     * @param sellerGroupId 租户号
     */
    @Override
    public boolean onQdFileUrlResultMessage(VoucherResultMessage.Result result,Long sellerGroupId) {
        // A null result returns false before any lock is taken.
        if (null == result) {
            return false;
        }
        // The lock key is "onQdFile" plus the invoice number, so messages for different invoices
        // never block each other.
        final String invoiceNo = result.getInvoiceNo();
        //获取分布式锁
        Tuple2<RLock, Boolean> lockTuple = redissonHelper.tryLock("onQdFile" + invoiceNo,  5,  10);
        // A missing lock or a failed try returns false with no update, since another message for
        // this invoice is treated as still in progress.
        if(Objects.isNull(lockTuple._1())||!lockTuple._2()) {
            log.info("发票版式文件处理中，不再重复处理:{}", invoiceNo);
            LogContext.setLogPoint("processing", invoiceNo);
            return false;
        }
        InvSellerInvoiceEntity invoiceEntity;
        try {
            // Looked up by invoice number only; an empty string is passed as the code.
            invoiceEntity = sellerInvoiceDataService
                    .queryByInvoiceNoCode(invoiceNo, "", sellerGroupId);
            if (null == invoiceEntity) {
                return false;
            }
            // True only if none of the three file paths was stored before this message arrived.
            boolean isFirstReceiveMsg = StringUtils.isAllBlank(invoiceEntity.getPdfPath(), invoiceEntity.getOfdPath(), invoiceEntity.getXmlUrl());
            // All three paths present returns true with no update and no forwarding; with PDF and
            // OFD set but XML blank, processing continues.
            if (StringUtils.isNoneBlank(invoiceEntity.getPdfPath(), invoiceEntity.getOfdPath(), invoiceEntity.getXmlUrl())) {
                log.info("发票版式文件已齐备，不再处理:{}", invoiceEntity.getAllElectricInvoiceNo());
                LogContext.setLogPoint("qdExistUrl", invoiceEntity.getAllElectricInvoiceNo());
                return true;
            }
            InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
            // For channels that allow this, a URL is written only where the voucher flag says the
            // file was not preset, while the image URL is always taken from the voucher; with a
            // null voucher only the update time is set.
            if (sellerInvoiceProperties.isAllowDownloadSendToIntegration(invoiceEntity.getChannel())) {
                Optional.ofNullable(result.getVoucher()).ifPresent(voucher -> {
                    if (!voucher.getIsOfdPreset()) {
                        updateEntity.setOfdPath(voucher.getOfdUrl());
                    }
                    if (!voucher.getIsPdfPreset()) {
                        updateEntity.setPdfPath(voucher.getPdfUrl());
                    }
                    if (!voucher.getIsXmlPreset()) {
                        updateEntity.setXmlUrl(voucher.getXmlUrl());
                    }
                    updateEntity.setInvoiceUrl(voucher.getImgUrl());
                });
            } else {
                // Otherwise voucher URLs are used, falling back to the stored value when the
                // voucher or that URL is null, because Optional.map turns a null result into
                // empty.
                updateEntity.setOfdPath(Optional.ofNullable(result.getVoucher()).map(v -> v.getOfdUrl()).orElse(invoiceEntity.getOfdPath()));
                updateEntity.setPdfPath(Optional.ofNullable(result.getVoucher()).map(v -> v.getPdfUrl()).orElse(invoiceEntity.getPdfPath()));
                updateEntity.setXmlUrl(Optional.ofNullable(result.getVoucher()).map(v -> v.getXmlUrl()).orElse(invoiceEntity.getXmlUrl()));
                updateEntity.setInvoiceUrl(Optional.ofNullable(result.getVoucher()).map(v -> v.getImgUrl()).orElse(invoiceEntity.getInvoiceUrl()));
            }
            updateEntity.setUpdateTime(new Date());
            // A zero or negative row count returns false, so nothing is forwarded for an invoice
            // whose update failed.
            int updateResult = sellerInvoiceDataService.updateById(updateEntity, invoiceEntity.getId(), sellerGroupId);
            if (updateResult <= 0) {
                return false;
            }

            // For such channels only the first message, when all paths were blank, triggers
            // forwarding; later messages update the paths and return true.
            if (sellerInvoiceProperties.isAllowDownloadSendToIntegration(invoiceEntity.getChannel())&&!isFirstReceiveMsg) {
                log.info("渠道第二次接收发票版式文件已齐备，不再下发:{}", invoiceEntity.getAllElectricInvoiceNo());
                LogContext.setLogPoint("qdSentIntegration", invoiceEntity.getAllElectricInvoiceNo());
                return true;
            }
            //下发
            cooperationService.sendCooperationRequest(Lists.newArrayList(invoiceEntity.getId()));

            // Re-read after the update, so the fpgj send gets the record with the newly written
            // fields; it is sent only for the three ORDER_* origin types.
            InvSellerInvoiceEntity invoiceEntity1 = sellerInvoiceDataService.queryInvoiceById(invoiceEntity.getId(), invoiceEntity.getSellerGroupId());
            if (invoiceEntity1 != null && Lists.newArrayList(SystemOrigTypeEnum.ORDER_QUERY.value(), SystemOrigTypeEnum.ORDER_MAKE.value(),
                    SystemOrigTypeEnum.ORDER_UPLOAD.value()).contains(invoiceEntity1.getSystemOrigType())) {
                commonCooperationService.sendFpgjInvoice(invoiceEntity1, userInfoHolder.get(), false);
            }
            // The PDF request body is an empty JSON object; the invoice ID and the current user,
            // as JSON, travel in the headers.
            Map headers = Maps.newHashMap();
            headers.put("invoiceId", invoiceEntity.getId());
            headers.put("userInfo", JsonUtils.writeObjectToJson(userInfoHolder.get()));
            //发送pdf处理消息
            rabbitmqService.send("deal.pdf.req", "{}", headers);
        } finally {
            // Runs on every path after the lock is taken, including early returns and exceptions.
            redissonHelper.closeLock(lockTuple._1());
        }

        // Reached only when the forwarding above completed, since every earlier return exits
        // first; it runs outside the lock and sends the invoice as loaded before the update.
        if(invoiceEntity!=null&& InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceEntity.getInvoiceFrom())){
            MessageBusContent<InvSellerInvoiceEntity> messageBusContent = new MessageBusContent<>();
            messageBusContent.setCode("1");
            messageBusContent.setResult(invoiceEntity);
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.InvoiceUpdate.name(),messageBusContent, invoiceEntity.getId().toString());
        }

        return true;
    }


    /**
     * All collaborators come in through this constructor and are kept in final fields.
     */
    public InvoiceFileUrlServiceImpl(final CooperationService cooperationService, final RabbitmqService rabbitmqService, final UserInfoHolder<UserInfo> userInfoHolder, final SellerInvoiceDataService sellerInvoiceDataService, final com.calnelor.seller.invoice.service.common.CooperationService commonCooperationService, final RedissonHelper redissonHelper, final SellerInvoiceProperties sellerInvoiceProperties, final CooperationHelper cooperationHelper) {
        this.cooperationService = cooperationService;
        this.rabbitmqService = rabbitmqService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.commonCooperationService = commonCooperationService;
        this.redissonHelper = redissonHelper;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.cooperationHelper = cooperationHelper;
    }
}
