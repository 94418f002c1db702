/*
 * Holds twenty-five free-form String slots, ext1 to ext25, five more than DetailExtendedAttrs,
 * with no meaning fixed here.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("扩展字段")
public class ExtendedAttrs {

    /**
     * Field order fixes the all-args constructor's parameter order, so adding or moving a slot
     * shifts every later positional argument.
     */
    @ApiModelProperty(value = "ext1")
    private String ext1;
    @ApiModelProperty(value = "ext2")
    private String ext2;
    @ApiModelProperty(value = "ext3")
    private String ext3;
    @ApiModelProperty(value = "ext4")
    private String ext4;
    @ApiModelProperty(value = "ext5")
    private String ext5;
    @ApiModelProperty(value = "ext6")
    private String ext6;
    @ApiModelProperty(value = "ext7")
    private String ext7;
    @ApiModelProperty(value = "ext8")
    private String ext8;
    @ApiModelProperty(value = "ext9")
    private String ext9;
    @ApiModelProperty(value = "ext10")
    private String ext10;
    @ApiModelProperty(value = "ext11")
    private String ext11;
    @ApiModelProperty(value = "ext12")
    private String ext12;
    @ApiModelProperty(value = "ext13")
    private String ext13;
    @ApiModelProperty(value = "ext14")
    private String ext14;
    @ApiModelProperty(value = "ext15")
    private String ext15;
    @ApiModelProperty(value = "ext16")
    private String ext16;
    @ApiModelProperty(value = "ext17")
    private String ext17;
    @ApiModelProperty(value = "ext18")
    private String ext18;
    @ApiModelProperty(value = "ext19")
    private String ext19;
    @ApiModelProperty(value = "ext20")
    private String ext20;
    @ApiModelProperty(value = "ext21")
    private String ext21;
    @ApiModelProperty(value = "ext22")
    private String ext22;
    @ApiModelProperty(value = "ext23")
    private String ext23;
    @ApiModelProperty(value = "ext24")
    private String ext24;
    /**
     * ext21 to ext25 have no counterpart in DetailExtendedAttrs, so copying between the two by
     * property name drops these five.
     */
    @ApiModelProperty(value = "ext25")
    private String ext25;
}
