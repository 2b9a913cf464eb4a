/*
 * Stores job configurations through the inherited Hibernate DAO and mirrors each one in a Quartz
 * scheduler as a method-invoking job plus a cron trigger, both named by its job code in group
 * "DEFAULT". Adding saves and then schedules. Updating removes the scheduled job and schedules it
 * again only when validStatus is "1". Deleting unschedules before removing the row. initSchedule
 * registers every valid configuration. The scheduler must be injected through the setter before
 * any of these calls, and scheduler failures surface as IllegalStateException.
 */
package ins.platform.quartz.service.spring;

import ins.framework.common.Page;
import ins.framework.common.QueryRule;
import ins.framework.common.ServiceFactory;
import ins.framework.dao.GenericDaoHibernate;
import ins.framework.utils.DataUtils;
import ins.platform.quartz.model.UtiQuartzConfig;
import ins.platform.quartz.service.facade.QuartzService;

import java.util.List;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.MethodInvokingJobDetailFactoryBean;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service("quartzService")
@Transactional
public class QuartzServiceSpringImpl extends GenericDaoHibernate<UtiQuartzConfig, Long> implements QuartzService {

	private Scheduler quartzScheduler;

	public void setQuartzScheduler(Scheduler quartzScheduler) {
		this.quartzScheduler = quartzScheduler;
	}

	public void addJob(UtiQuartzConfig jobConfig) {
		Assert.notNull(jobConfig, "quartzConfig must have value.");
		// The row is saved before scheduling; if scheduling throws, the IllegalStateException is
		// unchecked, so the surrounding transaction rolls the save back by default.
		super.save(jobConfig);
		scheduleJob(jobConfig);
	}

	public void deleteJob(String jobName) {
		Assert.hasText(jobName, "jobCode must have value.");
		try {
			// Removes the job and its triggers; "DEFAULT" matches the group scheduleJob gets by
			// leaving it unset.
			quartzScheduler.deleteJob(jobName, "DEFAULT");
		} catch (SchedulerException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}

		QueryRule queryRule = QueryRule.getInstance();
		queryRule.addEqual("jobCode", jobName);
		// findUnique expects exactly one configuration with this job code.
		super.delete(super.findUnique(queryRule));
	}

	public Page findQuartzConfigList(QueryRule queryRule, int pageNo, int pageSize) {
		return super.find(queryRule, pageNo, pageSize);
	}

	public UtiQuartzConfig findQuartzConfigById(long id) {
		Assert.isTrue(id > 0, "id must have value.");
		rescheduleJob(super.get(id));
		System.out.println(id);
		return super.get(id);
	}

	public void updateQuartzConfig(UtiQuartzConfig jobConfig) {

		Assert.notNull(jobConfig, "quartzConfig must have value.");
		Assert.notNull(jobConfig.getId(), "quartzConfig.id must have value.");

		try {
			// Removing first lets scheduleJob register the same job code again without a name
			// clash, and leaves an invalid job unscheduled.
			quartzScheduler.deleteJob(jobConfig.getJobCode(), "DEFAULT");
		} catch (SchedulerException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}

		// 只有任务在有效状态才需要重新启动
		if ("1".equals(jobConfig.getValidStatus())) {
			scheduleJob(jobConfig);
		}

		UtiQuartzConfig po = super.get(jobConfig.getId());
		DataUtils.copySimpleObjectToTargetFromSource(po, jobConfig);
	}

	public void scheduleJob(UtiQuartzConfig utiQuartzConfig) {

		Assert.notNull(utiQuartzConfig, "quartzConfig must have value.");

		MethodInvokingJobDetailFactoryBean jobDetail = new MethodInvokingJobDetailFactoryBean();
		// The target is looked up by the service name stored in the configuration.
		jobDetail.setTargetObject(ServiceFactory.getService(utiQuartzConfig.getTargetObject()));
		jobDetail.setTargetMethod(utiQuartzConfig.getTargetMethod());
		jobDetail.setName(utiQuartzConfig.getJobCode());

		// Only "1" allows overlapping runs; null or any other value makes the job non-concurrent.
		if ("1".equals(utiQuartzConfig.getConCurrent())) {
			jobDetail.setConcurrent(true);
        } else {
            jobDetail.setConcurrent(false);
        }

		CronTriggerBean trigger;
		try {
			// afterPropertiesSet builds the JobDetail that getObject returns, so it must run
			// first.
			jobDetail.afterPropertiesSet();
			trigger = new CronTriggerBean();
			// A malformed expression throws ParseException here, which is rethrown as
			// IllegalStateException.
			trigger.setCronExpression(utiQuartzConfig.getCronExpression());
			// 触发器以任务代码命名
			trigger.setName(utiQuartzConfig.getJobCode());

			quartzScheduler.scheduleJob(jobDetail.getObject(), trigger);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public void rescheduleJob(UtiQuartzConfig utiQuartzConfig) {

		Assert.notNull(utiQuartzConfig, "quartzConfig must have value.");

		try {
			// The cast relies on scheduleJob having stored a CronTriggerBean under this job code.
			CronTriggerBean trigger = (CronTriggerBean) quartzScheduler.getTrigger(utiQuartzConfig.getJobCode(), "DEFAULT");
			// No trigger under this job code means the job is not scheduled, so there is nothing
			// to change.
			if (trigger == null) {
                return;
            }

			String originCronExpression = trigger.getCronExpression();
			String newCronExpression = utiQuartzConfig.getCronExpression();
			// For example, stored "0 0 * * * ? *" against the same new value does nothing; a
			// differing value updates the trigger in place and replaces it in the scheduler.
			if (!originCronExpression.equals(newCronExpression)) {
				trigger.setCronExpression(newCronExpression);
				quartzScheduler.rescheduleJob(utiQuartzConfig.getJobCode(), "DEFAULT", trigger);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}

	}

	public void initSchedule() {
		QueryRule queryRule = QueryRule.getInstance();
		queryRule.addEqual("validStatus", "1");
		List<UtiQuartzConfig> list = super.find(queryRule);
		// A failure in scheduleJob stops the loop, so later configurations stay unscheduled.
		for (UtiQuartzConfig jobConfig : list) {
			scheduleJob(jobConfig);
		}
	}
}
