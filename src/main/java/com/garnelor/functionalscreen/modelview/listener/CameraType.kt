/*
 * Converts between hyphenated camera-mode strings and the enum constants, in both directions. Any
 * unrecognised string, including "normal" itself, maps to normal. getTypeString maps normal back
 * to "normal", so every constant round-trips through its string.
 */
package com.garnelor.functionalscreen.modelview.listener

enum class CameraType {
    normal,
    normal_video,
    normal_video_image,
    id_front,
    id_back,
    selfie,
    selfie_front,
    selfie_back,
    selfie_both,
    ;

    companion object {
        fun fromTypeString(type: String): CameraType {
            return when (type) {
                "normal-video-image" -> normal_video_image
                "normal-video"    -> normal_video
                "id-front"        -> id_front
                "id-back"         -> id_back
                "selfie"          -> selfie
                "selfie-front"    -> selfie_front
                "selfie-back"     -> selfie_back
                "selfie-both"     -> selfie_both
                else              -> normal
            }
        }

        @JvmStatic
        fun getTypeString(type: CameraType): String {
            // Only normal reaches the else branch.
            return when (type) {
                normal_video_image -> "normal-video-image"
                normal_video       -> "normal-video"
                id_front        -> "id-front"
                id_back         -> "id-back"
                selfie          -> "selfie"
                selfie_front    -> "selfie-front"
                selfie_back     -> "selfie-back"
                selfie_both     -> "selfie-both"
                else            -> "normal"
            }
        }
    }
}
