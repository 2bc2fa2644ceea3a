// Stand-in for the game, which can't be had here (see README): prints what the launcher gave it and exits.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.management.ManagementFactory;

public class Launch {

    public static void main(String[] args) {
        System.out.println("JVM options: " + ManagementFactory.getRuntimeMXBean().getInputArguments());
        System.out.println("Arguments: " + String.join(" ", args));
        for (String jar : System.getProperty("java.class.path").split(File.pathSeparator))
            System.out.println("Classpath: " + jar);
    }
}
