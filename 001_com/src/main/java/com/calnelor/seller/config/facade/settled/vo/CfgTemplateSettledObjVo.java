/*
 * Subclass of the settled-object template entity that adds no fields of its own.
 */
package com.calnelor.seller.config.facade.settled.vo;

import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import lombok.Data;

@Data
public class CfgTemplateSettledObjVo extends CfgTemplateSettledObjEntity {
}
