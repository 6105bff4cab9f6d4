/*
 * Operators for comparisons, plus checks that a value or column exists.
 */
package com.cyvotia.app244832.script;

public enum ConditionOperator {
    equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists;
}
