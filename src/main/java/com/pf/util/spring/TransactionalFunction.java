/*
 * Callback performing one action on an entity with a SpringHibernate handle; may throw
 * DatabaseException.
 */
package com.pf.util.spring;

import com.pf.util.exception.DatabaseException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.web.entity.Entity;

public interface TransactionalFunction {
    public Object doAction(Entity entity,SpringHibernate dbi) throws DatabaseException;
}
