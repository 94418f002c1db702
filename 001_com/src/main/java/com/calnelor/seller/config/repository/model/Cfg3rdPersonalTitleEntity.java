package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_3rd_personal_title.
 */
@Data
public class Cfg3rdPersonalTitleEntity {
    private Long id;

    private Date createTime;

    private Date updateTime;

    private Boolean isDeleted;

    private Boolean isDefault;

    private String wxOpenId;

    private String aliUserId;

    private String buyerTitleType;

    private String buyerCompanyName;

    private String buyerTaxNo;

    private String buyerBankName;

    private String buyerBankNo;

    private String buyerAddress;

    private String buyerPhone;

    private String receivePhone;

    private String receiveMail;

    /**
     * The flag is_default under the name the DTO copies as "default".
     */
    public Boolean getDefault() {
        return isDefault;
    }

    /**
     * The flag is_deleted under the name the DTO copies as "deleted".
     */
    public Boolean getDeleted() {
        return isDeleted;
    }
}
