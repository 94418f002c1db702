/*
 * Maps a seller invoice record onto the billing center's InvoiceDto and queues it through
 * BillingSender as an invoice DataEvent. The single-entity senderInvoice builds the DTO field by
 * field. It picks the tenant by bill type, translates status and type through the two private
 * converters, and fills tenant code and name from the user-center cache. A voided status takes
 * precedence over a red-flag mark. The list overload calls the single-entity method once per
 * element, and a failure while sending one record is logged there and never rethrown.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.billing.data.api.dto.InvoiceDto;
import com.calnelor.billing.data.api.enums.InvoiceStatus;
import com.calnelor.billing.data.api.enums.InvoiceType;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.billing.data.api.event.DataEvent;
import com.calnelor.billing.data.sender.BillingSender;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataSendService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xlog.core.model.LogContext;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceDataSendServiceImpl implements SellerInvoiceDataSendService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceDataSendServiceImpl.class);
    private final LocalUcenterCacheManager ucenterCacheManager;
    private final BillingSender billingSender;

    public SellerInvoiceDataSendServiceImpl(LocalUcenterCacheManager ucenterCacheManager, BillingSender billingSender) {
        this.ucenterCacheManager = ucenterCacheManager;
        this.billingSender = billingSender;
    }

    /**
     * Chooses the source code sent to billing; with the property absent it defaults to true, which
     * gives SourceCode.A_4, and false gives SourceCode.HUA_RUN.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    @Override
    public void senderInvoice(InvSellerInvoiceEntity invoiceEntity) {
        // A null entity returns before the try block, so nothing is logged and nothing is sent.
        if (Objects.isNull(invoiceEntity))
            return;
        try {
            log.info("SellerInvoiceDataSendServiceImpl#senderInvoice invoiceEntity={}", JsonUtils.toJson(invoiceEntity));

            // The tenant defaults to the seller group; for AP bills the purchaser group is used
            // instead, and the same id keys the cache lookup below.
            Long tenantId = invoiceEntity.getSellerGroupId();
            if (BusinessBillType.AP.value().equals(invoiceEntity.getBusinessBillType()))
                tenantId = invoiceEntity.getPurchaserGroupId();

            InvoiceDto invoice = new InvoiceDto();
            //不含税金额
            invoice.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());

            //业务流水号
            invoice.setBizSn(Optional.ofNullable(invoiceEntity.getId()).map(String::valueOf).orElse("-1"));
            //商户名称
            invoice.setCompanyName(invoiceEntity.getSellerName());
            //发票代码
            invoice.setInvoiceCode(invoiceEntity.getInvoiceCode());
            //发票号码
            invoice.setInvoiceNo(invoiceEntity.getInvoiceNo());
            //发票状态
            invoice.setInvoiceStatus(this.getBillingCenterInvoiceStatus(invoiceEntity.getStatus(), invoiceEntity.getRedFlag()));

            // When no billing type matches the entity's type string, invoiceType is left null
            // rather than failing the send.
            invoice.setInvoiceType(this.getBillingCenterInvoiceType(invoiceEntity.getInvoiceType()));

            //发票开票时间
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceEntity.getTaxInvoiceSource())) {
                // For fully electronic invoices the paper draw date doubles as invoice time and is
                // formatted with DateUtil.toDateStr14; other sources take invoice time from the
                // create time and format the draw date with toDateStr8.
                invoice.setInvoiceTime(invoiceEntity.getPaperDrawDate());
                invoice.setPaperDrewDate(DateUtil.toDateStr14(invoiceEntity.getPaperDrawDate()));
            } else {
                invoice.setInvoiceTime(invoiceEntity.getCreateTime());
                invoice.setPaperDrewDate(DateUtil.toDateStr8(invoiceEntity.getPaperDrawDate()));
            }

            if (isCloud) {
                invoice.setSourceCode(SourceCode.A_4);
            } else {
                invoice.setSourceCode(SourceCode.HUA_RUN);
            }
            //门店号
            invoice.setStoreCode(invoiceEntity.getSellerNo());

            //销售方税号
            invoice.setTaxNum(invoiceEntity.getSellerTaxNo());
            invoice.setTenantId(tenantId);

            // If the cache returns no tenant, tenant code and name stay unset and the event is
            // still built and sent.
            TenantData tenantData = ucenterCacheManager.getTenantByTenantId(tenantId);
            if (Optional.ofNullable(tenantData).isPresent()) {
                invoice.setTenantCode(tenantData.getTenantCode());
                invoice.setTenantName(tenantData.getTenantName());
            }
            DataEvent dataEvent = DataEvent.invoice(invoice);

            // The log point and success log follow addEvent, so they are reached only when it
            // returns without throwing.
            billingSender.addEvent(dataEvent);
            LogContext.setLogPoint("invoiceNo", invoiceEntity.getInvoiceNo());
            log.info("invoiceNo:{},发送计费成功", invoiceEntity.getInvoiceNo());
        } catch (Exception e) {
            // Any exception in the block, from JSON logging, the converters, the cache or the
            // sender, is logged with code and number and swallowed, so callers get no signal of
            // failure.
            log.error("发送计费中心数据异常:InvoiceCode={},InvoiceNo={}", invoiceEntity.getInvoiceCode(), invoiceEntity.getInvoiceNo(), e);
        }
    }

    @Override
    public void senderInvoice(List<InvSellerInvoiceEntity> invoiceEntities) {
        log.info("批量发送发票信息到计费中心 {}", JsonUtils.toJson(invoiceEntities));
        // The list itself is not null-checked, but null elements are skipped by the single-entity
        // overload; one failing element does not stop the rest.
        invoiceEntities.forEach(this::senderInvoice);
    }

    /**
     * 转换发票状态
     *
     * @param status status
     * @param redFlag 红冲标识
     * @return 发票状态
     */
    private InvoiceStatus getBillingCenterInvoiceStatus(Integer status, Integer redFlag) {
        //已作废
        if (com.calnelor.seller.enums.InvoiceStatus.ABANDON.value().equals(status))
            return InvoiceStatus.VOID;
        //红冲
        else if (redFlag != null && !InvoiceHCFlag.NORMAL.value().equals(redFlag))
            return InvoiceStatus.RED_BACK;
        else
            return InvoiceStatus.MADE_OUT;

    }

    /**
     * 转换发票类型
     *
     * @param invoiceType 发票类型
     * @return 计费的发票类型
     */
    private InvoiceType getBillingCenterInvoiceType(String invoiceType) {
        // Scans every billing InvoiceType in declaration order and returns the first whose getType
        // equals the given string, or null when none match.
        return EnumUtils.getEnumList(InvoiceType.class).stream()
                .filter(r -> invoiceType.equals(r.getType()))
                .findFirst()
                .orElse(null);
    }

}
