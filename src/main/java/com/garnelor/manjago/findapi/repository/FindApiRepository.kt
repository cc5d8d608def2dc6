/*
 * Serves lookups from an LRU cache of 20 entries and falls back to the remote source on a miss,
 * caching whatever value it emits. The local source is held but never called. One shared instance
 * is created lazily behind a lock.
 */
package com.garnelor.manjago.findapi.repository

import android.util.LruCache
import io.reactivex.Single

class FindApiRepository(
    private val localDataSource: FindApiLocalDataSource,
    private val remoteDataSource: FindApiRemoteDataSource) : FindApiDataSource {

    private val apiCaches: LruCache<String, String> = LruCache(20)

    override fun getFindValue(key: String): Single<String> {
        return if(apiCaches.get(key) == null){
            remoteDataSource.getFindValue(key).map { findValue ->
                apiCaches.put(key, findValue)
                return@map findValue
            }
        }else{
            Single.just(apiCaches.get(key))
        }
    }

    companion object Shared {
        @Volatile
        private var repository : FindApiRepository? = null

        fun getInstance(localDataSource: FindApiLocalDataSource, remoteDataSource: FindApiRemoteDataSource) : FindApiRepository {
            // This is double-checked locking: the volatile field lets later calls skip the lock.
            // Arguments passed after the first creation are ignored.
            return repository ?: synchronized(this) {
                repository ?: FindApiRepository(localDataSource, remoteDataSource).also{
                    repository = it
                }
            }
        }
    }
}
