/*
 * OSGi bundle activator whose start and stop do nothing; it only exposes the bundle identifier
 * constant ID.
 */
package org.brinorel.qms.security;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SecurityPlugin implements BundleActivator {

	public static final String ID = "org.brinorel.qms.security";

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}

}
