package com.garnelor.manjago.messaging.api.model

/**
 * Groups a type string, a block id and a block flag, none of them nullable.
 */
data class SaveNotificationPostData(val type: String
                                    , val blockId: String
                                    , val block: Boolean)
