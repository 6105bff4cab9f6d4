/*
 * Holds one script statement as read from configuration: its SQL text and mode name, plus, for
 * statements used as checks, the return type, condition, expected value and column name that
 * StatementRunner evaluates. Fields are kept as strings and parsed later with valueOf, so bad
 * names fail when the statements run, not here. Equality and hashing use the id alone.
 */
package com.cyvotia.app244832.script;

/**
 * Simple wrapper for SQL statements
 *
 */
public final class Statement
{
    private String id;
    private String text;
    private String mode;

    /**
     * runAll never executes a dependent statement on its own; it only serves as the check named by
     * another statement's dependsOn.
     */
    private boolean dependent = false;
    /**
     * Id of the check statement; when no statement has that id, the dependency is ignored and this
     * statement runs.
     */
    private String dependsOn;

    private String expectedValue;
    private String returnType;
    
    // for dependent statements
    private String condition;
    private String runAt;
    /**
     * Column looked up by the column_exists condition.
     */
    private String columnName;
    
    public final String getDependsOn()
    {
        return dependsOn;
    }
    public final void setDependsOn(String dependsOn)
    {
        this.dependsOn = dependsOn;
    }
    public final String getCondition()
    {
        return condition;
    }
    public final void setCondition(String condition)
    {
        this.condition = condition;
    }
    public final String getExpectedValue()
    {
        return expectedValue;
    }
    public final void setExpectedValue(String expectedValue)
    {
        this.expectedValue = expectedValue;
    }
    
    public final String getReturnType()
    {
        return returnType;
    }
    public final void setReturnType(String returnType)
    {
        this.returnType = returnType;
    }
    public final String getId()
    {
        return id;
    }
    public final void setId(String id)
    {
        this.id = id;
    }
    public final String getMode()
    {
        return mode;
    }
    public final void setMode(String mode)
    {
        this.mode = mode;
    }
    public final String getText()
    {
        return text;
    }
    public final void setText(String text)
    {
        this.text = text;
    }
    public final boolean isDependent()
    {
        return dependent;
    }
    public final void setDependent(boolean dependent)
    {
        this.dependent = dependent;
    }
    public final void setRunAt(String runAt)
    {
        this.runAt = runAt;
    }
    
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Example: a null id hashes to 31; equal ids give equal hashes, as equals requires.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Statement other = (Statement) obj;
        // Two statements with null ids count as equal.
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        return true;
    }
    
    public final String getColumnName()
    {
        return columnName;
    }
    public final void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }
    
    
}
