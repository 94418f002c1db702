/*
 * Request body naming which bills and bill items to change, with the field/value pairs to write on
 * the main records and on the items. Jackson reads and writes it, and Swagger documents it.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class UpdatePreInvoiceAndInvoiceExtFieldsRequest {

    //业务单id
    @ApiModelProperty("业务单id")
    @JsonProperty("billIds")
    private List<Long> billIds;

    //业务单明细id
    @ApiModelProperty("业务单明细id")
    @JsonProperty("billItemIds")
    private List<Long> billItemIds;

    //主信息要修改的字段和信息
    @ApiModelProperty("主信息要更新的字段和信息")
    @JsonProperty("mainFieldMessages")
    private List<FieldAndValue> mainFieldMessages;

    //明细要修改的字段和信息
    @ApiModelProperty("明细要更新的字段和信息")
    @JsonProperty("itemFieldMessages")
    private List<FieldAndValue> itemFieldMessages;

    public List<Long> getBillIds() {
        return billIds;
    }

    /**
     * Setters keep the passed list as is, with no null check or copy. Nothing here checks that the
     * id lists and the field lists agree.
     */
    public void setBillIds(List<Long> billIds) {
        this.billIds = billIds;
    }

    public List<Long> getBillItemIds() {
        return billItemIds;
    }

    public void setBillItemIds(List<Long> billItemIds) {
        this.billItemIds = billItemIds;
    }

    public List<FieldAndValue> getMainFieldMessages() {
        return mainFieldMessages;
    }

    public void setMainFieldMessages(List<FieldAndValue> mainFieldMessages) {
        this.mainFieldMessages = mainFieldMessages;
    }

    public List<FieldAndValue> getItemFieldMessages() {
        return itemFieldMessages;
    }

    public void setItemFieldMessages(List<FieldAndValue> itemFieldMessages) {
        this.itemFieldMessages = itemFieldMessages;
    }
}
