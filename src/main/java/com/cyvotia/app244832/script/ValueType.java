/*
 * Return types for dependency checks; integer and bool values are parsed.
 */
package com.cyvotia.app244832.script;

public enum ValueType
{
    string,
    integer,
    bool
}
