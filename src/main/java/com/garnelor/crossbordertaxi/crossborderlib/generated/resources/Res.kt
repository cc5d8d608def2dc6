/*
 * Res is the entry point for this module's resources: getUri and readBytes prefix a caller's
 * relative path with the module's composeResources directory and then delegate to the Compose
 * resource library, while the nested objects serve only as receivers for extension properties
 * declared elsewhere.
 */
package com.garnelor.crossbordertaxi.crossborderlib.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@kotlin.OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
public object Res {
  public fun getUri(path: String): String =
      getResourceUri("composeResources/com.garnelor.crossbordertaxi.crossborderlib.generated.resources/" + path)

  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/com.garnelor.crossbordertaxi.crossborderlib.generated.resources/" + path)

  public object drawable {
  }

  public object font {
  }

  public object string {
  }

  public object plurals {
  }

  public object array {
  }
}
