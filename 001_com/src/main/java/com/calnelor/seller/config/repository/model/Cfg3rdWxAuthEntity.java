package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_3rd_wx_auth.
 */
@Data
public class Cfg3rdWxAuthEntity {
    private Long id;

    private String appId;

    private String accessToken;

    private String refreshToken;

    private Integer type;

    private Integer status;

    private Date createTime;

    private Date updateTime;

    private Boolean isDeleted;

    private Date unauthorizedTime;

    private Date expiresTime;

    private String thirdPartyCode;

    private Date authorizedTime;

    private String sPappid;

    /**
     * The column s_pappid keeps the accessor names that MyBatis Generator gave it (setsPappid).
     */
    public String getsPappid() {
        return sPappid;
    }

    public void setsPappid(String sPappid) {
        this.sPappid = sPappid;
    }
}
