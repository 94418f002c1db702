/*
 * Presents a given array of alternative JSON names as a JsonNames annotation instance, so code
 * that expects the annotation can read, compare, hash and print the names.
 */
package com.calnelor.bizorder.entities.settings;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import kotlinx.serialization.json.JsonNames;

public final class BizorderSchema$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0 implements JsonNames {
    private final String[] jsonNames;

    public BizorderSchema$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0(String[] jsonNames) {
        this.jsonNames = jsonNames;
    }

    @Override
    public String[] names() {
        return jsonNames;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof JsonNames)) return false;
        // Any JsonNames implementation with the same names in the same order counts as equal.
        if (!Arrays.equals(names(), ((JsonNames) other).names())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches the annotation hash rule: the member name's hash times 127, XORed with the
        // array's hash.
        return "names".hashCode() * 127 ^ Arrays.hashCode(jsonNames);
    }

    @Override
    public String toString() {
        return "@kotlinx.serialization.json.JsonNames(names=" + Arrays.toString(jsonNames) + ')';
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return JsonNames.class;
    }
}
