/*
 * Provides a concrete JsonNames annotation object that holds a fixed array of alternative JSON
 * names. Its equality, hashing, text form and annotationType are shaped like those of a declared
 * annotation, so it can be compared with one or stand in for one.
 */
package com.calnelor.bizorder.data.settings;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import kotlinx.serialization.json.JsonNames;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OperationData$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0 implements JsonNames {
    private final String[] namesArray;

    /**
     * The array is kept as given, without a copy, and names() returns this same reference.
     */
    public OperationData$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0(@NotNull String[] namesArray) {
        this.namesArray = namesArray;
    }

    @Override
    public final String[] names() {
        return namesArray;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        // Equal to any JsonNames with the same names in the same order; for example, [a, b]
        // matches [a, b] but not [b, a].
        if (!(other instanceof JsonNames)) {
            return false;
        }
        JsonNames otherNames = (JsonNames) other;
        if (!Arrays.equals(names(), otherNames.names())) {
            return false;
        }
        return true;
    }

    // Follows the java.lang.annotation.Annotation hashCode contract for a single member
    @Override
    public final int hashCode() {
        // Multiplication binds before ^, so the result is (127 times the member-name hash) XOR the
        // array hash.
        return "names".hashCode() * 127 ^ Arrays.hashCode(namesArray);
    }

    @Override
    @NotNull
    public final String toString() {
        return "@kotlinx.serialization.json.JsonNames(names=" + Arrays.toString(namesArray) + ')';
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return JsonNames.class;
    }
}
