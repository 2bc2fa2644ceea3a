/*
 * Starts the game as a separate Java process and hands the running Process back to the caller.
 * launch assembles the command line in order: the Java executable from getJavaDir, the JVM flags,
 * a classpath built from every file under the two library folders plus minecraft.jar, the
 * launchwrapper main class, and then the player's name, token and game options from the launcher's
 * profile. The process runs with the game folder as its working directory and stderr merged into
 * stdout. Once it has started, the launcher window is hidden on the JavaFX thread.
 */
package fr.evratro.launcher.run;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.utils.LoggerColor;
import fr.evratro.launcher.utils.OperatingSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;

public class GameRunner {

	private final Launcher launcher;

	public GameRunner(Launcher launcher)
	{
		this.launcher = launcher;
	}

	public Process launch() throws Exception
	{

		List<String> arguments = new ArrayList<>();

		arguments.add(getJavaDir());
		arguments.add("-Xms1G");
		// The "ram" configuration entry is read as a number of gigabytes; if it is absent the heap
		// defaults to 3, so "4" gives -Xmx4G and no entry gives -Xmx3G.
		arguments.add("-Xmx" + (launcher.getFileManager().getLauncherConfiguration().get("ram") != null ? launcher.getFileManager().getLauncherConfiguration().get("ram") : "3") + "G");
		arguments.add("-XX:MetaspaceSize=256M");
		arguments.add("-Dfml.ignorePatchDiscrepancies=true");
		arguments.add("-Dfml.ignoreInvalidMinecraftCertificates=true");
		arguments.add("-Djava.library.path=" + launcher.getFileManager().getNativesDir().getAbsolutePath());

		arguments.add("-cp");
		StringBuilder libs = new StringBuilder();

		// Each library entry is followed by the platform path separator (':' on Unix, ';' on
		// Windows), so minecraft.jar, appended last, needs no separator before it.
		getSubFiles(launcher.getFileManager().getLibsDir()).forEach(file -> {
			libs.append(file.getAbsolutePath());
			libs.append(System.getProperty("path.separator"));
		});

		getSubFiles(launcher.getFileManager().getForgeLibsDir()).forEach(file -> {
			libs.append(file.getAbsolutePath());
			libs.append(System.getProperty("path.separator"));
		});
		libs.append(new File(launcher.getFileManager().createGameDir(),"minecraft.jar").getAbsolutePath());
		arguments.add(libs.toString());
		arguments.add("net.minecraft.launchwrapper.Launch");

		// The name and access token are positional and must come before the "--" options.
		arguments.add(launcher.getProfile().getProfile().getName());
		arguments.add(launcher.getProfile().getAccessToken());
		arguments.add("--uuid=" + launcher.getProfile().getProfile().getId());
		arguments.add("--version=1.4.7");
		arguments.add("--assetIndex=pre-1.6");
		arguments.add("--userProperties={}");
		arguments.add("--userType=legacy");
		arguments.add("--tweakClass=net.minecraft.launchwrapper.VanillaTweaker");

		arguments.add("--gameDir=" + launcher.getFileManager().createGameDir());
		arguments.add("--assetsDir=" + launcher.getFileManager().getAssetsDir().getName());

		if(launcher.isDevMod())
		{
			// keep the access token out of the log
			String accessToken = launcher.getProfile().getAccessToken();
			// Only this logged copy is masked; the argument list passed to the process still holds
			// the real token.
			String logged = String.valueOf(arguments);
			if (accessToken != null && !accessToken.isEmpty())
				logged = logged.replace(accessToken, "********");
			launcher.getLogger().log("arguments: " + logged, LoggerColor.CYAN);
		}

		ProcessBuilder builder = new ProcessBuilder(arguments);
		builder.directory(launcher.getFileManager().createGameDir());
		builder.redirectErrorStream(true);
		// The child JVM would otherwise read options from _JAVA_OPTIONS, which could override the
		// heap and other flags set above.
		builder.environment().remove("_JAVA_OPTIONS");
		try
		{
			Process p = builder.start();
			if (launcher.isDevMod())
			{
				launcher.getLogger().log("Lancement du jeu en cours...");
			}
			// The stage may only be touched on the JavaFX thread, and it is hidden only after
			// start() has succeeded, so a failed launch leaves the window visible.
			Platform.runLater(() -> launcher.getPanelManager().getStage().hide());

			return p;
		}
		catch (Exception e)
		{
			// Any failure to start is rethrown as an IOException that keeps the original as its
			// cause.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Collects regular files depth-first in listFiles order, which is unspecified. A directory
	 * that cannot be listed, or is not a directory, returns an empty list instead of failing.
	 */
	private List<File> getSubFiles(File directory)
	{
		List<File> files = new ArrayList<>();
		File[] fs = directory.listFiles();
		if (fs == null)
			return files;
		for (File f : fs)
			if (f.isDirectory())
				files.addAll(getSubFiles(f));
			else
				files.add(f);
		return files;
	}

	/**
	 * Returns the path of the executable itself, not a folder. On Windows it uses javaw, which
	 * runs without a console window. With the custom Java option it uses
	 * gameDir/launcher/java/bin; otherwise it uses the bin folder of the JVM running the launcher.
	 */
	public String getJavaDir()
	{
		File file;
			if (launcher.isUseJavaCustom())
			{
				if (OperatingSystem.getCurrentPlatform() == OperatingSystem.WINDOWS)
					file = new File(launcher.getFileManager().createGameDir(), "launcher" + File.separator + "java" + File.separator + "bin" + File.separator + "javaw");
				else
					file = new File(launcher.getFileManager().createGameDir(), "launcher" + File.separator + "java" + File.separator + "bin" + File.separator + "java");
			}
			else if (OperatingSystem.getCurrentPlatform() == OperatingSystem.WINDOWS)
			{
				file = new File(System.getProperty("java.home"), "bin" + File.separator + "javaw");
			}
			else
			{
				file = new File(System.getProperty("java.home"), "bin" + File.separator + "java");
			}

		return file.getAbsolutePath();
	}
}
