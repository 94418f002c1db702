package com.calnelor.seller.config.util.message;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * A message for the inbox of the message center: title, content, the receiving users and apps,
 * and extra parameters such as a download url.
 */
@Data
public class MessageMiddleRequest {

    private String title;

    private String content;

    private List<Long> receiverIds;

    private List<Long> receiverAppIds;

    private Map<String, String> extendParam;
}
