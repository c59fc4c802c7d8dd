/*
 * Holds the outcome of one SQL statement: a return code, a grid of string cells, column and row
 * counts and a finish flag, read through getters. Values are set through the protected fields,
 * starting from the zeroed state reset() gives.
 */
package com.sx.support.dba;

/**
Class containing results of a SQL statement.
*/

public class dbSQLResult
{
    protected int a_rc;
    protected String a_sql;
    protected String[][] a_result;
    protected boolean a_finish;
    protected int a_cols;
    protected int a_rows_current;
    protected int a_rows_read;
    protected int a_rows_read_total;
    protected int a_rows_total;
    protected int a_rows_affected;
    protected int a_dbms_error_code;
    protected String a_dbms_sql_state;

    public dbSQLResult()
    {
        reset();
    }

    public int getReturnCode()
    {
        return a_rc;
    }

    /**
     * Hands back the array itself, so a caller's edits to its cells show in this result.
     */
    public String[][] getData()
    {
        return a_result;
    }

    public boolean isFinish()
    {
        return a_finish;
    }

    public int getCols()
    {
        return a_cols;
    }

    /**
     * Reports the rows read, not a_rows_current or a_rows_read_total.
     */
    public int getRows()
    {
        return a_rows_read;
    }

    public int getRowsTotal()
    {
        return a_rows_total;
    }

    public int getRowsAffected()
    {
        return a_rows_affected;
    }

    /**
     * Clears the return code, data, finish flag, column count and read and total row counts; the
     * SQL text, current and affected rows and DBMS error fields keep their values.
     */
    protected void reset()
    {
        a_rc = 0;
        a_result = null;
        a_finish = false;
        a_cols = 0;
        a_rows_read = 0;
        a_rows_total = 0;
    }
}
