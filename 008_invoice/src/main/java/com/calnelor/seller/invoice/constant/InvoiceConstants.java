/*
 * Invoice-service constants: batch and length limits, config keys, table names, key templates,
 * fixed text, and field-name lists built by reflection when the class initializes. Each reflected
 * list takes getDeclaredFields of one document or entity class, drops synthetic fields and keeps
 * the names, in an order the JDK does not promise. Static initializers run top to bottom, so each
 * static block that appends "id" runs only after its list exists. Two sets and one map are wrapped
 * in vavr Lazy, built on the first get() and reused afterwards.
 */
package com.calnelor.seller.invoice.constant;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRepeatInvoiceEntity;

import io.vavr.Lazy;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * @description: 定义发票服务相关常量
 */
public class InvoiceConstants {


    /**
     * 发票正常而非红冲废红状态标志
     */
    public static final Integer INVOICE_NORMAL_STATUS = 1;

    /**
     * Batch limits here are boxed Integer; 500 lies outside the -128..127 Integer cache, so
     * comparing two Integer objects of value 500 with == can be false, and equals or intValue
     * gives the right result.
     */
    public static final Integer INVOICE_BATCH_ABANDON_LIMIT = 500;

    public static final Integer INVOICE_BATCH_HC_LIMIT = 300;

    public static final Integer INVOICE_BATCH_REJECT_LIMIT = 1000;

    public static final Integer INVOICE_BATCH_LOCK_LIMIT = 1000;

    public static final Integer INVOICE_BATCH_UNLOCK_LIMIT = 1000;
    /**
     * PDF文件导出 单次最大处理个数
     */
    public static final Integer PDF_INVOICE_BATCH_EXPORT_LIMIT = 10000;

    /**
     * 发票打印个数限制
     */
    public static final Integer INVOICE_BATCH_PRINT_LIMIT = 300;

    /**
     * 电票批量套打数量限制
     */
    public static final Integer ELECTRIC_INVOICE_BATCH_PRINT_LIMIT = 50;


    /**
     * 销货清单批量打印限制个数
     */
    public static final Integer INVOICE_BATCH_PRINT_SELL_LIST_LIMIT = 300;

    /**
     * 发票发送邮件个数限制
     */
    public static final Integer INVOICE_SEND_EMAIL_LIMIT = 1000;

    /**
     * 备注信息默认字数限制
     */
    public static final int INVOICE_DEFAULT_REMARK_MAX_LENGTH = 168;

    /**
     * Remark limits are primitive int, unlike the Integer batch limits, so comparing them with an
     * int length involves no unboxing.
     */
    public static final int INVOICE_DEFAULT_REMARK_CE_MAX_LENGTH = 130;

    /**
     * 备注信息字数限制
     */
    public static final int INVOICE_REMARK_MAX_LENGTH = 230;

    public static final int INVOICE_REMARK_CE_MAX_LENGTH = 250;

    public static final int ALL_ELECTRIC_REMARK_MAX_LENGTH = 200;

    /**
     * 是否可作废常量
     */
    public final static String ABANDON_ABLE = "1";

    /**
     * 是否可作废常量
     */
    public final static String NOT_ABLE_ABANDON = "0";

    /**
     * 调用协同接口标识
     */
    public final static int SEND_COOPERATION = 1;


    /**
     * pdf 请求次数
     */
    public final static int PDF_REQUEST_RETRY = 1;

    /**
     * pdf 请求次数
     */
    public final static int PDF_REQUEST_STOP = 0;

    /**
     * Same value as PDF_INVOICE_BATCH_EXPORT_LIMIT but a separate int constant, so changing one
     * leaves the other as it is.
     */
    public final static int QUERY_FAIL_PDF_REQUEST_MAX = 10000;

    /**
     * A configuration key used as-is; unlike the %s templates below it takes no argument.
     */
    public final static String SYS_CONFIG_INVOICE_LOCK = "invoiceLock";

    /**
     * 操作处理中
     */
    public final static String OPT_PROCESSING = "%s处理中。";


    /**
     * 批量动作最大操作个数
     */
    public final static Integer MAX_ABANDON_COUNT = 500;


    /**
     * 作废发票前缀
     */
    public final static String ABANDON_INVOICE_PRE_FIX = "abandon_invoice";

    /**
     * 正式发票表名
     */
    public final static String INV_SELLER_INVOICE = "inv_seller_invoice";
    /**
     * 预制发票表名
     */
    public final static String INV_SELLER_PRE_INVOICE = "inv_seller_pre_invoice";
    /**
     * 正式发票文件表名
     */
    public final static String INV_SELLER_ISSUE_RECORD = "inv_seller_issue_record";

    /**
     * 正式发票重复表名
     */
    public final static String INV_SELLER_REPEAT_INVOICE = "inv_seller_repeat_invoice";

    /**
     * 正式发票字段
     */
    public final static List<String> INVOICE_FIELDS = Arrays.stream(InvSellerInvoiceDocument.class
                    .getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());
    /**
     * 预制发票字段
     */
    public final static List<String> PRE_INVOICE_FIELDS = Arrays.stream(PreInvoiceDocument.class
                    .getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    /**
     * 正式发票文件字段
     */
    public final static List<String> ISSUE_RECORD_FIELDS = Stream.of(InvSellerIssueRecordEntity.class
                    .getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    /**
     * 正式发票
     */
    public final static List<String> INVOICE_ENTITY_FIELDS = Arrays.stream(InvSellerInvoiceEntity.class
                    .getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    static {
        // getDeclaredFields omits inherited fields, so "id" is appended by name; this block must
        // stay below the list's initializer, because a block placed earlier would find the field
        // still null.
        INVOICE_ENTITY_FIELDS.add("id");
    }

    /**
     * 正式发票重复发票
     */
    public final static List<String> REPEAT_INVOICE_FIELDS = Stream.of(InvSellerRepeatInvoiceEntity.class
                    .getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .collect(Collectors.toList());

    static {
        // As with INVOICE_ENTITY_FIELDS, "id" is added after the reflected names, so it ends up
        // last in the list.
        REPEAT_INVOICE_FIELDS.add("id");
    }



    /**
     * Field names of the ext entity minus id, both tax numbers, paperDrawDate, the two timestamps
     * and sellerGroupId; StringUtils.equalsAny matches those names exactly and case-sensitively.
     */
    public final static List<String> INVOICE_EXT_UNIQUE_FIELDS = Stream
            .of(InvSellerInvoiceExtEntity.class.getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .filter(r->!StringUtils.equalsAny(r,
                    "id",
                    "sellerTaxNo",
                    "purchaserTaxNo",
                    "paperDrawDate",
                    "createTime",
                    "updateTime",
                    "sellerGroupId"))
            .collect(Collectors.toList());

    /**
     * Lazy runs this supplier once, on the first get(), and every later get() returns that same
     * mutable HashSet, so all callers share one instance. Members are the value() strings of seven
     * InvoiceType constants, so contains has to be called with the string form, not the enum
     * constant.
     */
    public static final Lazy<Set<String>> RED_ISSUE_INVOICE_TYPE_CHECK = Lazy.of(() -> {
        Set<String> set = Sets.newHashSet();
        set.add(InvoiceType.SPECIAL.value());
        set.add(InvoiceType.SPECIAL_ELECTRONIC.value());
        set.add(InvoiceType.QS.value());
        set.add(InvoiceType.QC.value());
        set.add(InvoiceType.SZ.value());
        set.add(InvoiceType.CZ.value());
        set.add(InvoiceType.VZ.value());
        return set;
    });

    /**
     * Built the same way from RedConfirmationApplyStatus getValue() strings;
     * WAIT_FOR_BUYER_CONFIRM is added twice and a set keeps one copy, so it holds at most three
     * entries.
     */
    public static final Lazy<Set<String>> NORMAL_RED_CONFIRMATION_APPLY_STATUS = Lazy.of(() -> {
        Set<String> set = Sets.newHashSet();
        set.add(RedConfirmationApplyStatus.WITHOUT_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.getValue());
        set.add(RedConfirmationApplyStatus.CONFIRMED.getValue());
        return set;
    });

    /**
     * Takes one argument, e.g. String.format(SPLIT_REDIS_LOCK_KEY, 42) gives
     * "split_result_lock_42".
     */
    public static final String SPLIT_REDIS_LOCK_KEY = "split_result_lock_%s";

    /**
     * 红字信息同步成功状态码
     */
    public static final Integer RED_NOTIFICATION_SYNC_SUCCESS_STATUS = 2;

    /**
     * 红字信息撤销成功状态码
     */
    public static final Integer RED_NOTIFICATION_REVOKE_SUCCESS_STATUS = 2;

    /**
     * 最大尝试发起红字次数
     */
    public static final int MAX_RED_NO_SYNC_NUMBER = 1500;


    /**
     * A literal suffix with no placeholder, so it is joined by concatenation rather than
     * String.format.
     */
    public static final String drawInvAfter = "-D";


    /**
     * Template with one %s; formatting it with "A1" gives "bill_forbid_invalid_A1".
     */
    public final static String BILL_FORBID_INVALID = "bill_forbid_invalid_%s";

    /**
     * 空白税控发票，发票开具失败失败后，是否继续开票
     */
    public static final String SELLER_CONFIG_SK_PAPER_CONTINUE_ISSUE_WHEN_FAIL = "skPaperContinueIssueWhenFail";

    /**
     * 开票申请配置，是否可以同时查看出票人开具的发票
     */
    public static final String QD_CASHIER_AND_INVOICER_VIEW_CONFIG = "qdCashierAndInvoicerViewConfig";

    /**
     * 界面配置，是否展示收款人、复核人信息
     */
    public static final String SELLER_CONFIG_QD_SHOW_PAYEE_REVIEWER = "checkEIvoiceDisplayOthers";

    /**
     * 开票的时候，凭证管控配置
     */
    public static final String SELLER_CONFIG_QD_VOUCHER_CONTROL = "qdVoucherControl";

    /**
     * 全电销方抬头配置
     */
    public static final String SELLER_CONFIG_QD_SELLER_TITLE = "qdSellerTitle";


    /**
     * 是否自动设置开票人标记
     */
    public static final String SELLER_CONFIG_IS_AUTO_SELECT_ISSUER_FLAG = "isAutoSelectIssuerFlag";


    /**
     * 全电是否强制反算税额
     */
    public static final String SELLER_CONFIG_QD_FORCE_BACK_CALCULATE_TAX_AMOUNT = "qdForceBackCalculateTaxAmount";


    /**
     * 是否自动确认标记
     */
    public static final String SELLER_CONFIG_IS_AUTO_CONFIRM_FLAG = "redBillAutoConfirmFlag";

    /**
     * Two fixed cargo-name strings with different text, so a comparison against one does not match
     * the other.
     */
    public static final String RED_SALE_LIST_CARGO_NAME = "详见对应正数发票及清单";

    public static final String MINERAL_RED_SALE_LIST_CARGO_NAME = "详见销售退回清单";


    /**
     * Single-entry map from one tax code string to another; Map.get on any other code returns null
     * rather than the code itself, whereas getOrDefault(code, code) leaves unmapped codes
     * unchanged.
     */
    public static final Lazy<Map<String, String>> OLD_TO_NEW_TAX_CODE_MAP = Lazy.of(() -> {
        Map<String, String> taxCodeMap = Maps.newHashMap();
        taxCodeMap.put("4060000000000000000", "4069900000000000000");
        return taxCodeMap;
    });

    /**
     * 1000 ms after the Unix epoch, i.e. one second past it, held as one shared java.util.Date
     * instance.
     */
    public static final Date MYSQL_TIMESTAMP_MIN_VALUE = Date.from(Instant.ofEpochMilli(1000));

    /**
     * A prefix ending in a colon, not a %s template, so a key is built by concatenation, e.g.
     * prefix + "123" gives "op_red_confirm:123".
     */
    public static final String RED_CONFIRMATION_REDIS_LOCK = "op_red_confirm:";


    /**
     * 数电单价最多16位，其中小数点后13位
     */
    public final static Integer SD_UNIT_PRICE_MAX_LENGTH = 16;

    /**
     * 数电单价最多16位，其中小数点后13位
     */
    public final static Integer SD_UNIT_PRICE_MAX_SCALE = 13;

    /**
     * 预制发票锁key
     */
    public final static String INVOICE_PRE_REVERSE_LOCK = "invoice_pre_reverse_lock_%s";
    /**
     * 预制发票开具锁key
     */
    public final static String PRE_INVOICE_ISSUE_LOCK = "pre_invoice_issue_lock_%s";

    /**
     * 一车一票默认备注常量
     */
    public final static String VEHICLE_DEFAULT_REMARK = "一车一票";

    /**
     * 正式发票车货明细字段
     */
    public final static List<String> INVOICE_VEHICLE_UNIQUE_FIELDS = Stream
            .of(InvSellerInvoiceVehicleInfoEntity.class.getDeclaredFields())
            .filter(r->!r.isSynthetic())
            .map(Field::getName)
            .filter(r->!StringUtils.equalsAny(r,
                    "ext1",
                    "ext2",
                    "sellerGroupId",
                    "paperDrawDate"))
            .collect(Collectors.toList());

}
