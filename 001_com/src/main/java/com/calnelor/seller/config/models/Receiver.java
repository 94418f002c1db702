package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A receiver of inventory warnings: the address and its type (InventoryReceiverType value).
 */
@Data
public class Receiver {
    private String receiver;
    private String receiverType;
}
