package com.sx.support.logx;

/**
 * Marks a class that writes logx records; the record types (message, warning, error, exception)
 * are passed as plain strings.
 */
public interface logxType
{
}
