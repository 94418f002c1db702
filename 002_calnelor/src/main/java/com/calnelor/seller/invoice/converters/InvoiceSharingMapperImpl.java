/*
 * Implements InvoiceSharingMapper by hand as a Spring bean. convert(entity) copies the plain
 * fields, turning ids and flags into strings and amounts into text through the injected
 * BigDecimalMapper. It then calls the interface's after-mapping hook, which sets status, file URLs
 * and issue time. Each recipient builder returns null only when all its arguments are null, and
 * writes scheduledAt as ISO local date-time text.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.invoicesharing.model.EmailRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.InvoiceSharingIssueRequest;
import com.calnelor.seller.invoice.client.invoicesharing.model.LogisticsRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.PhoneRecipient;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceSharingMapperImpl implements InvoiceSharingMapper {

    /**
     * Supplies the string conversion for taxExclusiveAmount and taxAmount.
     */
    private final BigDecimalMapper bigDecimalMapper;

    @Autowired
    public InvoiceSharingMapperImpl(BigDecimalMapper bigDecimalMapper) {
        this.bigDecimalMapper = bigDecimalMapper;
    }

    @Override
    public InvoiceSharingIssueRequest convert(InvSellerInvoiceEntity targetEntity) {
        // A null entity yields null, and the after-mapping hook is not run.
        if (targetEntity == null) {
            return null;
        }

        InvoiceSharingIssueRequest invoiceSharingIssueRequest = new InvoiceSharingIssueRequest();

        invoiceSharingIssueRequest.setInvoiceNumber(targetEntity.getInvoiceNo());
        invoiceSharingIssueRequest.setPurchaserTaxNumber(targetEntity.getPurchaserTaxNo());
        invoiceSharingIssueRequest.setSellerTaxNumber(targetEntity.getSellerTaxNo());
        // Ids are copied as decimal strings only when present, because String.valueOf on a null
        // object gives the text "null"; a missing id leaves the target field unset.
        if (targetEntity.getSellerGroupId() != null) {
            invoiceSharingIssueRequest.setTenantId(String.valueOf(targetEntity.getSellerGroupId()));
        }
        if (targetEntity.getSellerId() != null) {
            invoiceSharingIssueRequest.setCompanyId(String.valueOf(targetEntity.getSellerId()));
        }
        if (targetEntity.getSysOrgId() != null) {
            invoiceSharingIssueRequest.setOrganizationId(String.valueOf(targetEntity.getSysOrgId()));
        }
        invoiceSharingIssueRequest.setTaxExclusiveAmount(
            bigDecimalMapper.convert(targetEntity.getAmountWithoutTax())
        );
        invoiceSharingIssueRequest.setTaxAmount(
            bigDecimalMapper.convert(targetEntity.getTaxAmount())
        );
        // These fields have no explicit mapping in the interface and are copied unchanged by
        // matching names, nulls included.
        invoiceSharingIssueRequest.setInvoiceCode(targetEntity.getInvoiceCode());
        invoiceSharingIssueRequest.setInvoiceType(targetEntity.getInvoiceType());
        invoiceSharingIssueRequest.setPurchaserName(targetEntity.getPurchaserName());
        invoiceSharingIssueRequest.setSellerName(targetEntity.getSellerName());
        invoiceSharingIssueRequest.setXmlUrl(targetEntity.getXmlUrl());
        invoiceSharingIssueRequest.setOriginInvoiceNo(targetEntity.getOriginInvoiceNo());
        invoiceSharingIssueRequest.setOriginInvoiceCode(targetEntity.getOriginInvoiceCode());
        // Same null guard as the ids, so a missing flag stays unset instead of becoming "null".
        if (targetEntity.getSpecialInvoiceFlag() != null) {
            invoiceSharingIssueRequest.setSpecialInvoiceFlag(
                String.valueOf(targetEntity.getSpecialInvoiceFlag()));
        }

        // Must come after the plain copies: it sets invoiceStatus, originalFileUrl, viewFileUrl
        // and issuedAt, and qrCodeUrl for all-electric invoices. An exception there, such as from
        // a null status or date, propagates and no request is returned.
        convert(targetEntity, invoiceSharingIssueRequest);

        return invoiceSharingIssueRequest;
    }

    @Override
    public LogisticsRecipient convertLogistics(InvSellerInvoiceEntity entity, LocalDateTime scheduledAt) {
        // Null comes back only when both inputs are null; a null entity with a time still yields a
        // recipient that carries just scheduledAt.
        if (entity == null && scheduledAt == null) {
            return null;
        }

        LogisticsRecipient logisticsRecipient = new LogisticsRecipient();

        // Each address field goes through stringAvoidNull, so an entity without addressee data
        // gives empty strings rather than nulls.
        if (entity != null) {
            logisticsRecipient.setName(stringAvoidNull(entity.getAddressee()));
            logisticsRecipient.setPhoneNumber(stringAvoidNull(entity.getAddresseeTel()));
            logisticsRecipient.setCompanyName(stringAvoidNull(entity.getAddresseeComp()));
            logisticsRecipient.setProvince(stringAvoidNull(entity.getAddresseeProvince()));
            logisticsRecipient.setCity(stringAvoidNull(entity.getAddresseeCity()));
            logisticsRecipient.setDistrict(stringAvoidNull(entity.getAddresseeCounty()));
            logisticsRecipient.setAddress(stringAvoidNull(entity.getDirection()));
        }

        // ISO_LOCAL_DATE_TIME writes date, "T" and time with no zone, always printing seconds; for
        // example, 9:30 prints as T09:30:00, and a nonzero nano part adds a fraction.
        if (scheduledAt != null) {
            logisticsRecipient.setScheduledAt(
                DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(scheduledAt)
            );
        }

        return logisticsRecipient;
    }

    @Override
    public EmailRecipient convertEmail(String email, LocalDateTime scheduledAt) {
        // As with the logistics builder, only an all-null call gives null; otherwise each non-null
        // part is set and the rest stay unset.
        if (email == null && scheduledAt == null) {
            return null;
        }

        EmailRecipient emailRecipient = new EmailRecipient();

        if (email != null) {
            emailRecipient.setEmail(email);
        }

        if (scheduledAt != null) {
            emailRecipient.setScheduledAt(
                DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(scheduledAt)
            );
        }

        return emailRecipient;
    }

    @Override
    public PhoneRecipient convertPhone(String phoneNumber, LocalDateTime scheduledAt) {
        // Same rule: null only when phone number and time are both null.
        if (phoneNumber == null && scheduledAt == null) {
            return null;
        }

        PhoneRecipient phoneRecipient = new PhoneRecipient();

        if (phoneNumber != null) {
            phoneRecipient.setPhoneNumber(phoneNumber);
        }

        if (scheduledAt != null) {
            phoneRecipient.setScheduledAt(
                DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(scheduledAt)
            );
        }

        return phoneRecipient;
    }
}
