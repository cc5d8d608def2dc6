/*
 * Holds one channel's id, name and description, which are read-only, plus a tuned-in flag that
 * setTunedIn can flip; the flag also takes part in data-class equality.
 */
package com.garnelor.manjago.messaging.settings.viewModel

data class Channel (
    private val id: String,
    private val name: String,
    private val description: String,
    private var tunedIn : Boolean
){
    fun getChannelId() : String{
        return id
    }
    fun getChannelName() : String{
        return name
    }
    fun getChannelDescription() : String{
        return description
    }
    fun isTunedIn() : Boolean{
        return tunedIn
    }
    fun setTunedIn(tunedIn : Boolean){
        this.tunedIn = tunedIn
    }
}
