package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * A site message sent through the middle platform's message inbox: title, content, the users
 * and apps that receive it, and extra parameters (such as a download url).
 */
@Data
public class MessageMiddleRequest {
    private String title;
    private String content;
    private List<Long> receiverIds;
    private List<Long> receiverAppIds;
    private Map<String, String> extendParam;
}
