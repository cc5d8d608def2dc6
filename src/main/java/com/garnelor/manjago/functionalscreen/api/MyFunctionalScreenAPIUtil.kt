/*
 * Builds the client for the functional-screen API by handing the base utility's generic
 * createApiService the service interface, the given base URL, the app's shared Jackson mapper and
 * a fixed list of header name/value pairs. The MainApplication values are read each time this
 * function runs. The OS type, app id, flavor and client version entries are constants.
 */
package com.garnelor.manjago.functionalscreen.api

import com.garnelor.functionalscreen.api.FunctionalScreenAPIUtil
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.utils.MiscUtils

internal class MyFunctionalScreenAPIUtil : FunctionalScreenAPIUtil() {

    companion object {

        fun createApiService(baseUrl: String): MyFunctionalScreenAPIService {

            return FunctionalScreenAPIUtil.createApiService(
                MyFunctionalScreenAPIService::class.java,
                baseUrl,
                MiscUtils.getObjectMapper(),
                arrayListOf(
                    "X-API-Key" to MainApplication.getMessageApiKey(),
                    "deviceId" to MainApplication.DEVICE_ID,
                    "userId" to MainApplication.USER_ID,
                    "osType" to "ANDROID",
                    "sduSessionId" to MainApplication.SESSION_ID,
                    "APP-ID" to "sampleapp",
                    "userGroup" to MainApplication.USER_GROUP,
                    "flavor" to "sampleapp",
                    "language" to MainApplication.LANGUAGE,
                    "clientVersion" to "47"
                )
            )
        }
    }
}
