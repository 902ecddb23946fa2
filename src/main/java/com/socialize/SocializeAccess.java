package com.socialize;

public class SocializeAccess {

	/**
	 * Looks up a bean by name in the container of the current Socialize instance.
	 */
	public static <T> T getBean(String name) {	
		return getBean(Socialize.getSocialize(), name);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getBean(SocializeService service, String name) {
		Object bean = null;
		
		// Any other service type gets null without a lookup.
		if(service instanceof SocializeServiceImpl) {
			SocializeServiceImpl impl = (SocializeServiceImpl) service;
			bean = impl.getContainer().getBean(name);
		}
		
		// Unchecked cast, so a mismatched T fails where the caller assigns it.
		return (T) bean;
	}
}
