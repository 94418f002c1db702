package com.calnelor.seller.config.util.mail;

import lombok.Data;

/**
 * One receiver of a mail: the address and its type.
 */
@Data
public class Receiver {

    private String receiver;

    private String receiverType;
}
