/*
 * A local data source stub whose lookup always throws UnsupportedOperationException.
 */
package com.garnelor.manjago.findapi.repository

import io.reactivex.Single

class FindApiLocalDataSource: FindApiDataSource {
    override fun getFindValue(key: String): Single<String> {
        throw UnsupportedOperationException()
    }
}
