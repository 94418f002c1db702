/*
 * Pre-invoice status strings, operation and page-size limits, a cache key prefix, a -1 BigDecimal
 * marker and two field-name lists built by reflection when the class loads. The vehicle list drops
 * synthetic fields and the names ext1, ext2 and sellerGroupId; the document list keeps every
 * declared name of PreInvoiceDocument. The cache key prefix ends in an underscore and has no
 * placeholder, so an id is appended by concatenation.
 */
package com.calnelor.seller.invoice.constant;

import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * DATA_DELETE is a BigDecimal, so compare it with compareTo: new BigDecimal(-1).equals(new
 * BigDecimal("-1.00")) is false because the scales differ, while compareTo returns 0.
 */
public class PreInvoiceConstant {


    /**
     * 预制发票 开票状态 FP_KPZT_DKP（待开票）
     */
    public final static String PENDING_INVOICE = "pending_invoice";

    /**
     * 预制发票 开票状态 FP_KPZT_CLZ （处理中）
     */
    public final static String PROCESSING = "processing";

    /**
     * 开票操作数量限制
     */
    public final static int MAKE_OUT_LIMIT = 300;

    /**
     * 单次开票分页
     */
    public final static int PAGE_SIZE = 500;
    /**
     * 预制发票redis缓存key
     */
    public final static String PRE_INVOICE_PREVIEW_REDIS = "sellerInvoice:preInvoicePreviewRedis_";

    /**
     * 控制后台删除 添加的明细字段
     */
    static public final BigDecimal DATA_DELETE = new BigDecimal(-1);

    /**
     * 预制发票字段
     */
    public final static List<String> PRE_INVOICE_DOCUMENT_FIELDS = Arrays.stream(PreInvoiceDocument.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList());
    /**
     * 预制发票一车一票字段
     */
    public final static List<String> PRE_INVOICE_VEHICLE_UNIQUE_FIELDS = Stream
            .of(InvSellerPreInvoiceVehicleInfoEntity.class.getDeclaredFields())
            .filter(r -> !r.isSynthetic())
            .map(Field::getName)
            .filter(r->!StringUtils.equalsAny(r,
                    "ext1",
                    "ext2",
                    "sellerGroupId"))
            .collect(Collectors.toList());
}
