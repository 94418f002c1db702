/*
 * Carries ten separate issuer organization id slots as nullable Longs, and Lombok generates
 * accessors plus a no-arg constructor and an all-args constructor that takes the ids in
 * declaration order, One through Ten.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 仅用于ES查询的属性
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BillOnlyEsQueryAttr implements Serializable {

    /**
     * None of the ten slots is required or checked here.
     */
    private Long issuerOrgIdOne;

    private Long issuerOrgIdTwo;

    private Long issuerOrgIdThree;

    private Long issuerOrgIdFour;

    private Long issuerOrgIdFive;

    private Long issuerOrgIdSix;

    private Long issuerOrgIdSeven;

    private Long issuerOrgIdEight;

    private Long issuerOrgIdNine;

    private Long issuerOrgIdTen;
}
