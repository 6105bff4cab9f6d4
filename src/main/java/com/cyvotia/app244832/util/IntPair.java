/*
 * A mutable pair of ints, both starting at 0.
 */
package com.cyvotia.app244832.util;

public final class IntPair {
    public int first = 0;
    public int second = 0;
}
