/*
 * JPA entity for one scheduled job: which bean and method to call, a Quartz cron expression, a
 * validity flag and the user who added it; the separate second-to-year fields sit beside the full
 * expression.
 */
package ins.platform.quartz.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class UtiQuartzConfig {

	@Id
	@GeneratedValue
	private Long id;
	/**
	 * The tests look scheduled jobs up by this code in the DEFAULT group and filter stored rows on
	 * it with like matching.
	 */
	private String jobCode;
	private String jobDescription;
	/**
	 * A bean name, such as quartzScheduler in the tests, whose targetMethod is called with no
	 * arguments.
	 */
	private String targetObject;
	private String targetMethod;
	private String conCurrent;
	/**
	 * Quartz format with seconds first and an optional year, e.g. 0 0 12 * * ? for noon each day.
	 */
	private String cronExpression;
	/**
	 * The tests use 1 for jobs that get scheduled and 0 for ones stored but not scheduled.
	 */
	private String validStatus;
	private String userCode;
	private String second, minute, hour, day, month, week, year;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public String getTargetObject() {
		return targetObject;
	}

	public void setTargetObject(String targetObject) {
		this.targetObject = targetObject;
	}

	public String getTargetMethod() {
		return targetMethod;
	}

	public void setTargetMethod(String targetMethod) {
		this.targetMethod = targetMethod;
	}

	public String getConCurrent() {
		return conCurrent;
	}

	public void setConCurrent(String conCurrent) {
		this.conCurrent = conCurrent;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public String getValidStatus() {
		return validStatus;
	}

	public void setValidStatus(String validStatus) {
		this.validStatus = validStatus;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
