/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.calnelor.seller.config.component;

public class MetaDataComponent {}
