package com.bralator.sdk.dynamichelp.config;

/**
 * Supplies the help content ZIP sources: a bundled resource for the preinstalled copy, and host,
 * path and file name for downloads.
 */
public interface IDynamicHelpConfig {

	/**
	 * @return resource of the preinstalled help content ZIP file.
	 */
	public int getImprintZipDownloadResourceFile();

	/**
	 * Defines the server host used for downloading the help content ZIP files.
	 */
	public String getImprintZipDownloadServerHost();

	/**
	 * Defines the server path used for downloading the help content ZIP files.
	 */
	public String getImprintZipDownloadServerPath();

	/**
	 * Defines the file name of the ZIP file on the server.
	 * 
	 * @return the filename of the ZIP-file located on the provided server-host and server-path
	 */
	public String getImprintZipDownloadFileName();

}
