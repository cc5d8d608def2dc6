/*
 * Returns the one shared ScreenModelStore object for every key, ignoring the key.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import cafe.adriel.voyager.core.model.ScreenModelStore

class ScreenModelStoreProvider :
    (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
