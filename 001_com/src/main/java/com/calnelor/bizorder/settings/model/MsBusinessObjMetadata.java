package com.calnelor.bizorder.settings.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 业务对象字段元数据
 *
 */
@Data
public class MsBusinessObjMetadata {
    /**
     * 业务对象字段元数据ID
     */
    private Long businessObjMetadataId = null;
    /**
     * 业务对象ID
     */
    private Long businessObjId = null;
    /**
     * 字段名
     */
    private String fieldName = null;
    /**
     * 字段Key
     */
    private String bizorderFieldKey = null;
    /**
     * 字段显示名
     */
    private String fieldDisplayName = null;
    /**
     * 字段所在组别
     */
    private String fieldGroup = null;
    /**
     * 字段所在组别名称
     */
    private String fieldGroupName = null;
    /**
     * 字段所在组别排列顺序
     */
    private Integer fieldGroupIndex = null;
    /**
     * 是否必填
     */
    private Integer fieldRequired = 0;
    /**
     * 字段类型
     */
    private String fieldType = null;
    /**
     * 字段查询类型
     */
    private String fieldQueryType = null;
    /**
     * 枚举字段值
     */
    private List<MsEnumBean> fieldEnumValue = new ArrayList<MsEnumBean>();
    /**
     * 字段长度
     */
    private Integer fieldLength = null;
    /**
     * 变动表格前端呈现排列序号
     */
    private Integer fieldSort = null;
    /**
     * 申请页字段排列行
     */
    private Integer fieldGridRow = null;
    /**
     * 申请页字段排列列
     */
    private Integer fieldGridColumn = null;
    /**
     * 申请页字段排列可见性
     */
    private Integer fieldVisible = 1;
    /**
     * 申请页字段排列可编辑性
     */
    private Integer fieldReadonly = 0;
    /**
     * 申请页字段类型
     */
    private String displayType = null;
    /**
     * 字段对应URL
     */
    private String associativeUrl = null;
    /**
     * 是否虚拟字段
     */
    private Integer virtual = 0;
    /**
     * 是否固定
     */
    private Integer fixed = 1;
    /**
     * 是否固定更新
     */
    private Integer fixedUpdate = 1;
    /**
     * 是否为经常使用字段
     */
    private Integer commonUsed = 1;
    /**
     * 字段默认值
     */
    private List<String> fieldDefaultValue = new ArrayList<String>();
    
}
