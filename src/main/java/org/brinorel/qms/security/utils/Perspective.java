package org.brinorel.qms.security.utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class defines a layout for this application w/ PDE (Plugin Development
 * Environment)
 * 
 */
public class Perspective implements IPerspectiveFactory {
	/**
	 * This perspective ID
	 */
	public static String ID ="com.bcssi.app.perspective";
	
	/**
	 * This create initial layout
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		
        // adjust the default layout
		defineLayout(layout);
		
        // get the editor area
		String editorArea = layout.getEditorArea();
		
        // add sleak (SWT views) to messages if -debug specified
		if ("true".equalsIgnoreCase(Platform.getDebugOption("org.eclipse.ui/debug/swtdebug"))) {
			IFolderLayout top = layout.createFolder("messages", //$NON-NLS-1$
					IPageLayout.TOP, 0.5f, editorArea);
			top.addView("org.eclipse.swt.tools.views.SleakView");//$NON-NLS-1$
		}
	}

	/**
	 * this defines the perspective layout programmatically
	 * @param layout
	 */
	private void defineLayout(IPageLayout layout) {
		layout.setFixed(true);
		layout.setEditorAreaVisible(false);
	}
	
	/**
	 * Returns ID
	 * @return
	 */
	public String getId() {
		return ID;
	}

}
