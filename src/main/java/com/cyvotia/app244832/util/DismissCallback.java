/*
 * An interface with no methods that types DismissClickListener's field.
 */
package com.cyvotia.app244832.util;

public interface DismissCallback
{
}
