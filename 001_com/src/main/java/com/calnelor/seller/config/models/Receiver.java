package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A receiver of a mail (an inventory warning or an invoice mail): the address and its type (InventoryReceiverType value).
 */
@Data
public class Receiver {
    private String receiver;
    private String receiverType;
}
