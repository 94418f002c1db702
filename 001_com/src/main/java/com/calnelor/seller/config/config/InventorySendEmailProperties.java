/*
 * Supplies the sender name and template code for inventory warning emails, which default to 邮件助手
 * and invoiceInventoryWarn when the properties are absent.
 */
package com.calnelor.seller.config.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class InventorySendEmailProperties {

    @Value("${inventory.config.send.email.senderName:邮件助手}")
    private String senderName;
    @Value("${inventory.config.send.email.templateCode:invoiceInventoryWarn}")
    private String templateCode;


}
