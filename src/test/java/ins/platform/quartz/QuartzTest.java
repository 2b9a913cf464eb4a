package ins.platform.quartz;

import static org.junit.Assert.*;
import ins.framework.common.Page;
import ins.framework.common.QueryRule;
import ins.platform.quartz.model.UtiQuartzConfig;
import ins.platform.quartz.service.facade.QuartzService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class QuartzTest {

	static {
		System.setProperty("db.url", "jdbc:h2:mem:quartz;DB_CLOSE_DELAY=-1");
	}

	@Autowired
	private ConfigurableApplicationContext context;

	@Autowired
	private QuartzService quartzService;

	@Autowired
	private Scheduler quartzScheduler;

	// 2099年才触发
	private UtiQuartzConfig config(String jobCode, String validStatus) {
		UtiQuartzConfig config = new UtiQuartzConfig();
		config.setJobCode(jobCode);
		config.setJobDescription(jobCode);
		config.setTargetObject("quartzScheduler");
		config.setTargetMethod("getSchedulerName");
		config.setCronExpression("0 0 0 1 1 ? 2099");
		config.setValidStatus(validStatus);
		config.setUserCode("tester");
		return config;
	}

	private UtiQuartzConfig stored(String jobCode) {
		QueryRule queryRule = QueryRule.getInstance();
		queryRule.addEqual("jobCode", jobCode);
		List<?> result = quartzService.findQuartzConfigList(queryRule, 1, 10).getResult();
		return result.isEmpty() ? null : (UtiQuartzConfig) result.get(0);
	}

	@Test
	public void addedJobRunsOnItsCronUntilDeleted() throws Exception {
		CountDownLatch latch = new CountDownLatch(2);
		context.getBeanFactory().registerSingleton("latch", latch);
		UtiQuartzConfig config = config("run", "1");
		config.setTargetObject("latch");
		config.setTargetMethod("countDown");
		config.setCronExpression("* * * * * ?");
		quartzService.addJob(config);
		assertNotNull(stored("run"));
		assertTrue(latch.await(5, TimeUnit.SECONDS));
		quartzService.deleteJob("run");
		assertNull(quartzScheduler.getJobDetail("run", "DEFAULT"));
		assertNull(stored("run"));
	}

	@Test
	public void updateReschedulesOnlyValidJobsAndStoresTheEdit() throws Exception {
		quartzService.addJob(config("edit", "1"));
		UtiQuartzConfig edit = stored("edit");
		edit.setCronExpression("0 0 12 * * ?");
		quartzService.updateQuartzConfig(edit);
		assertEquals("0 0 12 * * ?", ((CronTrigger) quartzScheduler.getTrigger("edit", "DEFAULT")).getCronExpression());
		edit.setValidStatus("0");
		quartzService.updateQuartzConfig(edit);
		assertNull(quartzScheduler.getJobDetail("edit", "DEFAULT"));
		assertEquals("0 0 12 * * ?", stored("edit").getCronExpression());
		assertEquals("0", stored("edit").getValidStatus());
	}

	@Test
	@DirtiesContext
	public void startSchedulesTheStoredValidJobs() throws Exception {
		quartzService.addJob(config("valid", "1"));
		quartzService.addJob(config("invalid", "0"));
		context.close();
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		Scheduler scheduler = context.getBean(Scheduler.class);
		assertNotNull(scheduler.getJobDetail("valid", "DEFAULT"));
		assertNull(scheduler.getJobDetail("invalid", "DEFAULT"));
		context.close();
	}

	@Test
	public void findPagesTheRowsTheRulePicks() {
		quartzService.addJob(config("find-a1", "1"));
		quartzService.addJob(config("find-a2", "1"));
		quartzService.addJob(config("find-b", "1"));
		QueryRule queryRule = QueryRule.getInstance();
		queryRule.addEqual("userCode", "tester");
		queryRule.addLike("jobDescription", "ind-a");
		Page page = quartzService.findQuartzConfigList(queryRule, 2, 1);
		assertEquals(2, page.getTotalCount());
		assertEquals(1, page.getResult().size());
	}

	@Test
	public void badConfigsAreRefusedAndNotStored() {
		try {
			quartzService.addJob(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("quartzConfig must have value.", e.getMessage());
		}
		UtiQuartzConfig config = config("bad", "1");
		config.setTargetMethod("noSuchMethod");
		try {
			quartzService.addJob(config);
			fail();
		} catch (IllegalStateException e) {
			assertNull(stored("bad"));
		}
	}
}
