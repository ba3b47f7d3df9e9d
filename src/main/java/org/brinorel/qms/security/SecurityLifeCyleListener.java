/*
 * Life-cycle hook that starts security asynchronously: startUp schedules a SecurityJob named
 * "Starting Security" under the caller's progress monitor and returns without waiting, while
 * shutdown has nothing to stop.
 */
package org.brinorel.qms.security;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.brinorel.qms.lifecycle.ILifeCycleListener;
import org.brinorel.qms.lifecycle.LifeCycleException;

public class SecurityLifeCyleListener implements ILifeCycleListener {

	private static final String JOB_NAME = "Starting Security";

	public void startUp(IProgressMonitor monitor) throws LifeCycleException {
		Job startJob = new SecurityJob(JOB_NAME);
		startJob.setUser(true);
		startJob.setProgressGroup(monitor, -1);
		startJob.schedule();
	}

	public Integer shutdown() throws LifeCycleException {
		return null;
	}

}
