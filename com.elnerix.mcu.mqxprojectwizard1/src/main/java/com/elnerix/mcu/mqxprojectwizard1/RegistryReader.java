package com.elnerix.mcu.mqxprojectwizard1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads MQX install paths from the Windows registry, through its "reg query" command.
 */
public class RegistryReader
{
	/** The key of each installed MQX version; its value PATH_VALUE names the install folder. */
	private static final String MQX_VERSIONS_KEY = "HKLM\\SOFTWARE\\Elnerix\\MQX\\";
	private static final String PATH_VALUE = "Path";

	/**
	 * The install path kept in the PATH_VALUE value of the registry key, or null when absent.
	 */
	public static String getMqxPathFromRegPath(String regPath)
	{
		ProcessBuilder pb = new ProcessBuilder("reg", "query", regPath, "/v", PATH_VALUE);
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		try
		{
			Process p = pb.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream())))
			{
				// a value line reads "    Path    REG_SZ    C:\Program Files\..."
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] parts = line.trim().split(" {4}", 3);
					if (parts.length == 3 && parts[0].equalsIgnoreCase(PATH_VALUE) && parts[1].startsWith("REG_"))
						return parts[2].trim();
				}
			}
		}
		catch (IOException e)
		{
			// no registry on this host
		}
		return null;
	}

	/**
	 * The install path of the MQX version, or null when it is not installed.
	 */
	public static String getMqxInstallPath(String version)
	{
		return getMqxPathFromRegPath(MQX_VERSIONS_KEY + version);
	}
}
