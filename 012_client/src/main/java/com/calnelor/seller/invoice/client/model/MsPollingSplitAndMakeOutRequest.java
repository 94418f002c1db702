/*
 * Request that polls a split-and-make-out task by its id; null fields, including an unset taskId,
 * are dropped from the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsPollingSplitAndMakeOutRequest {
    @JsonProperty("taskId")
    private String taskId = null;

    /**
     * Has no JsonProperty, so Jackson names it after the Lombok getter; toString leaves it out.
     */
    private String backupDrawer;

    @Override
    public String toString() {
        return "MsPollingSplitAndMakeOutRequest{" +
                "taskId='" + taskId + '\'' +
                '}';
    }
}
