package com.garnelor.manjago.messaging.viewModel

/**
 * 代表私信cell的view model
 * @param channelId channel ID
 * @param channelName channel显示名称
 * @param botLogo logo地址
 * @param desc 描述信息
 * @param latestTimeStamp 收到消息的最近时间戳
 */
data class TimelineChannelViewModel(val channelId: String?,
                                    val channelName: String?,
                                    val botName: String?,
                                    val botLogo: String?,
                                    val desc: String?,
                                    var unreadCount: Int?,
                                    val latestTimeStamp: Long?)
