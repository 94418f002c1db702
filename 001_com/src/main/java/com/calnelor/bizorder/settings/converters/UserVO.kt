package com.calnelor.bizorder.settings.converters

/**
 * The user view the user mappers convert to; no member is read yet.
 */
class UserVO
