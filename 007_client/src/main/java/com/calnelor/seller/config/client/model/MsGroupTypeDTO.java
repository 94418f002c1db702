/*
 * Groups a list of business-object metadata entries under one object type, with Lombok generating
 * the accessors.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 *
 * 按业务类型
 *
 */
@Data
public class MsGroupTypeDTO implements Serializable {

    private String objType;

    private List<MsBusinessObjDTO> metaList;

}
