package com.sx.support.dba;

/**
 * Visible only within com.sx.support.dba; main ignores its arguments and returns at once.
 */
class dbTest
{
    // Entry point without any test steps.
    static void main(String[] argsIgnore)
    {
    }
}
