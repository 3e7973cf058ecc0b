/*
 * Implemented by task wrappers that take settings from an Avalon Configuration; may throw
 * GeneralException.
 */
package com.pf.util.tasched;

import com.pf.util.exception.GeneralException;

import org.apache.avalon.framework.configuration.Configuration;

public interface TaskConfigurable {
    public void taskConfiguration(Configuration config) throws GeneralException;
}
