/*
 * Keeps a raw JSON message body together with its parsed AntPreInvoiceAndRelationData form.
 */
package com.calnelor.seller.invoice.models.mock;

import com.calnelor.seller.invoice.models.AntPreInvoiceAndRelationData;
import com.calnelor.xplatframework.utils.JsonUtils;
import lombok.Data;

import java.io.Serializable;

@Data
public class MockDealCrcPreInvoiceAndRelation implements Serializable {

    private String messageBody;

    private AntPreInvoiceAndRelationData antPreInvoiceAndRelationData;

    public void initAntPreInvoiceAndRelationData(){
        // Call only after messageBody is set; later changes to messageBody are not reflected until
        // this runs again.
        this.antPreInvoiceAndRelationData = JsonUtils.writeFastJsonToObject(messageBody,AntPreInvoiceAndRelationData.class);
    }

}
