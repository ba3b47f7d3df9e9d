// Stand-in for the QMS platform: a part that the application starts and stops with its life cycle.
package org.brinorel.qms.lifecycle;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ILifeCycleListener {

	public void startUp(IProgressMonitor monitor) throws LifeCycleException;

	public Integer shutdown() throws LifeCycleException;
}
