/*
 * Converts business order schemas, with their field lists, between data form and entity form in
 * both directions. A schema conversion copies its plain properties and turns the number policy
 * through its converter. It then hands the field list to a helper that converts each field in
 * turn. Field conversion copies plain properties and runs field type, query method and data type
 * through their own converters. Every public method returns null for null input, and the helpers
 * keep list order, size and null elements.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.BizorderFieldData;
import com.calnelor.bizorder.data.settings.BizorderSchemaData;
import com.calnelor.bizorder.entities.settings.BizorderField;
import com.calnelor.bizorder.entities.settings.BizorderSchema;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so it can be injected where BizorderSchemaConverter is required.
 */
@Component
public class BizorderSchemaConverterImpl implements BizorderSchemaConverter {

    private final FieldDataTypeConverter fieldDataTypeConverter;

    private final BizorderFieldTypeConverter bizorderFieldTypeConverter;

    private final QueryMethodConverter queryMethodConverter;

    private final NumberPolicyConverter numberPolicyConverter;

    /**
     * Constructor injection keeps all four converters final. Each must be non-null, because every
     * schema or field conversion calls at least one of them without a null check.
     */
    @Autowired
    public BizorderSchemaConverterImpl(FieldDataTypeConverter fieldDataTypeConverter, BizorderFieldTypeConverter bizorderFieldTypeConverter,
                                       QueryMethodConverter queryMethodConverter, NumberPolicyConverter numberPolicyConverter) {
        this.fieldDataTypeConverter = fieldDataTypeConverter;
        this.bizorderFieldTypeConverter = bizorderFieldTypeConverter;
        this.queryMethodConverter = queryMethodConverter;
        this.numberPolicyConverter = numberPolicyConverter;

    }

    /**
     * Returns null for null data. Otherwise the entity gets a new field list of newly built field
     * entities, or null if the data has no list.
     */
    @Override
    public BizorderSchema bizorderSchemaDataToEntity(BizorderSchemaData data) {
        if (data == null) {
            return null;
        } else {
            BizorderSchema bizorderSchema = new BizorderSchema();
            bizorderSchema.setId(data.getId());
            bizorderSchema.setCode(data.getCode());
            bizorderSchema.setName(data.getName());
            bizorderSchema.setType(data.getType());
            bizorderSchema.setChannel(data.getChannel());
            bizorderSchema.setDescription(data.getDescription());
            bizorderSchema.setUniqueStrategyKey(data.getUniqueStrategyKey());
            bizorderSchema.setUniqueStrategyOptions(data.getUniqueStrategyOptions());
            // The number policy is the only schema property that changes form. Whatever the
            // converter returns for a null policy is stored as is.
            bizorderSchema.setNumberPolicy(this.numberPolicyConverter.convertTypeEnumToCode(data.getNumberPolicy()));
            bizorderSchema.setMemo(data.getMemo());
            bizorderSchema.setCreatedBy(data.getCreatedBy());
            bizorderSchema.setCreatedAt(data.getCreatedAt());
            bizorderSchema.setModifiedBy(data.getModifiedBy());
            bizorderSchema.setModifiedAt(data.getModifiedAt());
            // Example: data with fields [a, b, c] gives an entity whose field list holds three new
            // entities in that same order.
            bizorderSchema.setFields(this.bizorderFieldDataListToBizorderFieldList(data.getFields()));
            return bizorderSchema;
        }
    }

    /**
     * Mirrors bizorderSchemaDataToEntity over the same properties, with the number policy code
     * turned back through convertCodeToTypeEnum.
     */
    @Override
    public BizorderSchemaData bizorderSchemaEntityToData(BizorderSchema entity) {
        if (entity == null) {
            return null;
        } else {
            BizorderSchemaData bizorderSchemaData = new BizorderSchemaData();
            bizorderSchemaData.setId(entity.getId());
            bizorderSchemaData.setCode(entity.getCode());
            bizorderSchemaData.setName(entity.getName());
            bizorderSchemaData.setType(entity.getType());
            bizorderSchemaData.setChannel(entity.getChannel());
            bizorderSchemaData.setDescription(entity.getDescription());
            bizorderSchemaData.setUniqueStrategyKey(entity.getUniqueStrategyKey());
            bizorderSchemaData.setUniqueStrategyOptions(entity.getUniqueStrategyOptions());
            bizorderSchemaData.setNumberPolicy(this.numberPolicyConverter.convertCodeToTypeEnum(entity.getNumberPolicy()));
            bizorderSchemaData.setMemo(entity.getMemo());
            // A new data list is built from the entity's fields, so later changes to the returned
            // list do not touch the entity's list.
            bizorderSchemaData.setFields(this.bizorderFieldListToBizorderFieldDataList(entity.getFields()));
            bizorderSchemaData.setCreatedBy(entity.getCreatedBy());
            bizorderSchemaData.setCreatedAt(entity.getCreatedAt());
            bizorderSchemaData.setModifiedBy(entity.getModifiedBy());
            bizorderSchemaData.setModifiedAt(entity.getModifiedAt());
            return bizorderSchemaData;
        }
    }

    /**
     * Builds one field entity from its data form. Three coded properties go through converters,
     * and the rest, including the strategy keys, options and validator, move straight from getter
     * to setter.
     */
    @Override
    public BizorderField bizorderFieldDataToEntity(BizorderFieldData data) {
        if (data == null) {
            return null;
        } else {
            BizorderField bizorderField = new BizorderField();
            bizorderField.setId(data.getId());
            bizorderField.setBizorderSchemaId(data.getBizorderSchemaId());
            // Field type, query method and data type each use their own converter. A new coded
            // property needs a converter call here and in bizorderFieldEntityToData so it comes
            // back in the same form.
            bizorderField.setFieldType(this.bizorderFieldTypeConverter.convertTypeEnumToCode(data.getFieldType()));
            bizorderField.setFieldKey(data.getFieldKey());
            bizorderField.setName(data.getName());
            bizorderField.setDescription(data.getDescription());
            bizorderField.setQueryMethod(this.queryMethodConverter.convertTypeEnumToCode(data.getQueryMethod()));
            bizorderField.setDataType(this.fieldDataTypeConverter.convertTypeEnumToCode(data.getDataType()));
            bizorderField.setDataOptions(data.getDataOptions());
            bizorderField.setDataLength(data.getDataLength());
            bizorderField.setDataPrecision(data.getDataPrecision());
            bizorderField.setDataScale(data.getDataScale());
            // The predefined, required, editable and visible flags are copied as they come, with
            // no default applied.
            bizorderField.setPredefined(data.getPredefined());
            bizorderField.setRequired(data.getRequired());
            bizorderField.setEditable(data.getEditable());
            bizorderField.setVisible(data.getVisible());
            bizorderField.setMergeStrategyKey(data.getMergeStrategyKey());
            bizorderField.setMergeStrategyOptions(data.getMergeStrategyOptions());
            bizorderField.setSplitStrategyKey(data.getSplitStrategyKey());
            bizorderField.setSplitStrategyOptions(data.getSplitStrategyOptions());
            bizorderField.setDisjoinStrategyKey(data.getDisjoinStrategyKey());
            bizorderField.setDisjoinStrategyOptions(data.getDisjoinStrategyOptions());
            bizorderField.setValidatorKey(data.getValidatorKey());
            bizorderField.setValidatorOptions(data.getValidatorOptions());
            bizorderField.setMemo(data.getMemo());
            // Ordinal is copied as given. Nothing here renumbers or sorts fields, so list position
            // and ordinal can differ.
            bizorderField.setOrdinal(data.getOrdinal());
            bizorderField.setCreatedBy(data.getCreatedBy());
            bizorderField.setCreatedAt(data.getCreatedAt());
            bizorderField.setModifiedBy(data.getModifiedBy());
            bizorderField.setModifiedAt(data.getModifiedAt());
            return bizorderField;
        }
    }

    /**
     * Inverse of bizorderFieldDataToEntity: it reads codes back through convertCodeToTypeEnum on
     * the same three converters.
     */
    @Override
    public BizorderFieldData bizorderFieldEntityToData(BizorderField entity) {
        if (entity == null) {
            return null;
        } else {
            BizorderFieldData bizorderFieldData = new BizorderFieldData();
            bizorderFieldData.setId(entity.getId());
            bizorderFieldData.setBizorderSchemaId(entity.getBizorderSchemaId());
            bizorderFieldData.setFieldType(this.bizorderFieldTypeConverter.convertCodeToTypeEnum(entity.getFieldType()));
            bizorderFieldData.setFieldKey(entity.getFieldKey());
            bizorderFieldData.setName(entity.getName());
            bizorderFieldData.setDescription(entity.getDescription());
            bizorderFieldData.setQueryMethod(this.queryMethodConverter.convertCodeToTypeEnum(entity.getQueryMethod()));
            bizorderFieldData.setDataType(this.fieldDataTypeConverter.convertCodeToTypeEnum(entity.getDataType()));
            bizorderFieldData.setDataOptions(entity.getDataOptions());
            bizorderFieldData.setDataLength(entity.getDataLength());
            bizorderFieldData.setDataPrecision(entity.getDataPrecision());
            bizorderFieldData.setDataScale(entity.getDataScale());
            bizorderFieldData.setPredefined(entity.getPredefined());
            bizorderFieldData.setRequired(entity.getRequired());
            bizorderFieldData.setEditable(entity.getEditable());
            bizorderFieldData.setVisible(entity.getVisible());
            bizorderFieldData.setMergeStrategyKey(entity.getMergeStrategyKey());
            bizorderFieldData.setMergeStrategyOptions(entity.getMergeStrategyOptions());
            bizorderFieldData.setSplitStrategyKey(entity.getSplitStrategyKey());
            bizorderFieldData.setSplitStrategyOptions(entity.getSplitStrategyOptions());
            bizorderFieldData.setDisjoinStrategyKey(entity.getDisjoinStrategyKey());
            bizorderFieldData.setDisjoinStrategyOptions(entity.getDisjoinStrategyOptions());
            bizorderFieldData.setValidatorKey(entity.getValidatorKey());
            bizorderFieldData.setValidatorOptions(entity.getValidatorOptions());
            bizorderFieldData.setMemo(entity.getMemo());
            bizorderFieldData.setOrdinal(entity.getOrdinal());
            bizorderFieldData.setCreatedBy(entity.getCreatedBy());
            bizorderFieldData.setCreatedAt(entity.getCreatedAt());
            bizorderFieldData.setModifiedBy(entity.getModifiedBy());
            bizorderFieldData.setModifiedAt(entity.getModifiedAt());
            return bizorderFieldData;
        }
    }

    /**
     * A null list gives null and an empty list gives a new empty list. A null element becomes a
     * null entry, because bizorderFieldDataToEntity returns null for it.
     */
    protected List<BizorderField> bizorderFieldDataListToBizorderFieldList(List<BizorderFieldData> list) {
        if (list == null) {
            return null;
        } else {
            // Sized to the source list. Example: 4 input fields allocate capacity 4 and yield 4
            // outputs, duplicates included.
            List<BizorderField> list1 = new ArrayList<>(list.size());

            for (BizorderFieldData bizorderFieldData : list) {
                list1.add(this.bizorderFieldDataToEntity(bizorderFieldData));
            }

            return list1;
        }
    }

    /**
     * Follows the same rules as the forward helper: a null list gives null, order and size are
     * kept, and null elements stay null.
     */
    protected List<BizorderFieldData> bizorderFieldListToBizorderFieldDataList(List<BizorderField> list) {
        if (list == null) {
            return null;
        } else {
            List<BizorderFieldData> list1 = new ArrayList<>(list.size());
            for (BizorderField bizorderField : list) {
                list1.add(this.bizorderFieldEntityToData(bizorderField));
            }

            return list1;
        }
    }
}
