/*
 * Runs a set of SQL statements keyed by id, where any statement may be guarded by a dependency
 * check. runAll keeps the statements not flagged as dependent, in the map's iteration order. For
 * each one that names a dependsOn id, it calls checkDependency, which runs the named statement as
 * a query through the subclass and compares its first value with the configured expected value
 * under the configured condition. Statements whose check passes, or that have none, are executed
 * through executeUpdate or executeInsert according to their mode. Subclasses supply the three
 * database calls, and runAll returns how many statements ran without throwing.
 */
package com.cyvotia.app244832.script;

import com.cyvotia.app244832.component.StatsComponent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatementRunner
{
    /**
     * Runs a select for checkDependency, which closes the returned result when done.
     */
    public abstract ScriptResult query(String sql);
    /**
     * Called only by runAll for statements in update mode; an exception thrown here is logged and
     * the statement is not counted.
     */
    public abstract void executeUpdate(String sql);
    public abstract void executeInsert(String sql);
    
    public final int runAll(Map statements)
    {
        // Counts statements that got through execution without an exception; a select-mode
        // statement calls neither method but still counts.
        int ret = 0;
        // Keyed by id and keeping insertion order, so statements run in the source map's iteration
        // order; a later statement with an id already seen replaces the earlier one but keeps its
        // position.
        Map independentStmt = new LinkedHashMap();
        
        boolean nothingToDo = false;
        
        // collect the statements that are not marked as dependent
        for (Iterator it=statements.values().iterator(); it.hasNext();)
        {
            // Each map value must be a Statement; anything else throws ClassCastException out of
            // runAll.
            Statement current = (Statement) it.next();

            if (!current.isDependent())
            {
                independentStmt.put(current.getId(), current);
            }
        }

        // With only dependent statements, or none at all, nothing runs and 0 is returned.
        if (independentStmt.size() <=0)
        {
            nothingToDo = true;
        }
        
        if (!nothingToDo)
        {
            // loop through each statement
            for (Iterator it=independentStmt.values().iterator(); it.hasNext();)
            {
                Statement current = (Statement) it.next();
    
                boolean execute = true;
                
                // check the statement this one depends on, if any
                 if (current.getDependsOn() != null)
                 {
                     // Looked up in the full map, not just the independent statements, so the
                     // check may be a dependent statement.
                     Statement depends = (Statement) statements.get(current.getDependsOn());
                     
                     if (depends != null)
                     {
                         try
                         {
                             // Any exception from the check, such as an unknown return type,
                             // condition or mode name, is caught below and counts as a failed
                             // check.
                             execute = checkDependency(depends);
                         }
                         catch (Exception e)
                         {
                             // An invalid or failing dependency skips only its own statement.
                             StatsComponent.getLogger().error("Dependent script error occurred on: " + depends.getText() + ": " + e.getMessage());
                             execute = false;
                         }
                     }
                     else
                     {
                         StatsComponent.getLogger().warn("Statement [" + current.getText() + "] with ID [" + current.getId() + "] is said to " +
                             "depend on statement with ID [" + current.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
                     }
                 }
                 
                 if (execute)
                 {
                     // execute the statement
                     StatsComponent.getLogger().info("Executing script: [" + current.getText() + "].");
    
                     try
                     {
                         // Enum.valueOf throws NullPointerException for a missing mode and
                         // IllegalArgumentException for an unknown name; both land in the catch
                         // below, so the statement is logged and not counted.
                         Mode mode = Mode.valueOf(current.getMode());
                         
                         if (mode.equals(Mode.update))
                         {
                             executeUpdate(current.getText());
                         }
                         else if (mode.equals(Mode.insert))
                         {
                             executeInsert(current.getText());
                         }
                         
                         StatsComponent.getLogger().info("Script: [" + current.getText() + "] executed OK.");                        
                         ret++;
                     }
                     catch (Exception e)
                     {
                         StatsComponent.getLogger().error("Script error occurred on: " + current.getText() + ": " + e.getMessage());
                     }
                 }
                 else
                 {
                     StatsComponent.getLogger().info("Script: [" + current.getText() + "] will not be executed due to a failed dependency.");
                 }            
            }
        }
        
        return ret;
    }
    
    
    /**
     * Decides whether a statement guarded by dependsOn may run, returning true only when a
     * select-mode check yields a value that meets its condition. It first validates the return
     * type, condition, expected value and mode, logging and returning false for combinations that
     * cannot be evaluated, then runs the query and evaluates its result.
     */
    private boolean checkDependency(Statement dependsOn)
    {
        // Stays false on every path that reaches no evaluation, including a missing type or
        // condition, insert and update modes, and the string type.
        boolean execute = false;
         
        // The flag is not required for evaluation; a check statement without it is still evaluated
        // here, though runAll also executes it as an ordinary statement.
        if (!dependsOn.isDependent())
        {
            StatsComponent.getLogger().warn("Dependent script [" + dependsOn.getText() + "] with id [" 
                    + dependsOn.getId() + "] should designate dependent=\"true\" in configuration");
        }
        
        String expectedValue = dependsOn.getExpectedValue();
        ScriptResult result = null;
        ConditionOperator condition = null;
        ValueType type = null;
        Mode mode = null;
        
        // valueOf never returns null; an unknown name throws IllegalArgumentException, which this
        // method does not catch; runAll then skips the statement that depends on this one.
        if (dependsOn.getReturnType() != null && ValueType.valueOf(dependsOn.getReturnType()) != null)
        {
            type = ValueType.valueOf(dependsOn.getReturnType());
            
            if (dependsOn.getCondition() != null && ConditionOperator.valueOf(dependsOn.getCondition()) != null)
            {
                condition = ConditionOperator.valueOf(dependsOn.getCondition());

                // check that the expected value and condition fit the return type
                try
                {
                    switch (type)
                    {
                        case integer:
                            // A null or non-numeric expected value throws NumberFormatException
                            // here, which is caught below. Example: an expected value of "ten"
                            // returns false before any query runs.
                            long expectedInt = Long.parseLong(expectedValue);

                            // Integer checks accept only the six comparison conditions; exists and
                            // column_exists are rejected.
                            switch (condition)
                            {
                                case equal:
                                case greaterthan:
                                case greaterthanequal:
                                case lessthan:
                                case lessthanequal:
                                case notequal:
                                    break;
                                default:
                                    StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id [" 
                                            + dependsOn.getId() + "] does not describe a valid condition [" 
                                            + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                                    return false;
                            }
                            
                            break;
                        case bool:
                            // parseBoolean never throws: only "true", in any case, gives true, and
                            // null or any other text gives false.
                            boolean bool = Boolean.parseBoolean(expectedValue);
                            
                            // Boolean checks accept only exists, equal and column_exists.
                            switch (condition)
                            {
                                case exists:
                                case equal:
                                case column_exists:
                                    break;
                                default:
                                    StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id [" 
                                            + dependsOn.getId() + "] does not describe a valid condition [" 
                                            + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                                    return false;
                            }

                            break;
                        // String values pass validation unchecked; the evaluation below has no
                        // string case, so such a check leaves execute false.
                        case string:
                        default:
                            break;
                    }
                }
                catch (Exception e)
                {
                    StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id [" 
                            + dependsOn.getId() + "] does not describe a valid return value [" 
                            + expectedValue + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                    return false;
                }
                
                // A missing mode defaults to select, the only mode that runs the query.
                if (dependsOn.getMode() == null)
                {
                    StatsComponent.getLogger().warn("Dependent script [" + dependsOn.getText() + "] with id ["
                            + dependsOn.getId() + "] does not designate a valid mode [" + joinNames(Mode.values()) + "].  " +
                            "Default mode [select] will be used.");
                    mode = Mode.select;
                }
                else
                {
                    // An unknown mode name throws IllegalArgumentException, which leaves this
                    // method uncaught and makes runAll skip the guarded statement.
                    mode = Mode.valueOf(dependsOn.getMode());
                    
                    if (mode == null)
                    {
                        StatsComponent.getLogger().warn("Invalid statement mode [" + dependsOn.getMode() + "] for dependent statement [" + dependsOn.getText() + "] with id [" + dependsOn.getId() + "]" +
                                ".   Default mode [select] will be used.");
                        mode = Mode.select;
                    }
                }
                
                // An update-mode check must declare bool or integer; a string type returns false.
                if (mode == Mode.update)
                {
                    switch(type)
                    {
                        case bool:
                            break;
                       case integer:
                           break;
                       default:
                           StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id [" 
                               + dependsOn.getId() + "] does not designate a valid return type for mode [" 
                               + mode.name() + "]. Statement will be ignored.");
                           return false;
                    }
                }
                
                try
                {
                    // Only select evaluates anything; insert and update run no SQL here, so the
                    // method returns false.
                    switch (mode)
                    {
                       case insert:
                           break;
                       case select:
                           // run the dependency query
                           StatsComponent.getLogger().info("Executing dependency script [" + dependsOn.getText() + "]");
                           // The query result is closed in the finally block even when evaluation
                           // throws.
                           result = query(dependsOn.getText());
                           
                           switch (type)
                           {
                               case bool:
                                   switch (condition)
                                   {
                                       case exists:
                                           // exists compares row presence with the expected value.
                                           // Example: an expected value of "false" and an empty
                                           // result give true.
                                           execute = result.hasRow() == Boolean.parseBoolean(expectedValue);
                                           break;
                                       case equal:
                                           // equal reads the first row's boolean, and no row
                                           // counts as false. Example: with an expected value of
                                           // "false", an empty result gives true, while a row
                                           // holding 1 gives false.
                                           execute = result.hasRow() ? result.nextBoolean() == Boolean.parseBoolean(expectedValue) : !Boolean.parseBoolean(expectedValue);
                                           break;
                                       case column_exists:
                                           // column_exists asks the result for the configured
                                           // column name, whatever rows it has.
                                           execute = result.hasColumn(dependsOn.getColumnName()) == Boolean.parseBoolean(expectedValue);
                                           break;
                                   }
                                   break;
                               case integer:
                                   // Already validated above, so this parse does not fail.
                                   long expInt = Long.parseLong(expectedValue);
                                   // An empty result compares as 0. Example: lessthan with an
                                   // expected value of 1 lets the statement run when the query
                                   // returns no rows.
                                   long val = 0;
                                   
                                   if (result.hasRow())
                                   {
                                       val = result.nextLong();
                                   }
                                   
                                   switch (condition)
                                   {
                                       case equal:
                                           execute = val == expInt;
                                           break;
                                       case greaterthan:
                                           execute = val > expInt;
                                           break;
                                       case greaterthanequal:
                                           execute = val >= expInt;
                                           break;
                                       case lessthan:
                                           execute = val < expInt;
                                           break;
                                       case lessthanequal:
                                           execute = val <= expInt;
                                           break;
                                       case notequal:
                                           execute = val != expInt;
                                           break;
                                   }
                                   break;
                           }
                           
                           break;
                       case update:
                           break;
                    }
                }
                finally
                {
                    if (result != null) result.close();
                }
            }
            else
            {
                StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id ["
                        + dependsOn.getId() + "] does not designate a valid condition [" + joinNames(ConditionOperator.values()) + "]. Statement will be ignored.");
            }
        }
        else
        {
            StatsComponent.getLogger().error("Dependent script [" + dependsOn.getText() + "] with id ["
                    + dependsOn.getId() + "] does not designate a valid return type [" + joinNames(ValueType.values()) + "]. Statement will be ignored.");
        }

        return execute;
    }
    
    /**
     * Builds a comma list for log messages with no spaces; Mode.values() gives
     * "select,update,insert".
     */
    private static String joinNames(Enum[] sequence)
    {
        StringBuffer buf = new StringBuffer();
        
        for (int i=0; i<sequence.length; i++)
        {
            if (i>0)
            {
                buf.append(",");
            }
            
            buf.append(sequence[i].name());
        }
        
        return buf.toString();
    }
}
