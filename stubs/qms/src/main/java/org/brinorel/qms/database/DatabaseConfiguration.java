// Stand-in for the QMS platform: where an embedded database is, as a JDBC URL jdbc:ENGINE:LOCATION.
package org.brinorel.qms.database;

public class DatabaseConfiguration {

	private final String url;

	public DatabaseConfiguration(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
