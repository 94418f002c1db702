package com.calnelor.phoenix.generator.impl;

import com.calnelor.phoenix.generator.IDGenerator;

/**
 * The generator that works without the id service: ids are made in this process, under the local worker
 * id of IDGenerator.
 */
public class LocalGeneratorImpl extends IDGenerator {
}
