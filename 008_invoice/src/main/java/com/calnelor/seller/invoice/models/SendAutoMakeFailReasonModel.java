/*
 * Plain data holder for a response with bill numbers, a count, a code, a message and a list of
 * per-item status entries; Lombok generates accessors for every field.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SendAutoMakeFailReasonModel {

    String salesBillNos;

    String extJson;

    Integer preInvoiceCount;

    String code;

    String msg;

    List<StatusInfo> processlist;

    public static @Data class StatusInfo{

        String pid;

        String errorCode;
        String errorMsg;

        String suspectedFlag;

        /**
         * Jackson writes this amount as a JSON string, so the decimal value is not emitted as a
         * JSON number.
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        private BigDecimal amountWithTax;

    }
}
