/*
 * Wraps a list of GroupDto under a content field. The list stays null until set.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

public class GroupResult{

    private List<GroupDto> content;

    public List<GroupDto> getContent() {
        return content;
    }

    public void setContent(List<GroupDto> content) {
        this.content = content;
    }
}
