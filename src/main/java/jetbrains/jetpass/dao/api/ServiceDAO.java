/*
 * Joins NamedDAO, MutableDAO and AuthorityHolderDAO for Service types, and adds no methods of its
 * own.
 */
package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.dao.api.authority.AuthorityHolderDAO;

public interface ServiceDAO<S extends Service> extends NamedDAO<S>, MutableDAO<S>, AuthorityHolderDAO<S> {

}
