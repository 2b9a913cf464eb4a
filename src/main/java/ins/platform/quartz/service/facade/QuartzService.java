/*
 * Contract for keeping scheduled-job configurations and a live scheduler in step: store, look up,
 * page through, update and delete configurations, and register, reschedule or load every valid
 * job.
 */
package ins.platform.quartz.service.facade;

import ins.framework.common.Page;
import ins.framework.common.QueryRule;
import ins.platform.quartz.model.UtiQuartzConfig;

public interface QuartzService {

    void addJob(UtiQuartzConfig jobConfig);
    void deleteJob(String jobName);
    Page findQuartzConfigList(QueryRule queryRule, int pageNo, int pageSize);
    UtiQuartzConfig findQuartzConfigById(long id);
    void updateQuartzConfig(UtiQuartzConfig jobConfig);
    void scheduleJob(UtiQuartzConfig jobConfig);
    void rescheduleJob(UtiQuartzConfig jobConfig);
    void initSchedule();
}
