/*
 * Serializable data holders describe a settled template configuration as a list of template
 * objects, each carrying its own list of field metadata records. Lombok generates the accessors,
 * equals, hashCode and toString for all three classes, and both nested classes also get
 * no-argument and all-argument constructors. The static convert method is the only code here that
 * derives a template object's invoice type and tax source, reading them from its template code. It
 * must run after that code is set.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
public class SettledTemplateConifgVo implements Serializable {
    /**
     * No initializer, so this list stays null until a setter assigns it.
     */
    private List<CfgTemplateObjVo> cfgTemplateObjVoList;



    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CfgTemplateObjVo implements Serializable {


        private Long templateObjId;

        private String templateObjCode;
        private String templateObjName;

        private String templateObjDesc;

        private String templateObjType;

        private String industryCode;

        private Date createTime;

        private Long createUser;

        private Date updateTime;

        private Long updateUser;

        /**
         * 发票类型
         */
        private String invoiceType;

        /**
         * 税源：01进项 02 销项
         */
        private String taxInvoiceSource;


        List<CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList;

        /**
         * 从模板编码中按 "-" 拆分出发票类型（第3段）和税源（第4段）
         */
        public static void convert(CfgTemplateObjVo cfgTemplateObjVo){
            // A null or blank code returns early and leaves invoiceType and taxInvoiceSource as
            // they were; the argument itself must not be null, or the getter call throws.
            if(StringUtils.isBlank(cfgTemplateObjVo.getTemplateObjCode())){
                return;
            }
            // String.split drops trailing empty segments, so "A-B-C-" yields only three parts; for
            // "A-B-C-D" the list is [A, B, C, D].
            List<String> templateObjCodeList = Arrays.asList(cfgTemplateObjVo.getTemplateObjCode().split("-"));
            // Index 2 is the third segment: "A-B-C-D" gives "C", while a code with fewer than
            // three segments gets an empty string rather than null.
            cfgTemplateObjVo.setInvoiceType(templateObjCodeList.size() > 2 ? templateObjCodeList.get(2) : "");
            // Index 3 is the fourth segment: "A-B-C-D" gives "D", but "A-B-C" leaves the tax
            // source null, unlike the empty string used for invoiceType.
            cfgTemplateObjVo.setTaxInvoiceSource(templateObjCodeList.size() > 3 ? templateObjCodeList.get(3) : null);
        }
    }

    /**
     * One field definition per instance, carrying display, validation and layout settings for a
     * template object's form.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CfgTemplateObjMetadataVo implements Serializable {
        /**
         * 模板业务对象元数据id
         */
        private Long businessObjMetadataId;

        /**
         * 模板业务对象id
         */
        private Long businessObjId;

        /**
         * 字段名称
         */
        private String fieldName;

        /**
         * 字段显示名称
         */
        private String fieldDisplayName;

        /**
         * 字段分组
         */
        private String fieldGroup;

        /**
         * 字段分组名称
         */
        private String fieldGroupName;

        /**
         * 字段分组序号
         */
        private Integer fieldGroupIndex;

        /**
         * 是否必填 1-是 0-否
         */
        private Integer fieldRequired;

        /**
         * 字段类型 text-文本 number-数字 select-下拉
         */
        private String fieldType;

        /**
         * 字段查询类型 0-不做查询 1-精确查询 2-模糊查询 3-时间查询
         */
        private String fieldQueryType;

        /**
         * 字段枚举值
         */
        private String fieldEnumValue;

        /**
         * 字段默认值
         */
        private String fieldDefaultValue;

        /**
         * 字段长度
         */
        private Integer fieldLength;

        /**
         * 字段排序
         */
        private Integer fieldSort;

        /**
         * 字段网格行
         */
        private Integer fieldGridRow;

        /**
         * 字段网格列
         */
        private Integer fieldGridColumn;

        /**
         * 字段是否可见 1-可见 0-不可见
         */
        private Integer fieldVisible;

        /**
         * 字段是否可读 1-可读 0-不可读
         */
        private Integer fieldReadonly;


        /**
         * 字段显示类型 label-标签 input-文本 textarea-多行文本 radio-单选类别 checkbox-多选类别 select-下拉类别 dm-代码类别 detail-明细 date-日期 time-时间
         */
        private String displayType;

        /**
         * 字段关联url
         */
        private String associativeUrl;

        /**
         * 是否是虚拟列; 1是 0否 若是 则是字段值都为空)
         */
        private Integer virtual;

        /**
         * 是否是固定字段; 1是 0否 若是 则数据库字段名以元数据名生成)
         */
        private Integer fixed;

        /**
         * 固定类字段是否可更新; 1是 0否 (若固定类字段则该属性有效 是否可更新该固定类字段)
         */
        private Integer fixedUpdate;

        /**
         * 创建时间
         */
        private Date createTime;

        /**
         * 创建人ID
         */
        private Long createUser;

        /**
         * 更新时间
         */
        private Date updateTime;

        /**
         * 更新人ID
         */
        private Long updateUser;

        /**
         * 是否常用字段
         */
        private Integer commonUsed;


        private String templateObjCode;

        /**
         * Typed String here, whereas CfgTemplateObjVo holds templateObjId as a Long.
         */
        private String templateObjId;

    }

}
