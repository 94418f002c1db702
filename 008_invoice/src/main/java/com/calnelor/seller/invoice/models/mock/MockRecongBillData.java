/*
 * Takes headers as a JSON string plus a message body and copies them into a nested RecongBillData
 * whose origin is always set to DIRECT.
 */
package com.calnelor.seller.invoice.models.mock;

import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.xplatframework.utils.JsonUtils;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class MockRecongBillData implements Serializable {

    private String headers;

    private String messageBody;

    /**
     * Created with the holder so initRecongBillData can set fields on it directly; each call
     * overwrites the previous values.
     */
    private RecongBillData recongBillData = new RecongBillData();

    public void initRecongBillData(){

        Map mapHeaders = JsonUtils.writeFastJsonToObject(headers, Map.class);
        recongBillData.setHeaders(mapHeaders);
        recongBillData.setMessageBody(messageBody);
        recongBillData.setInvoiceOrigin(InvoiceOriginEnum.DIRECT);
    }

    @Data
    public static class RecongBillData implements Serializable{

        private String messageBody;

        private InvoiceOriginEnum invoiceOrigin;

        private Map headers;

    }

}
