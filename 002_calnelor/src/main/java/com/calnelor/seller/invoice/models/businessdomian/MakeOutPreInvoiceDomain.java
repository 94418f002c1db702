/*
 * Carries the input for a pre-invoice make-out request: device and terminal identifiers, the
 * selected pre-invoice ids and entities, the next invoice number and code, and lookup maps keyed
 * by pre-invoice id. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * so the class only holds state and runs no logic of its own.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.google.common.collect.Maps;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class MakeOutPreInvoiceDomain {

    private Long deviceId;

    private String deviceUn;

    private Long terminalId;

    private String terminalUn;

    private String groupId;

    private String companyId;

    private String newCompanyName;

    private List<Long> preInvoiceIds;

    private List<Long> leftPreInvoiceIds;

    private Integer releaseType;

    private MakeOutType makeOutType;

    private OperationType operationType;

    private String nextInvoiceNo;

    private String nextInvoiceCode;

    private List<InvSellerPreInvoiceEntity> preInvoiceEntityList;

    private TerminalType terminalType;

    private long serialNo;

    private long txId;

    private String invoiceType;

    private String backupDrawer;

    private String terminalCode;

    private boolean autoFlag;

    private Integer autoInvoiceFlag;

    private String reason;

    private String retryTraceNo;

    private List<Sort> sort;

    /**
     * Starts as an empty map, so callers can put entries without a null check; a setter call can
     * still replace it with null.
     */
    private Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();

    /**
     * Defaults to 0, as isNaturalSystemFlag defaults to FALSE, so these boxed fields read as
     * non-null until they are set otherwise.
     */
    private Integer from = 0;

    private String issuer;

    private Boolean isNaturalSystemFlag = Boolean.FALSE;

    private Integer deployType;

    /**
     * Also starts empty, so lookups return null for a missing key rather than failing on a null
     * map.
     */
    private Map<String, RedConfirmationData> redConfirmationDataMap = Maps.newHashMap();

}
