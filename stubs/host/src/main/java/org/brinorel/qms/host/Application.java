// Stand-in for the QMS application: runs the QMS life cycle, puts the sample users into the
// database once, then opens the workbench in the security plug-in's perspective, fills in the
// forms from the command line (Forms) and closes; signs off at exit.
package org.brinorel.qms.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.brinorel.qms.lifecycle.ILifeCycleListener;
import org.brinorel.qms.security.SecurityLifeCyleListener;
import org.brinorel.qms.security.manager.SecurityManager;
import org.brinorel.qms.security.utils.Perspective;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.FrameworkUtil;

public class Application implements IApplication {

	/** The application id, under which the application's security DAO, session and database stand. */
	public static final String ID = "qms";

	public Object start(IApplicationContext context) throws Exception {
		ILifeCycleListener security = new SecurityLifeCyleListener();
		IProgressMonitor group = Job.getJobManager().createProgressGroup();
		group.beginTask("Starting QMS", IProgressMonitor.UNKNOWN);
		security.startUp(group);
		Job.getJobManager().join("Life_Cycle_Family", null);
		group.done();
		addSampleUsers();

		Forms forms = new Forms((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}

				public void postStartup() {
					forms.run();
					display.asyncExec(() -> getWorkbenchConfigurer().getWorkbench().close());
				}

				public boolean preShutdown() {
					forms.signOff();
					return true;
				}
			});
		} finally {
			display.dispose();
			security.shutdown();
		}
		return EXIT_OK;
	}

	/** Saves each user of users.csv that the database does not hold yet. */
	private void addSampleUsers() throws Exception {
		SecurityManager manager = SecurityManager.newInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				FrameworkUtil.getBundle(getClass()).getEntry("users.csv").openStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] field = line.split(",", -1);
				if (line.startsWith("#") || manager.getUser(ID, field[0]) != null) {
					continue;
				}
				User user = new User();
				user.id = field[0];
				user.setPassword(manager.encrypt(field[1]));
				user.firstName = field[2];
				user.lastName = field[3];
				user.email = field[4];
				for (String role : field[5].split(";")) {
					user.addRole(role);
				}
				user.superUser = Boolean.parseBoolean(field[6]);
				user.mds20Support = field[7];
				user.activationDate = day.parse(field[8]);
				user.terminationDate = field[9].isEmpty() ? null : day.parse(field[9]);
				user.expirationDate = day.parse(field[10]);
				manager.save(ID, user);
			}
		}
	}

	public void stop() {
	}
}
