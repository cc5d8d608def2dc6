/*
 * Holds a message as an integer type code and string content, serialised to the JSON keys "type"
 * and "content".
 */
package com.belbebex.mtblemanager.models;

import com.google.gson.annotations.SerializedName;

public class RawMessage {

    // The type of message to be submitted
    @Deprecated
    public static int TYPE_1 = 1;

    /**
     * These codes are public and non-final, so any code can reassign them.
     */
    public static int TYPE_2 = 2;

    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;

    /**
     * Leaves type 0 and content null, for example when an instance is filled in by
     * deserialisation.
     */
    public RawMessage() {
    }

    public RawMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
