/*
 * A buyer invoice title for a user known by aliUserId or wxOpenId. It holds buyer bank, address
 * and contact data, where the invoice is received, and default and deleted flags.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
@ApiModel
public class PersonTitleDto {

    @ApiModelProperty("aliUserId")
    private String aliUserId;

    @ApiModelProperty("wxOpenId")
    private String wxOpenId;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("buyerCompanyName")
    private String buyerCompanyName;

    @ApiModelProperty("buyerTitleType")
    private String buyerTitleType;

    @ApiModelProperty("购方税号")
    private String buyerTaxNo;

    @ApiModelProperty("购方银行名称")
    private String buyerBankName;

    @ApiModelProperty("buyerBankNo")
    private String buyerBankNo;

    @ApiModelProperty("购方地址")
    private String buyerAddress;

    @ApiModelProperty("buyerPhone")
    private String buyerPhone;

    @ApiModelProperty("receivePhone")
    private String receivePhone;

    @ApiModelProperty("receiveMail")
    private String receiveMail;

    /**
     * Lombok gives a Boolean field named isDefault the accessors getIsDefault and setIsDefault, so
     * it is a separate bean property from default below.
     */
    @ApiModelProperty("isDefault")
    private Boolean isDefault;

    @ApiModelProperty("isDeleted")
    private Boolean isDeleted;

    @ApiModelProperty("deleted")
    private Boolean deleted;

    /**
     * default is a Java keyword and cannot name a field. The value therefore lives in defaultFlag
     * with the Lombok accessors switched off, and the hand-written getDefault and setDefault
     * expose it as the bean property default.
     */
    @ApiModelProperty("是否默认")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean defaultFlag;

    public Boolean getDefault() {
        return defaultFlag;
    }

    public void setDefault(Boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
