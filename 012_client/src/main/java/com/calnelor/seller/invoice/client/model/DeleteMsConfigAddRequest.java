/*
 * Declares no members of its own, so it carries exactly the fields of MsConfigAddRequest.
 */
package com.calnelor.seller.invoice.client.model;

public class DeleteMsConfigAddRequest extends MsConfigAddRequest {
}
