/*
 * Describes a kind of task as an Entity with a category code, a name, the task class name and a
 * description; validate checks the first three before use.
 */
package com.pf.util.task;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.StringUtil;
import com.pf.util.web.entity.Entity;

/**
 * Task type entity.
 *
 */
public class TaskType extends Entity {
  /**
   * Category codes; validate accepts only these three values, so the default 0 of a new instance
   * passes as TYPE_SYSTEM.
   */
  public final static int TYPE_SYSTEM = 0;

  public final static int TYPE_RESERVED = 1;

  public final static int TYPE_USER = 2;

  private int taskType;

  private String taskName;

  private String taskClass;

  private String description;

  public TaskType() {
  }

  public int getTaskType() {
    return taskType;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskClass(String taskClass) {
    this.taskClass = taskClass;
  }

  public String getTaskClass() {
    return taskClass;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  /**
   * validate the task type, name and class.
   *
   * @throws GeneralException
   */
  public void validate() throws GeneralException {
    // Each failed check reports the field name and a message through the inherited
    // throwValidateException; description is not checked.
    if ((TYPE_SYSTEM != taskType) && (TYPE_RESERVED != taskType) &&
        (TYPE_USER != taskType)) {
      throwValidateException("taskType", "invalidate taskType");
    }

    if (StringUtil.zero(taskName)) {
      throwValidateException("taskName", "empty taskName");
    }

    if (StringUtil.zero(taskClass)) {
      throwValidateException("taskClass", "zero taskClass");
    }
  }
}
