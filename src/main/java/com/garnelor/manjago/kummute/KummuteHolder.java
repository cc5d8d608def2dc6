/*
 * Final class with no members, so it carries no state or behavior.
 */
package com.garnelor.manjago.kummute;

public final class KummuteHolder {
}
