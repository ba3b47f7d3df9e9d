// Stand-in for the QMS platform: an application's embedded database.
package org.brinorel.qms.database;

public interface IDatabase {

	public DatabaseConfiguration getConfiguration();

	public boolean isLocalHost();

	public void archiveDatabase();
}
