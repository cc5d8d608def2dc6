/*
 * A named, disposable TaskFactory that Actions execute against.
 */
package com.belbebex.common;

public interface Module extends Disposable, TaskFactory
{
	String name();
}
