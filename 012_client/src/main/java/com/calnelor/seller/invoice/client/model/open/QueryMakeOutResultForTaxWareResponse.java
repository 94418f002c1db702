/*
 * Extends the shared Response with a serial number and offers a static factory that fills code,
 * message and serialNo in one call.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.calnelor.xplatframework.model.Response;
import lombok.Data;

@Data
public class QueryMakeOutResultForTaxWareResponse extends Response {

    private String serialNo;

    /**
     * 构建API返回结果
     *
     * @param code
     * @param message
     * @param serialNo
     * @param <T>
     * @return
     */
    public static <T> Response<T> from(Integer code, String message, String serialNo) {

        QueryMakeOutResultForTaxWareResponse response = new QueryMakeOutResultForTaxWareResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setSerialNo(serialNo);

        // The class extends raw Response, so this instance is returned as whatever Response<T> the
        // caller asks for; only code, message and serialNo are set.
        return response;
    }
}
