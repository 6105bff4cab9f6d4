/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.cyvotia.app244832.ui;

public abstract class OnSizeChangeListener {

}
