/*
 * Holds process-wide static flags for MDS20 support and the admin state. When support is switched
 * on for an admin, it adds the MDS20 activity to the workbench's enabled activities. setIsAdmin
 * must be called before setMDS20Support, because the admin flag is read at that moment.
 */
package org.brinorel.qms.security.manager;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

public class EnableMDS20Support {
	
	public static String MDS20_SUPPORT_ACTIVITY = "com.bcssi.mds20.activity";
	private static boolean hasMDS20Support = false;
	private static boolean isAdmin = false;
	
	public static boolean getMDS20Support() {
		return hasMDS20Support;
	}

	public static void setIsAdmin(boolean isAdmin) {
		EnableMDS20Support.isAdmin = isAdmin;
	}
	
	public static void setMDS20Support(boolean showMDS20Support) {

		EnableMDS20Support.hasMDS20Support = showMDS20Support;
		
		// Turning the flag off only records it; an activity that is already enabled stays enabled.
		if (showMDS20Support && isAdmin) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchActivitySupport activitySupport = workbench.getActivitySupport();
            IActivityManager manager = activitySupport.getActivityManager();
            Set<String> oldActivities = manager.getEnabledActivityIds();
            Set<String> newActivities = new HashSet<String>(5);
        	// Copying the current ids first keeps every enabled activity and adds this one
        	// alongside them.
        	newActivities.addAll(oldActivities);
        	newActivities.add(MDS20_SUPPORT_ACTIVITY);
            activitySupport.setEnabledActivityIds(newActivities);
		}
	}
}
