/*
 * Struts 2 action behind the job configuration screens. Request parameters fill quartzConfig and
 * id, and each action method calls QuartzService and returns SUCCESS. Before add and update, the
 * separate second-through-year form fields are assembled into a seven-field cron expression.
 * Delete, view and prepareUpdate first load the configuration by id. Paging values and the result
 * fields are inherited from Struts2Action.
 */
package ins.platform.quartz.web;

import ins.framework.common.Page;
import ins.framework.common.QueryRule;
import ins.framework.web.Struts2Action;
import ins.platform.quartz.model.UtiQuartzConfig;
import ins.platform.quartz.service.facade.QuartzService;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class QuartzAction extends Struts2Action {
	private QuartzService quartzService;

	private UtiQuartzConfig quartzConfig; // 定时任务实体类

	private long id;

	public void setQuartzService(QuartzService quartzService) {
		this.quartzService = quartzService;
	}

	public UtiQuartzConfig getQuartzConfig() {
		return quartzConfig;
	}

	public void setQuartzConfig(UtiQuartzConfig quartzConfig) {
		this.quartzConfig = quartzConfig;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	// 新增定时任务
	public String addQuartzConfig() {
		quartzConfig.setCronExpression(this.parseCronExp());
		HttpSession session = ServletActionContext.getRequest().getSession(false);
		// getSession(false) returns null when no session exists, so this requires a logged-in
		// session holding "UserCode".
		String userCode = session.getAttribute("UserCode").toString();
		quartzConfig.setUserCode(userCode);
		quartzService.addJob(quartzConfig);
		return SUCCESS;
	}

	// 更新定时任务
	public String update() {
		quartzConfig.setCronExpression(parseCronExp());
		quartzService.updateQuartzConfig(quartzConfig);
		return SUCCESS;
	}

	// 删除定时任务
	public String deleteQuartzConfig() {
		// Loading by id supplies the job code that deleteJob uses to find both the scheduled job
		// and the row.
		quartzConfig = quartzService.findQuartzConfigById(id);
		quartzService.deleteJob(quartzConfig.getJobCode());
		return SUCCESS;
	}

	// 查看定时任务
	public String view() {
		quartzConfig = quartzService.findQuartzConfigById(id);
		return SUCCESS;
	}

	// 按条件分页查询定时任务
	public String query() {
		QueryRule queryRule = QueryRule.getInstance();
		// Each filter is added only when its field is non-empty; the description uses a like match
		// while user code and job code must match exactly.
		if (quartzConfig.getUserCode() != null && !"".equals(quartzConfig.getUserCode())) {
			queryRule.addEqual("userCode", quartzConfig.getUserCode());
		}
		if (quartzConfig.getJobDescription() != null && !"".equals(quartzConfig.getJobDescription())) {
			queryRule.addLike("jobDescription", quartzConfig.getJobDescription());
		}
		if (quartzConfig.getJobCode() != null && !"".equals(quartzConfig.getJobCode())) {
			queryRule.addEqual("jobCode", quartzConfig.getJobCode());
		}
		Page page = quartzService.findQuartzConfigList(queryRule, pageNo, pageSize);
		resultList = page.getResult();
		// The total count is narrowed to int.
		totalCount = (int) page.getTotalCount();
		return SUCCESS;
	}

	// 根据页面参数解析Cron表达式
	private String parseCronExp() {
		// Fields are joined by single spaces in the order second, minute, hour, day, month, week,
		// year; a blank or null field becomes "*". For example, second "0", minute "30", hour "8"
		// with the rest blank gives "0 30 8 * * ? *".
		String cronExpression = "";
		if (quartzConfig.getSecond() != null && !quartzConfig.getSecond().trim().equals("")) {
			cronExpression += quartzConfig.getSecond().trim();
		} else {
			cronExpression += "*";
		}
		cronExpression += " ";
		if (quartzConfig.getMinute() != null && !quartzConfig.getMinute().trim().equals("")) {
			cronExpression += quartzConfig.getMinute().trim();
		} else {
			cronExpression += "*";
		}
		cronExpression += " ";
		if (quartzConfig.getHour() != null && !quartzConfig.getHour().trim().equals("")) {
			cronExpression += quartzConfig.getHour().trim();
		} else {
			cronExpression += "*";
		}
		cronExpression += " ";
		if (quartzConfig.getDay() != null && !quartzConfig.getDay().trim().equals("")) {
			cronExpression += quartzConfig.getDay().trim();
		} else {
			cronExpression += "*";
		}
		cronExpression += " ";
		if (quartzConfig.getMonth() != null && !quartzConfig.getMonth().trim().equals("")) {
			cronExpression += quartzConfig.getMonth().trim();
		} else {
			cronExpression += "*";
		}
		cronExpression += " ";
		if (quartzConfig.getWeek() != null && !quartzConfig.getWeek().trim().equals("")) {
			cronExpression += quartzConfig.getWeek().trim();
		} else {
			// A blank week becomes "?" unless a "?" already appears earlier, so a day of "?" gives
			// "0 30 8 ? * * *"; this keeps exactly one of day and week as "?" when week is blank.
			cronExpression += cronExpression.contains("?") ? "*" : "?";
		}
		cronExpression += " ";
		if (quartzConfig.getYear() != null && !quartzConfig.getYear().trim().equals("")) {
			cronExpression += quartzConfig.getYear().trim();
		} else {
			cronExpression += "*";
		}

		return cronExpression;
	}

	public String prepareQuery() {
		return SUCCESS;
	}

	public String prepareAdd() {
		return SUCCESS;
	}

	public String prepareUpdate() {
		// The configuration is loaded so the edit form starts from stored values.
		quartzConfig = quartzService.findQuartzConfigById(id);
		return SUCCESS;
	}
}
