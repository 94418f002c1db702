/*
 * Declares MapStruct conversions that turn a stored seller invoice into an invoice-sharing issue
 * request, and build logistics, email and phone recipient objects. The abstract convert method
 * copies plain fields. The @AfterMapping hook then fills fields the mapping ignores: status code,
 * file URLs and issue time, plus the QR code value for all-electric invoices. Recipient lists stay
 * unset here, so the caller builds them with convertLogistics, convertEmail and convertPhone.
 * Default helpers format dates through InvoiceSharingService and turn null strings into empty
 * ones.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.invoicesharing.model.EmailRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.InvoiceSharingIssueRequest;
import com.calnelor.seller.invoice.client.invoicesharing.model.LogisticsRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.PhoneRecipient;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.impl.InvoiceSharingService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(
    config = GlobalConfig.class
    , uses = {BigDecimalMapper.class}
)
public interface InvoiceSharingMapper {

    // Both amounts go through the BigDecimalHelper string conversion; taxAmount has no source, so
    // it is taken from the entity's taxAmount by name. Status, issue time and the two file URLs
    // are ignored here because the @AfterMapping hook sets them. The three recipient lists are
    // ignored and left for the caller.
    @Mappings(
        value = {
            @Mapping(target = "invoiceNumber", source = "entity.invoiceNo"),
            @Mapping(target = "purchaserTaxNumber", source = "entity.purchaserTaxNo"),
            @Mapping(target = "sellerTaxNumber", source = "entity.sellerTaxNo"),
            @Mapping(target = "tenantId", source = "entity.sellerGroupId"),
            @Mapping(target = "companyId", source = "entity.sellerId"),
            @Mapping(target = "organizationId", source = "entity.sysOrgId"),
            @Mapping(target = "taxExclusiveAmount", source = "entity.amountWithoutTax",
                qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "taxAmount", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "originalFileUrl", ignore = true),
            @Mapping(target = "viewFileUrl", ignore = true),
            @Mapping(target = "emailRecipients", ignore = true),
            @Mapping(target = "phoneRecipients", ignore = true),
            @Mapping(target = "logisticsRecipients", ignore = true),
            @Mapping(target = "invoiceStatus", ignore = true),
            @Mapping(target = "issuedAt", ignore = true)
        }
    )
    InvoiceSharingIssueRequest convert(InvSellerInvoiceEntity entity);

    @Mappings({
        // Every address field passes through String_AvoidNull, so a missing value becomes an empty
        // string rather than null; scheduledAt maps from the parameter of that name, and
        // estimatedDays stays unset.
        @Mapping(target = "name", source = "entity.addressee", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "phoneNumber", source = "entity.addresseeTel", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "companyName", source = "entity.addresseeComp", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "province", source = "entity.addresseeProvince", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "city", source = "entity.addresseeCity", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "district", source = "entity.addresseeCounty", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "address", source = "entity.direction", qualifiedByName = "String_AvoidNull"),
        @Mapping(target = "estimatedDays", ignore = true)
    })
    LogisticsRecipient convertLogistics(InvSellerInvoiceEntity entity, LocalDateTime scheduledAt);

    @Mappings({
        @Mapping(target = "email", source = "email"),
        @Mapping(target = "scheduledAt", source = "scheduledAt"),
    })
    EmailRecipient convertEmail(String email, LocalDateTime scheduledAt);

    @Mappings({
        @Mapping(target = "phoneNumber", source = "phoneNumber"),
        @Mapping(target = "scheduledAt", source = "scheduledAt"),
    })
    PhoneRecipient convertPhone(String phoneNumber, LocalDateTime scheduledAt);

    @AfterMapping
    default void convert(InvSellerInvoiceEntity entity, @MappingTarget InvoiceSharingIssueRequest request) {
        // Order matters: an abandoned invoice reports "o" whatever its redFlag; only a normal
        // invoice with redFlag above zero reports "w"; every other case, including other statuses,
        // reports "v". getStatus() must not return null, or equals throws.
        if (entity.getStatus().equals(InvoiceStatus.ABANDON.value())) {
            request.setInvoiceStatus("o"); //已作废
        } else if (entity.getStatus().equals(InvoiceStatus.NORMAL.value()) && entity.getRedFlag() > 0) {
            request.setInvoiceStatus("w"); //已红冲
        } else {
            request.setInvoiceStatus("v"); //正常
        }

        // The original file prefers the OFD path and falls back to the PDF path, becoming "" when
        // both are blank; for example, a blank OFD path with a PDF path set yields the PDF path.
        String originalFileUrl = entity.getPdfPath();
        request.setOriginalFileUrl(StringUtils.isNotBlank(entity.getOfdPath())
                ? entity.getOfdPath()
                : StringUtils.isNotBlank(originalFileUrl)
                ? originalFileUrl
                : "");

        // The view URL only ever uses the PDF path; when that is blank, viewFileUrl is left unset.
        if (StringUtils.isNotBlank(originalFileUrl)) {
            request.setViewFileUrl(originalFileUrl);
        }

        // All-electric invoices always use the paper draw date and also carry the cipher text as
        // QR code URL. For other invoices, the create time wins when it falls on the same calendar
        // day as the paper draw date, keeping its time of day; otherwise the paper draw date is
        // used. DateUtils.isSameDay throws IllegalArgumentException when either date is null.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
            request.setIssuedAt(convert(entity.getPaperDrawDate()));
            request.setQrCodeUrl(entity.getCipherTextTwoCode());
        } else if (DateUtils.isSameDay(entity.getCreateTime(), entity.getPaperDrawDate())) {
            request.setIssuedAt(convert(entity.getCreateTime()));
        } else {
            request.setIssuedAt(convert(entity.getPaperDrawDate()));
        }
    }

    // Shifts the Date into a LocalDateTime in the JVM default zone before InvoiceSharingService
    // formats it, so the text depends on the server zone; a null date throws NullPointerException.
    default String convert(Date createTime) {
        return InvoiceSharingService.convertLocalDateTimeToString(
            LocalDateTime.ofInstant(createTime.toInstant(), ZoneId.systemDefault())
        );
    }

    // Parses eight-digit year-month-day text with a new SimpleDateFormat on each call, because
    // that class is not thread-safe; a ParseException is rethrown unchecked.
    @Named("String_ToDate")
    default Date stringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // Returns the input unchanged, or "" for null.
    @Named("String_AvoidNull")
    default String stringAvoidNull(String str) {
        return Optional.ofNullable(str).orElse("");
    }
}
