/*
 * Message body for the messaging middle service, with Lombok accessors: title, content, receiver
 * ids, receiver app ids and string extension parameters.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import java.util.HashMap;
import java.util.ArrayList;
import lombok.Data;

@Data
public class MessageMiddleRequest {

    private String title;

    private String content;

    private ArrayList<Long> receiverIds;

    private ArrayList<Long> receiverAppIds;

    private HashMap<String,String> extendParam;
}
