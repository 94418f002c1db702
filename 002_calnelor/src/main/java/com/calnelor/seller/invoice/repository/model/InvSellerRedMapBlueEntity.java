/*
 * Links a red pre-invoice to its blue pre-invoice and to the original blue pre-invoice, with the
 * red invoice id, a lock flag and a status, scoped by seller group.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_red_map_blue.
 */
@Data
public class InvSellerRedMapBlueEntity extends BaseEntity {
    private Long id;

    private Long bluePreId;

    private Date createTime;

    private Long originBluePreId;

    private Long redPreId;

    private Long sellerGroupId;

    private Date updateTime;

    private Long redInvId;

    private Integer lockFlag;

    private Integer status;
}
