/*
 * Shared limits, flags, table-name prefixes and status sets for seller invoice processing. Besides
 * literal constants, it builds field-name lists by reflecting over document and entity classes
 * when the class initializes. It also defines three type and status sets through vavr Lazy, so
 * each set is built only when first read. The static block runs after the field lists are
 * initialized, so INVOICE_ENTITY_FIELDS already holds the reflected names when id is appended.
 */
package com.calnelor.seller.invoice.constant;

import com.google.common.collect.Sets;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;

import io.vavr.Lazy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class InvoiceConstants {

    public static final Integer INVOICE_NORMAL_STATUS = 1;

    /**
     * Upper bounds on how many invoices one batch operation accepts, set per operation. For
     * example, abandon allows 500, while lock, unlock and reject allow 1000.
     */
    public static final Integer INVOICE_BATCH_ABANDON_LIMIT = 500;

    public static final Integer INVOICE_BATCH_HC_LIMIT = 50;

    public static final Integer INVOICE_BATCH_REJECT_LIMIT = 1000;

    public static final Integer INVOICE_BATCH_LOCK_LIMIT = 1000;

    public static final Integer INVOICE_BATCH_UNLOCK_LIMIT = 1000;
    /**
     * 销项发票导出上限
     */
    public static final Integer PDF_INVOICE_BATCH_EXPORT_LIMIT = 10000;
    /**
     * 能够批量打印列表上限
     */
    public static final Integer INVOICE_BATCH_PRINT_LIMIT = 300;
    /**
     * 销项清单发票一次查询单据上限
     */
    public static final Integer INVOICE_BATCH_PRINT_SELL_LIST_LIMIT = 300;

    /**
     * Remark length limits. Each CE variant is its own limit next to its counterpart, for example
     * 168 versus 130 for default remarks.
     */
    public static final int INVOICE_DEFAULT_REMARK_MAX_LENGTH = 168;

    public static final int INVOICE_DEFAULT_REMARK_CE_MAX_LENGTH = 130;

    public static final int INVOICE_REMARK_MAX_LENGTH = 230;

    public static final int INVOICE_REMARK_CE_MAX_LENGTH = 250;
    // 对于全电发票的备注，统一最大长度200
    public static final int ALL_ELECTRIC_REMARK_MAX_LENGTH = 200;

    /**
     * The abandon flag is stored as the strings "1" and "0", not as a boolean.
     */
    public static final String ABANDON_ABLE = "1";

    public static final String NOT_ABLE_ABANDON = "0";

    public static final int SEND_COOPERATION = 1;

    /**
     * Integer switch for PDF requests: 1 means retry and 0 means stop.
     */
    public static final int PDF_REQUEST_RETRY = 1;

    public static final int PDF_REQUEST_STOP = 0;

    public static final int QUERY_FAIL_PDF_REQUEST_MAX = 10000;

    public static final String SYS_CONFIG_INVOICE_LOCK = "invoiceLock";
    //发票打印中控制打印锁批处理
    public static final String OPT_PROCESSING = "%s处理中。";

    public static final Integer MAX_ABANDON_COUNT = 500;

    public static final String ABANDON_INVOICE_PRE_FIX = "abandon_invoice";

    /**
     * seller发票表名前缀
     */
    public static final String INV_SELLER_INVOICE = "inv_seller_invoice";

    /**
     * seller预制发票表名前缀
     */
    public static final String INV_SELLER_PRE_INVOICE = "inv_seller_pre_invoice";

    public static final String INV_SELLER_ISSUE_RECORD = "inv_seller_issue_record";

    /**
     * Computed once when the class loads. getDeclaredFields returns only the fields declared on
     * that class, not inherited ones, and reflection gives no guaranteed order. Compiler-generated
     * synthetic fields are dropped.
     */
    public static final List<String> INVOICE_FIELDS = Arrays.stream(InvSellerInvoiceDocument.class.getDeclaredFields())
            .filter(r -> !r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());
    public static final List<String> PRE_INVOICE_FIELDS = Arrays.stream(PreInvoiceDocument.class.getDeclaredFields())
            .filter(r -> !r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    public static final List<String> ISSUE_RECORD_FIELDS = Stream.of(InvSellerIssueRecordEntity.class.getDeclaredFields())
            .filter(r -> !r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    /**
     * Same reflection for the entity class. The static block below then changes this list once by
     * appending id.
     */
    public static final List<String> INVOICE_ENTITY_FIELDS = Arrays.stream(InvSellerInvoiceEntity.class.getDeclaredFields())
            .filter(r -> !r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    static {
        // Static initializers run in textual order, so this line runs after the field lists above
        // are filled.
        INVOICE_ENTITY_FIELDS.add("id");
    }

    /**
     * Invoice type values built into a hash set on the first get() and cached after that.
     */
    public static final Lazy<Set<String>> RED_ISSUE_INVOICE_TYPE_CHECK = Lazy.of(() -> {
        Set<String> set = Sets.newHashSet();
        set.add(InvoiceType.SPECIAL.value());
        set.add(InvoiceType.SPECIAL_ELECTRONIC.value());
        set.add(InvoiceType.QS.value());
        set.add(InvoiceType.QC.value());
        set.add(InvoiceType.SZ.value());
        set.add(InvoiceType.CZ.value());
        return set;
    });

    /**
     * Red confirmation apply statuses grouped as normal: not yet confirmed, waiting for either
     * party, or confirmed.
     */
    public static final Lazy<Set<String>> NORMAL_RED_CONFIRMATION_APPLY_STATUS = Lazy.of(() -> {
       Set<String> set = Sets.newHashSet();
        set.add(RedConfirmationApplyStatus.WITHOUT_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.WAIT_FOR_SELLER_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.CONFIRMED.getValue());
        return set;
    });

    /**
     * Statuses grouped as deleted: voided by either party, voided by timeout, or revoked before or
     * after confirmation.
     */
    public static final Lazy<Set<String>> DELETE_RED_CONFIRMATION_APPLY_STATUS = Lazy.of(() -> {
        Set<String> set = Sets.newHashSet();
        set.add(RedConfirmationApplyStatus.VOID_BY_BUYER.getValue());
        set.add(RedConfirmationApplyStatus.VOID_BY_SELLER.getValue());
        set.add(RedConfirmationApplyStatus.VOID_BY_OVERTIME.getValue());
        set.add(RedConfirmationApplyStatus.REVOKE.getValue());
        set.add(RedConfirmationApplyStatus.REVOKE_AFTER_CONFIRM.getValue());
        return set;
    });

    /**
     * Redis lock key template: %s takes an identifier, for example 123 gives
     * split_result_lock_123.
     */
    public static final String SPLIT_REDIS_LOCK_KEY = "split_result_lock_%s";

}
