// Stand-in for the QMS application's launcher: starts Equinox with the platform jars of the class
// path, the QMS platform stand-in, the security plug-in and this host as bundle folders, and runs the
// host's application. Arguments go to the application (see Forms); -debug reads the debug options in
// stubs/host/.options. The database is the setting qms.database.qms, by default in target/db.
package org.brinorel.qms.host;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class Launcher {

	private static final Map<String, String> START = Map.of("org.apache.felix.scr", "@2:start", "org.eclipse.equinox.common", "@2:start",
			"org.eclipse.equinox.event", "@2:start", "org.eclipse.core.runtime", "@start");

	public static void main(String[] args) throws Exception {
		Path host = Paths.get(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().getParent();
		Path run = host.resolve("target/run");
		List<String> bundles = new ArrayList<String>();
		for (Path folder : List.of(host.resolveSibling("qms"), host.getParent().getParent(), host)) {
			bundles.add("reference:" + folder.toUri());
		}
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (entry.endsWith(".jar")) {
				try (JarFile jar = new JarFile(entry)) {
					Manifest manifest = jar.getManifest();
					String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
					name = name == null ? null : name.split(";")[0].trim();
					if (name != null && !name.equals("org.eclipse.osgi")) {
						bundles.add("reference:" + new File(entry).toURI() + START.getOrDefault(name, ""));
					}
				}
			}
		}
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", String.join(",", bundles));
		properties.put("osgi.bundles.defaultStartLevel", "4");
		properties.put("osgi.clean", "true");
		for (String area : List.of("install", "configuration", "instance", "user")) {
			properties.put("osgi." + area + ".area", run.resolve(area).toUri().toString());
		}
		properties.put("osgi.dev", "target/classes/");
		properties.put("eclipse.application", "org.brinorel.qms.host.app");
		properties.put("eclipse.consoleLog", "true");
		if (System.getProperty("qms.database." + Application.ID) == null) {
			System.setProperty("qms.database." + Application.ID, "jdbc:h2:" + host.resolve("target/db/" + Application.ID));
		}
		List<String> arguments = new ArrayList<String>(List.of("-consoleLog", "-clearPersistedState"));
		for (String arg : args) {
			arguments.add(arg);
			if (arg.equals("-debug")) {
				arguments.add(host.resolve(".options").toString());
			}
		}
		EclipseStarter.setInitialProperties(properties);
		EclipseStarter.run(arguments.toArray(new String[0]), null);
	}
}
