/*
 * Spring passes its context to this bean, which keeps it in a static field so any code can fetch
 * beans by name; before then, getService dereferences null.
 */
package ins.framework.common;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServiceFactory implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext) {
		ServiceFactory.applicationContext = applicationContext;
	}

	public static Object getService(String name) {
		return applicationContext.getBean(name);
	}
}
