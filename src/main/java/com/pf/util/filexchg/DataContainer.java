package com.pf.util.filexchg;

/**
 * Holds the data an import thread shares with its parsers.
 */
public interface DataContainer
{
}
