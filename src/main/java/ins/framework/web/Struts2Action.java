/*
 * Base action for paged lists: Struts binds pageNo and pageSize from the request, defaulting to
 * page 1 of 10, and subclasses fill resultList and totalCount for the view.
 */
package ins.framework.web;

import java.util.List;

import com.opensymphony.xwork2.ActionSupport;

public class Struts2Action extends ActionSupport {

	protected int pageNo = 1;

	protected int pageSize = 10;

	protected List resultList;

	protected int totalCount;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List getResultList() {
		return resultList;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
