/*
 * @Data equals uses both the type and the receiver, which lets the Set in CenterPlatformEmailVo
 * drop repeats.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class ReceiverEmail {

    private String receiverType;

    private String receiver;
}
