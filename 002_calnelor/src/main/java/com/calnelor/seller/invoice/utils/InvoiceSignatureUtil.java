package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.util.DigestUtils;

/**
 * 预制发票签名: the MD5 of the fields that make the issued invoice (seller, purchaser, kind, amounts,
 * remark), so a changed pre-invoice gets another signature.
 */
public class InvoiceSignatureUtil {

    private InvoiceSignatureUtil() {
    }

    public static String signature(InvSellerPreInvoiceEntity entity) {
        String content = Stream.of(entity.getSellerTaxNo(), entity.getSellerName(), entity.getPurchaserTaxNo(),
                entity.getPurchaserName(), entity.getInvoiceType(), entity.getAmountWithTax(), entity.getAmountWithoutTax(),
                entity.getTaxAmount(), entity.getRemark())
                .map(value -> Objects.toString(value, "")).collect(Collectors.joining("|"));
        return DigestUtils.md5DigestAsHex(content.getBytes(StandardCharsets.UTF_8));
    }
}
