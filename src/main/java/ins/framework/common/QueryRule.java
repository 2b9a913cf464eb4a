/*
 * Criteria collected in order; the DAO adds each to one Criteria, so a row must meet them all.
 */
package ins.framework.common;

import java.util.ArrayList;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class QueryRule extends ArrayList<Criterion> {

	public static QueryRule getInstance() {
		return new QueryRule();
	}

	public void addEqual(String propertyName, Object value) {
		add(Restrictions.eq(propertyName, value));
	}

	// 包含所给文字即匹配
	public void addLike(String propertyName, String value) {
		// ANYWHERE means a value of "valid" also matches "invalid".
		add(Restrictions.like(propertyName, value, MatchMode.ANYWHERE));
	}
}
