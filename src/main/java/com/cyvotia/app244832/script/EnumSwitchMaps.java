/*
 * Lookup tables that turn the ordinals of Mode, ValueType and ConditionOperator into case numbers
 * starting at 1, for switch statements over those enums. Each array is sized by its enum's
 * values().length, so any constant not listed keeps slot 0, which matches no case. Each assignment
 * sits in its own try that swallows NoSuchFieldError, so if a constant is absent from the loaded
 * enum only that entry is skipped and the class still initializes.
 */
package com.cyvotia.app244832.script;

final class EnumSwitchMaps
{
    /**
     * Only Mode.select gets a case number (1); every other Mode ordinal stays 0.
     */
    static final int $SwitchMap$com$cyvotia$app244832$script$Mode[] = new int[Mode.values().length];
    static final int $SwitchMap$com$cyvotia$app244832$script$ValueType[];
    static final int $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[];

    static
    {
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$Mode[Mode.select.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        // ValueType.bool maps to 1 and integer to 2; any other ValueType stays 0.
        $SwitchMap$com$cyvotia$app244832$script$ValueType = new int[ValueType.values().length];
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ValueType[ValueType.bool.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ValueType[ValueType.integer.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        // Case numbers follow the listing below, not declaration order: equal has ordinal 0 but
        // maps to 2, exists maps to 1 and notequal to 8.
        $SwitchMap$com$cyvotia$app244832$script$ConditionOperator = new int[ConditionOperator.values().length];
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.exists.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.equal.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror4) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.column_exists.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror5) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.greaterthan.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror6) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.greaterthanequal.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror7) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.lessthan.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror8) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.lessthanequal.ordinal()] = 7;
        }
        catch (NoSuchFieldError nosuchfielderror9) { }
        try
        {
            $SwitchMap$com$cyvotia$app244832$script$ConditionOperator[ConditionOperator.notequal.ordinal()] = 8;
        }
        catch (NoSuchFieldError nosuchfielderror10) { }
    }
}
