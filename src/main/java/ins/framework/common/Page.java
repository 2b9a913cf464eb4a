/*
 * One page of query rows plus the count of all matching rows, across every page.
 */
package ins.framework.common;

import java.util.List;

public class Page {

	private List result;

	private long totalCount;

	public Page(List result, long totalCount) {
		this.result = result;
		this.totalCount = totalCount;
	}

	public List getResult() {
		return result;
	}

	public long getTotalCount() {
		return totalCount;
	}
}
