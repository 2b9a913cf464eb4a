/*
 * Hibernate data access for one entity type, taken from the subclass's type arguments; each query
 * turns a QueryRule into a Criteria on the current session.
 */
package ins.framework.dao;

import ins.framework.common.Page;
import ins.framework.common.QueryRule;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class GenericDaoHibernate<T, PK extends Serializable> extends HibernateDaoSupport {

	/**
	 * Needs a direct subclass with concrete type arguments; otherwise the superclass is not
	 * parameterized and this cast fails on construction.
	 */
	private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	public T get(PK id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public void save(T entity) {
		getHibernateTemplate().save(entity);
	}

	public void delete(T entity) {
		getHibernateTemplate().delete(entity);
	}

	public List<T> find(QueryRule queryRule) {
		return createCriteria(queryRule).list();
	}

	public T findUnique(QueryRule queryRule) {
		// Null if nothing matches; Hibernate throws if several rows do.
		return (T) createCriteria(queryRule).uniqueResult();
	}

	// pageNo从1开始
	public Page find(QueryRule queryRule, int pageNo, int pageSize) {
		// pageNo 2 with pageSize 1 skips one row and returns one.
		List<T> result = createCriteria(queryRule).setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize).list();
		// A fresh Criteria counts every match and ignores the paging above.
		return new Page(result, (Long) createCriteria(queryRule).setProjection(Projections.rowCount()).uniqueResult());
	}

	private Criteria createCriteria(QueryRule queryRule) {
		Criteria criteria = getSession().createCriteria(entityClass);
		for (Criterion criterion : queryRule) {
			criteria.add(criterion);
		}
		return criteria;
	}
}
