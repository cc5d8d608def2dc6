/*
 * Four menu choices: edit home, edit work, save or remove place.
 */
package com.garnelor.manjago.preference.viewHelper;

public enum PreferencePopMenuType {
    EditHome,
    EditWork,
    SavePlace,
    RemovePlace,
}
