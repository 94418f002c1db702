package com.calnelor.bizorder.settings.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 元数据删除请求: the ids of the items to delete.
 */
@Data
public class MsMataDataDeleteRequest {
    private List<Long> items = new ArrayList<>();

    public MsMataDataDeleteRequest items(List<Long> items) {
        this.items = items;
        return this;
    }
}
