package ins.framework.common;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class QueryRule {

	private List<Criterion> criterions = new ArrayList<Criterion>();

	public static QueryRule getInstance() {
		return new QueryRule();
	}

	public void addEqual(String propertyName, Object value) {
		criterions.add(Restrictions.eq(propertyName, value));
	}

	// 包含所给文字即匹配
	public void addLike(String propertyName, String value) {
		criterions.add(Restrictions.like(propertyName, value, MatchMode.ANYWHERE));
	}

	public List<Criterion> getCriterions() {
		return criterions;
	}
}
