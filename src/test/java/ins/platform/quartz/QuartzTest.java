/*
 * Integration tests that drive the Struts actions and the service against in-memory H2, then check
 * both the stored rows and the live Quartz scheduler, where each job is keyed by its jobCode in
 * the DEFAULT group.
 */
package ins.platform.quartz;

import static org.junit.Assert.*;
import ins.framework.common.Page;
import ins.framework.common.QueryRule;
import ins.platform.quartz.model.UtiQuartzConfig;
import ins.platform.quartz.service.facade.QuartzService;
import ins.platform.quartz.web.QuartzAction;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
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
public class QuartzTest extends StrutsSpringJUnit4TestCase<QuartzAction> {

	static {
		// Set before the runner builds the Spring context; DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive between connections, which the restart test needs.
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
		config.setJobDescription("job");
		config.setTargetObject("quartzScheduler");
		config.setTargetMethod("getSchedulerName");
		config.setCronExpression("0 0 0 1 1 ? 2099");
		config.setValidStatus(validStatus);
		return config;
	}

	private Page find(String jobCode, int pageNo) {
		QueryRule queryRule = QueryRule.getInstance();
		queryRule.addLike("jobCode", jobCode);
		// Page size 1, so page 2 holds only the second match.
		return quartzService.findQuartzConfigList(queryRule, pageNo, 1);
	}

	@Test
	public void jobAddedInTheFormRunsOnItsCronUntilDeleted() throws Exception {
		CountDownLatch latch = new CountDownLatch(2);
		// Registered by name so a job targeting latch calls countDown on this instance.
		context.getBeanFactory().registerSingleton("latch", latch);
		// The test expects the stored userCode to come from this attribute.
		request.getSession().setAttribute("UserCode", "u1");
		String[] form = { "jobCode", "web", "targetObject", "latch", "targetMethod", "countDown" };
		for (int i = 0; i < form.length; i += 2) {
			request.setParameter("quartzConfig." + form[i], form[i + 1]);
		}
		executeAction("/addQuartzConfig.action");
		// The form sends no cron, but the stored one fires every second, so two firings within
		// five seconds empty the latch.
		assertTrue(latch.await(5, TimeUnit.SECONDS));
		// Clears the first action's value stack so the query action builds its own.
		request.removeAttribute("struts.valueStack");
		executeAction("/query.action");
		UtiQuartzConfig stored = (UtiQuartzConfig) getAction().getResultList().get(0);
		assertEquals("u1", stored.getUserCode());
		assertEquals("* * * * * ? *", stored.getCronExpression());
		request.setParameter("id", stored.getId().toString());
		executeAction("/deleteQuartzConfig.action");
		assertNull(quartzScheduler.getJobDetail("web", "DEFAULT"));
		assertEquals(0, find("web", 1).getTotalCount());
	}

	@Test
	public void updateReschedulesOnlyValidJobsAndStoresTheEdit() throws Exception {
		UtiQuartzConfig edit = config("edit", "1");
		quartzService.addJob(edit);
		edit.setCronExpression("0 0 12 * * ?");
		quartzService.updateQuartzConfig(edit);
		// Updating a valid job reschedules its live trigger.
		assertEquals("0 0 12 * * ?", ((CronTrigger) quartzScheduler.getTrigger("edit", "DEFAULT")).getCronExpression());
		edit.setValidStatus("0");
		quartzService.updateQuartzConfig(edit);
		// Setting validStatus to 0 unschedules the job while still saving the edit.
		assertNull(quartzScheduler.getJobDetail("edit", "DEFAULT"));
		assertEquals("0", quartzService.findQuartzConfigById(edit.getId()).getValidStatus());
	}

	@Test
	@DirtiesContext
	public void storedJobsArePagedAndTheValidOnesScheduledAtStart() throws Exception {
		quartzService.addJob(config("valid", "1"));
		quartzService.addJob(config("invalid", "0"));
		// Like matching hits both valid and invalid, so the total is 2 and page 2 has one row.
		assertEquals(2, find("valid", 2).getTotalCount());
		assertEquals(1, find("valid", 2).getResult().size());
		context.close();
		// A new context over the same database acts as a restart, expected to schedule only the
		// row with validStatus 1.
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		quartzScheduler = context.getBean(Scheduler.class);
		assertNotNull(quartzScheduler.getJobDetail("valid", "DEFAULT"));
		assertNull(quartzScheduler.getJobDetail("invalid", "DEFAULT"));
		context.close();
	}

	@Test
	public void badConfigsAreRefusedAndNotStored() {
		assertEquals("quartzConfig must have value.", assertThrows(IllegalArgumentException.class, () -> quartzService.addJob(null)).getMessage());
		UtiQuartzConfig config = config("bad", "1");
		config.setTargetMethod("noSuchMethod");
		// An unknown target method is refused and leaves no stored row.
		assertThrows(IllegalStateException.class, () -> quartzService.addJob(config));
		assertEquals(0, find("bad", 1).getTotalCount());
	}
}
