// Stand-in for the QMS platform: look-ups in the Eclipse extension registry.
package org.brinorel.qms.rcp.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointUtils {

	public static IConfigurationElement[] getConfigurationElementsById(String extensionPointId) {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId);
	}

	public static Object findClassById(IConfigurationElement config, String attribute) throws CoreException {
		return config.createExecutableExtension(attribute);
	}
}
