package fr.evratro.launcher.utils;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Locale;

public class Util {

    /**
     * The machine's total memory in MB.
     */
    public static long getMaximumRam() {
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        return os.getTotalMemorySize() / 1024 / 1024;
    }

    /**
     * Bytes as short readable text, e.g. 1572864 gives "1.5 MB".
     */
    public static String convertBytesCount(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.ROOT, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * Creates the folder when missing; true when it exists afterwards.
     */
    public static boolean checkFolder(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }
}
