/*
 * Holds the state for one make-out request as a mutable bean: device and terminal identity, the
 * pre-invoice ids and entities to issue, issuing options, seller and buyer control flags, and
 * per-invoice maps. Lombok generates every getter, setter, equals, hashCode and toString, so the
 * class holds only data and needs no call order.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import lombok.Data;
import lombok.ToString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
@ToString
public class MakeOutPreInvoiceDomain {



    private Long deviceId;
    //设备-单位
    private String deviceUn;
    private Long terminalId;
    private String terminalUn;
    private String groupId;
    private String companyId;
    private String newCompanyName;

    /**
     * The lists and entity fields start null, and only the maps and a few flags get initial
     * values, so readers must null-check these.
     */
    private List<Long> preInvoiceIds;

    private List<Long> leftPreInvoiceIds;

    private Integer releaseType;

    private MakeOutType makeOutType;

    private OperationType operationType;

    private String nextInvoiceNo;

    private String nextInvoiceCode;

    private List<InvSellerPreInvoiceEntity> preInvoiceEntityList;

    private TerminalType terminalType;

    /**
     * serialNo and txId are primitive longs, so an unset value reads as 0, never null.
     */
    private long serialNo;

    private long txId;


    private String invoiceType;

    private String backupDrawer;

    private String terminalCode;

    /**
     * Primitive, so it reads false until set, while autoInvoiceFlag below is a boxed Integer that
     * can stay null.
     */
    private boolean autoFlag;

    //1自动开票 0手工开票
    private Integer autoInvoiceFlag;

    private String reason;

    private String retryTraceNo;

    private List<Sort> sort;


    /**
     * Starts as an empty map, so entries can be put without creating the map first.
     */
    private Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();


    /**
     * Defaults to 0 rather than null, so reading it as an int works unless a setter stores null.
     */
    private Integer from = 0;

    //代开时的出票人
    private String issuer;

    private Boolean isNaturalSystemFlag = false;
    /**
     * These boxed flags default to false, but the setters accept null, so code that unboxes them
     * can still fail.
     */
    private Boolean isAppointedIssuer = false;
    /**
     * 红字自动开具-原因
     * 
     *    key.preInvoiceId
     *    value.reason 原因
     */
    Map<Long, String> redMakingReasonMap = Maps.newHashMap();
    //组网方式：1单机 2线上 3线下
    private Integer deployType;

    private Map<String, InvoiceResultMessage.Result> redIssuedInvoiceMap = Maps.newHashMap();


    /**
     *
     * 销方管控：true 管控  false不管控
     */
    private Boolean sellerControl;
    /**
     * 购方管控：true 管控  false不管控
     */
    private Boolean purchaserControl;

    /**
     *
     * sellerAddressTel 销方管控：true 管控  false不管控
     */
    private Boolean sellerAddressTelControl;
    /**
     * 购方管控：true 管控  false不管控
     */
    private Boolean purchaserAddressTelControl;

    //true 使用规则中销方购方管控 false 使用其他配置
    private Boolean sellerPurchaserControlFromRule;

    /**
     * 是否整电子发票导入
     */
    private boolean redAllEleInvoice;


    private Long sellerGroupId;


    //企点批量开票，强制后计算金额开票
    private Boolean qdForceBackCalculateTaxAmount = false;

    /** 是否开票时查询电子发票影像 */
    private Boolean isQueryingRedInvoice;
    //企点预制发票是否传递经办人参数
    /**
     * true: 经办人：只要发起的时候填了 那么发票就显示 填的是啥就是啥
     * false: 经办人：例如张三 在检测中心又录入了经办人 李四 那么现在显示的是张三 因为检测中心的时候带到组网那边的还是张三
     */
    private Boolean qdPassOperator = null;
    /**
     * Defaults to false, while qdPassOperator above starts null and so can be true, false or
     * unset.
     */
    private Boolean filterIllegal = false;

    /**
     * Starts empty like the other map fields, so it is null only if a setter replaces it.
     */
    private Map<String, String> redLetterStatusMap = new HashMap<>();



}
