/*
 * Statement modes, matched against mode strings by case-sensitive valueOf.
 */
package com.cyvotia.app244832.script;

public enum Mode
{
    select,
    update,
    insert
}
