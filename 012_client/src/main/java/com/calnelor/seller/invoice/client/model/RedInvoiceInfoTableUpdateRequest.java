/*
 * Holds a request body for updating a pre-invoice's red-letter info table field. It carries a
 * numeric id and one string, serialized by Jackson under the exact annotated keys, with equality
 * based on both values.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Only the string field can be left out when null; the primitive id is always written, so an unset
 * id is sent as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RedInvoiceInfoTableUpdateRequest {
    @JsonProperty("PreInvoiceId")
    private long PreInvoiceId;
    @JsonProperty("RedInvoiceInfoFileld")
    private String RedInvoiceInfoFileld;

    public RedInvoiceInfoTableUpdateRequest() {
    }

    @ApiModelProperty("预制发票id")
    public long getPreInvoiceId() {
        return PreInvoiceId;
    }

    public void setPreInvoiceId(long preInvoiceId) {
        PreInvoiceId = preInvoiceId;
    }

    @ApiModelProperty("红字信息表字段")
    public String getRedInvoiceInfoFileld() {
        return RedInvoiceInfoFileld;
    }

    public void setRedInvoiceInfoFileld(String redInvoiceInfoFileld) {
        RedInvoiceInfoFileld = redInvoiceInfoFileld;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RedInvoiceInfoTableUpdateRequest that = (RedInvoiceInfoTableUpdateRequest) o;
        // Requests are equal when the ids match and the strings are both null or equal; hashCode
        // uses the same two fields.
        return PreInvoiceId == that.PreInvoiceId &&
                Objects.equals(RedInvoiceInfoFileld, that.RedInvoiceInfoFileld);
    }

    @Override
    public int hashCode() {

        return Objects.hash(PreInvoiceId, RedInvoiceInfoFileld);
    }
}
