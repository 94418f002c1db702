package com.calnelor.seller.invoice.listener.model;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 蚂蚁协同预制发票主信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AntPreInvoiceEntity extends InvSellerPreInvoiceEntity {

    /**
     * 是否锁定
     */
    private Integer isLock;

    /**
     * 红字信息标识
     */
    private String redNotificationFlag;

    /**
     * 外部业务单id
     */
    private String externalId;
}
