package com.calnelor.bizorder.settings.services
