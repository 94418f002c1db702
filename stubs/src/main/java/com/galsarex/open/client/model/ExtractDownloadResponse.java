/*
 * Stand-in for the outside open-API client model com.galsarex.open.client.model.ExtractDownloadResponse
 * (not on Maven Central): the downloaded extracted invoice, its protobuf bytes as result (base64 in JSON).
 */
package com.galsarex.open.client.model;

import lombok.Data;

@Data
public class ExtractDownloadResponse {
    private String code;
    private String message;
    private byte[] result;
}
