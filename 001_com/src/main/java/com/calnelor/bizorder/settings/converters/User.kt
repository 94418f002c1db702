package com.calnelor.bizorder.settings.converters

/**
 * The user entity the user mappers convert from; no member is read yet.
 */
class User
