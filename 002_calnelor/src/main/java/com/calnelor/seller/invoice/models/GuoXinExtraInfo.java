/*
 * String holder for the recipient's phone and email plus five free extension values, ext1 to ext5;
 * Lombok generates accessors, equality and both constructors.
 */
package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GuoXinExtraInfo {

    /**
     * 收票人电话
     */
    private String receiveUserTel;

    /**
     * 收票人邮箱
     */
    private String receiveUserEmail;

    /**
     * 扩展值
     */
    private String ext1;

    /**
     * 扩展值
     */
    private String ext2;

    /**
     * 扩展值
     */
    private String ext3;

    /**
     * 扩展值
     */
    private String ext4;

    /**
     * 扩展值
     */
    private String ext5;

}
