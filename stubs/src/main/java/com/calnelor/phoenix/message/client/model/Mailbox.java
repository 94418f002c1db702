/*
 * Stand-in for Mailbox of the message (e-mail, OSS) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.message.client.model;

import lombok.Data;

@Data
public class Mailbox {
    private String address;
}
