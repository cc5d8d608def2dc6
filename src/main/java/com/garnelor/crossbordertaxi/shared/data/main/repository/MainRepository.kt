/*
 * The repository the use cases inject (under the name "repository"): it hands every call to the
 * remote data source, as the sibling repositories do, since the local source answers none.
 */
package com.garnelor.crossbordertaxi.shared.data.main.repository

class MainRepository(
    private val remote: MainDataSource
) : MainDataSource by remote
