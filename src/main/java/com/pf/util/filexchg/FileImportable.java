/*
 * An importer is a Runnable; no further methods are declared.
 */
package com.pf.util.filexchg;

public interface FileImportable extends Runnable
{
}
