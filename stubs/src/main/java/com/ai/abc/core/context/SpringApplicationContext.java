// Stand-in for the core framework's SpringApplicationContext, which no registry serves: it holds
// the caller's Spring ApplicationContext, received when the context holds this class as a bean,
// and hands bean lookups on to it.
package com.ai.abc.core.context;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringApplicationContext implements ApplicationContextAware {
	
	private static ApplicationContext applicationContext;
	
	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}
	
	static public <T> T getBean(Class<T> beanClass) {
		return applicationContext.getBean(beanClass);
	}
	
	static public Object getBean(String beanName) {
		return applicationContext.getBean(beanName);
	}
}
