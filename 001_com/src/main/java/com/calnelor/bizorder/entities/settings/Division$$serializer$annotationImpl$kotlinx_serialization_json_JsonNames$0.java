/*
 * Implements the JsonNames annotation interface as a plain object that holds an array of
 * alternative names, so the annotation can be built and passed around as a value. Its equality,
 * hash and text follow the java.lang.annotation.Annotation contract for one member called names.
 */
package com.calnelor.bizorder.entities.settings;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import kotlinx.serialization.json.JsonNames;

// Runtime instance of the JsonNames annotation used by the Division serializer
public final class Division$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0 implements JsonNames {
    private final String[] names;

    public Division$$serializer$annotationImpl$kotlinx_serialization_json_JsonNames$0(String[] names) {
        // The array is kept and later returned as given, with no copy, so a caller that changes it
        // changes names().
        this.names = names;
    }

    @Override
    public final String[] names() {
        return names;
    }

    @Override
    public final boolean equals(Object other) {
        // Any other JsonNames object is equal when its names arrays match element by element,
        // whatever class implements it.
        if (!(other instanceof JsonNames)) {
            return false;
        }

        JsonNames otherNames = (JsonNames) other;

        if (!Arrays.equals(names(), otherNames.names())) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Per the Annotation contract, the hash is 127 times the member name's hash, XORed with
        // the array's value hash.
        int result = "names".hashCode() * 127;
        result = result ^ Arrays.hashCode(names);
        return result;
    }

    @Override
    public final String toString() {
        return "@kotlinx.serialization.json.JsonNames(names=" + Arrays.toString(names) + ")";
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return JsonNames.class;
    }
}
