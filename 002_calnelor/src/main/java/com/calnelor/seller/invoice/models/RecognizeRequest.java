/*
 * Recognition request: file content and suffix as text, grouping fields and a callback URL.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class RecognizeRequest {

    private String title;

    private String group;

    private String scene;

    private String fileSuffix;

    private String file;

    private String reserved;

    private String callbackUrl;
}
