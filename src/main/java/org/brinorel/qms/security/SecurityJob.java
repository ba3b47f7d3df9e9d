/*
 * Eclipse background job that creates the security manager through SecurityManager.newInstance()
 * and reports one unit of progress. It counts as a member of both the "Life_Cycle_Family" family
 * and a family named after itself.
 */
package org.brinorel.qms.security;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.brinorel.qms.security.manager.SecurityManager;

public class SecurityJob extends Job {

	public SecurityJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			monitor.subTask("Initializing Security Manager");
			SecurityManager.newInstance();
			monitor.worked(1);
		} finally {
			// Closes the monitor even when newInstance throws.
			monitor.done();
		}
		return Status.OK_STATUS;
	}

	@Override
	public boolean belongsTo(Object family) {
		if (!"Life_Cycle_Family".equals(family) && !getName().equals(family))
			return false;
		return true;
	}

}
