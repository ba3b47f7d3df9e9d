// Stand-in for the QMS platform: gives each application its embedded database. The URL of an
// application's database is the setting (system property) qms.database.<applicationId>, in the
// form jdbc:ENGINE:LOCATION; a LOCATION of the form //host/... names a server, any other a local file.
package org.brinorel.qms.database;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.brinorel.qms.exception.ExceptionHandler;

public class DatabasePlugin {

	private static final DatabasePlugin plugin = new DatabasePlugin();

	public static DatabasePlugin getDefault() {
		return plugin;
	}

	public IDatabase getEmbeddedDatabase(String applicationId) {
		String url = System.getProperty("qms.database." + applicationId);
		if (url == null) {
			throw new IllegalStateException("No database set for " + applicationId + " (qms.database." + applicationId + ")");
		}
		DatabaseConfiguration configuration = new DatabaseConfiguration(url);
		String location = url.split(":", 3)[2].split(";")[0];
		return new IDatabase() {
			public DatabaseConfiguration getConfiguration() {
				return configuration;
			}

			public boolean isLocalHost() {
				return !location.contains("//");
			}

			/** Moves the database's files into LOCATION-archive/, where the application no longer opens them. */
			public void archiveDatabase() {
				File live = new File(location).getAbsoluteFile();
				Path archive = new File(live.getPath() + "-archive").toPath();
				try (Stream<Path> files = Files.list(live.getParentFile().toPath())) {
					Files.createDirectories(archive);
					for (Path file : (Iterable<Path>) files::iterator) {
						if (file.getFileName().toString().startsWith(live.getName() + ".")) {
							Files.move(file, archive.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
						}
					}
				} catch (IOException e) {
					ExceptionHandler.handleException(e, true);
				}
			}
		};
	}
}
